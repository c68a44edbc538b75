/*
 * Decrypts data with an RSA private key supplied as text. The ciphertext is split into
 * modulus-sized blocks, and each block's plaintext is appended to the output.
 */
package com.normemex.voice.common.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA私钥解密（RSA/ECB/PKCS1Padding），私钥是Base64的PKCS#8；超过一块的密文按块解
 */
public class RsaCipher {

    public static byte[] decrypt(byte[] data, String privateKeyBase64) throws Exception {
        byte[] keyBytes = Base64.decode(privateKeyBase64, Base64.DEFAULT);
        RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Block size is the modulus length in bytes, rounded up. For example, 2048 bits gives 256
        // bytes, so 512 bytes of data decrypt as two blocks.
        int blockSize = (key.getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            // A short last block, or any block that fails to decrypt, makes doFinal throw, and the
            // exception reaches the caller.
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
