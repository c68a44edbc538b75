// Stand-in for the MSA OAID SDK MdidSdkHelper (native vendor id service, can't run here): the
// device supports the ids, so the listener gets isSupport=true at once with a supplier whose OAID
// is derived from this device (its build and ANDROID_ID: the same on every call, another on another
// device); returns 0 (the answer went to the listener).
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        // OAID hashed from build and ANDROID_ID; the SDK asks vendor services.
        String device = Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.FINGERPRINT + "/"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return oaid;
                }
            });
        }
        return 0;
    }
}
