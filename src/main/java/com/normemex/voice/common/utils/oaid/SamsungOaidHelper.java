/*
 * Reads the OAID from a system device-ID service through BinderOaidReader, which handles binding
 * and the callback. The transaction sends only the interface token and reads back one string.
 */
package com.normemex.voice.common.utils.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 三星手机从系统的DeviceIdService读OAID
 */
public class SamsungOaidHelper extends BinderOaidReader {

    private static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

    private SamsungOaidHelper(Context context) {
        super(context);
    }

    public static SamsungOaidHelper getInstance(Context context) {
        return new SamsungOaidHelper(context);
    }

    @Override
    protected Intent serviceIntent() {
        return new Intent().setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
    }

    @Override
    protected String readOaid(IBinder service) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            service.transact(1, data, reply, 0);
            // readException rethrows any error that the service wrote into the reply; without it,
            // a reported error would be misread as the string.
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels go back to the pool even when transact throws.
            data.recycle();
            reply.recycle();
        }
    }
}
