/*
 * Encrypts and decrypts strings with one key derived once in the constructor. encrypt produces
 * exactly the layout that decrypt reads back. Both methods report failure by logging and returning
 * null rather than throwing.
 */
package com.normemex.voice.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用口令加解密字符串：AES/CBC，密钥是口令的SHA-256，密文为Base64(随机IV + 密文)
 */
public class CryptoHelper {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private final SecretKeySpec key;

    public CryptoHelper(String password) {
        try {
            // SHA-256 gives 32 bytes, so the cipher runs as AES-256, and the same password always
            // yields the same key.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(hash, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return 密文，失败时null */
    public String encrypt(String plain) {
        if (plain == null) return null;
        try {
            byte[] iv = new byte[16];
            // A fresh random IV on each call means encrypting the same text twice gives different
            // output.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Output is 16 IV bytes followed by the ciphertext. For example, a 5-byte text pads to
            // 16 bytes, giving 32 bytes and a 44-character Base64 string.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.error("encrypt failed: " + e);
            return null;
        }
    }

    /** @return 明文，密文不对或密钥不符时null */
    public String decrypt(String secret) {
        if (secret == null) return null;
        try {
            byte[] data = Base64.decode(secret, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Reads the first 16 decoded bytes back as the IV and the rest as ciphertext. Input
            // shorter than 16 bytes throws inside the try, so it also returns null.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.error("decrypt failed: " + e);
            return null;
        }
    }
}
