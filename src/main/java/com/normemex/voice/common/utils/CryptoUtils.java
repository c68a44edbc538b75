/*
 * Hashes text to a fixed-length, upper-case hex string.
 */
package com.normemex.voice.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要
 */
public class CryptoUtils {

    /** UTF-8字节的MD5，大写十六进制 */
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            // %02X prints each signed byte as two hex digits, e.g. byte -1 becomes FF, so the
            // 16-byte hash always gives 32 characters.
            for (byte b : hash) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
