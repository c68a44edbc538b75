/*
 * Binds to the vendor service that a subclass names in serviceIntent, makes one binder call
 * through readOaid once the connection arrives, then unbinds and reports the result. Subclasses
 * supply only the intent and the parcel exchange, while requestOaid owns the connection and the
 * callback. A result counts as success only when the read returns a non-empty string.
 */
package com.normemex.voice.common.utils.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.normemex.voice.common.utils.OaidHelper;

/**
 * 绑定厂商的设备标识服务，连上后读一次OAID再解绑；绑不上时回调(false, "")
 */
abstract class BinderOaidReader {

    protected final Context context;

    BinderOaidReader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** 厂商服务的Intent */
    protected abstract Intent serviceIntent();

    /** 通过服务的Binder读出OAID */
    protected abstract String readOaid(IBinder service) throws RemoteException;

    public void requestOaid(final OaidHelper.OaidCallback callback) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                String oaid = "";
                try {
                    String value = readOaid(service);
                    if (value != null) oaid = value;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Unbinding in finally releases the connection even when readOaid throws. Here
                    // this is the anonymous connection itself.
                    context.unbindService(this);
                }
                callback.onOaidResult(!oaid.isEmpty(), oaid);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound = false;
        try {
            bound = context.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A successful bind leaves the callback to onServiceConnected, so if the service never
        // connects, no callback is made.
        if (!bound) callback.onOaidResult(false, "");
    }
}
