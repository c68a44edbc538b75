/*
 * Reads the OAID from a system OpenID service through BinderOaidReader, supplying the service
 * intent and a raw binder transaction. The request carries the app's package name and the SHA-1 of
 * its first signing certificate, and both are computed again on each read.
 */
package com.normemex.voice.common.utils.oaid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.security.MessageDigest;

/**
 * 一加（HeyTap）手机从系统的OpenID服务读OAID，需带上本应用的包名和签名SHA1
 */
public class OnePlusOaidHelper extends BinderOaidReader {

    private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";

    private OnePlusOaidHelper(Context context) {
        super(context);
    }

    public static OnePlusOaidHelper getInstance(Context context) {
        return new OnePlusOaidHelper(context);
    }

    @Override
    protected Intent serviceIntent() {
        return new Intent("action.com.heytap.openid.OPEN_ID_SERVICE")
                .setClassName("com.heytap.openid", "com.heytap.openid.IdentifyService");
    }

    @Override
    protected String readOaid(IBinder service) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Parcels are sequential, so the token and the three strings must stay in this order.
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(context.getPackageName());
            data.writeString(signatureSha1());
            data.writeString("OUID");
            service.transact(1, data, reply, 0);
            // readException rethrows an error that the service wrote into the reply.
            // BinderOaidReader catches it and reports an empty OAID.
            reply.readException();
            return reply.readString();
        } finally {
            // Recycling in finally returns both parcels to the pool even if transact throws.
            data.recycle();
            reply.recycle();
        }
    }

    @SuppressWarnings("deprecation")
    private String signatureSha1() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed. SHA-1 gives 20 bytes, so the hex string has 40
            // characters, and %02x keeps leading zeros: byte 0x0a gives "0a" and byte -1 gives
            // "ff".
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // Any failure sends an empty hash rather than aborting the read.
            return "";
        }
    }
}
