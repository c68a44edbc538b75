// Stand-in for the MSA OAID SDK MdidSdkHelper (native vendor id service, can't run here): the
// device does not support the ids, so the listener gets isSupport=false at once with a supplier
// that has no OAID (""), and the app uses its fallback; returns 0 (the answer went to the listener).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return 0;
    }
}
