// Stand-in for com.lib.player.Encrypt (an unknown native request-signing library, not available):
// makeKey signs the request values plainly - the '&'-separated parts sorted, joined with '&', the
// key appended, MD5 in lowercase hex. No secret is involved.
package com.lib.player;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class Encrypt {
    private static final Encrypt INSTANCE = new Encrypt();

    private Encrypt() {
    }

    public static Encrypt getInstance() {
        return INSTANCE;
    }

    public String makeKey(Context context, String values, String key, int mode) {
        String[] parts = values == null ? new String[0] : values.split("&");
        Arrays.sort(parts);
        String plain = String.join("&", parts) + (key == null ? "" : key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
