/*
 * Converts between byte arrays, Base64 text and files, using Android's Base64 codec with no line
 * breaks. The file helpers stack the two layers: encodeFileBase64 reads a whole file into memory
 * and encodes it, and saveBase64ToFile decodes text and writes the bytes out. A string made by one
 * can therefore be written back to the same bytes by the other.
 */
package com.normemex.voice.nschat.lib.codec;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Base64FileUtils {

    private static final int BUFFER_SIZE = 1024;

    /**
     * 把base64编码的字符串转换为原始的字节数组
     */
    public static byte[] decodeBase64(String base64Code) throws Exception {
        return Base64.decode(base64Code, Base64.NO_WRAP);
    }

    public static String encodeBase64(byte[] data) throws Exception {
        // Base64 output is pure ASCII, so building the String with the platform default charset
        // gives the same text on any device.
        return new String(Base64.encode(data, Base64.NO_WRAP));
    }

    public static String encodeFileBase64(String fileName) throws Exception {
        return encodeBase64(readFileBytes(fileName));
    }

    public static void saveBase64ToFile(String fileName, String base64Code) throws Exception {
        writeBytesToFile(decodeBase64(base64Code), fileName);
    }

    public static byte[] readFileBytes(String fileName) throws Exception {
        // A missing file is not an error: the method returns this empty array instead of throwing.
        byte[] content = new byte[0];
        File file = new File(fileName);
        if (file.exists()) {

            FileInputStream fis = new FileInputStream(file);

            ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);

            byte[] buffer = new byte[BUFFER_SIZE];

            int n = 0;

            // read returns -1 at end of file, and until then each chunk of up to 1024 bytes is
            // appended.
            while (-1 != (n = fis.read(buffer))) {

                baos.write(buffer, 0, n);
                baos.flush();
            }

            baos.close();
            fis.close();

            content = baos.toByteArray();
        }
        return content;
    }

    public static void writeBytesToFile(byte[] bytes, String fileName) throws Exception {
        InputStream is = new ByteArrayInputStream(bytes);

        File file = new File(fileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // createNewFile does nothing when the file already exists. The FileOutputStream below then
        // truncates it, so any earlier content is replaced.
        file.createNewFile();

        OutputStream os = new FileOutputStream(file);
        byte[] buffer = new byte[BUFFER_SIZE];
        int n = 0;

        while (-1 != (n = is.read(buffer))) {
            os.write(buffer, 0, n);
            os.flush();
        }

        os.close();
        is.close();
    }
}
