/*
 * Compresses and decompresses byte arrays as zlib data through Deflater and Inflater, and strings
 * as GZIP wrapped in Base64. The byte-array methods swallow errors: compress and decompress return
 * their input unchanged when a step fails, and inflateStream returns whatever it inflated before
 * the error. compressString and decompressString form an inverse pair that uses Base64FileUtils
 * for the text form, and both return null on empty input or on failure.
 */
package com.normemex.voice.nschat.lib.codec;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public abstract class ZipUtils {

    /**
     * Chunk size for the loops here, except inflateStream, which uses its own literal 1024.
     */
    public static final int BUFFER_SIZE = 1024;

    //压缩字解
    public static byte[] compress(byte[] data) {
        // 压缩失败时返回原数据
        byte[] output = data;

        // Each call creates its own Deflater at the default level, and end() below frees its
        // native memory.
        Deflater compresser = new Deflater();

        compresser.reset();
        compresser.setInput(data);
        // finish() marks the input as complete, so deflate keeps producing output until finished()
        // is true instead of waiting for more input. Even empty input yields a short zlib stream,
        // never an empty array.
        compresser.finish();
        // The input length is only an initial capacity. The stream grows as needed, so data that
        // does not shrink still fits.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);

        try {
            byte[] buf = new byte[BUFFER_SIZE];
            while (!compresser.finished()) {
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            output = bos.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
            }
        }
        compresser.end();
        return output;
    }

    /**
     * Writes a zlib stream into output. finish() emits the trailer without closing output, so the
     * caller keeps ownership of the stream. Write errors are ignored.
     */
    public static void compressTo(byte[] data, OutputStream output) {
        DeflaterOutputStream dos = new DeflaterOutputStream(output);
        try {
            dos.write(data, 0, data.length);
            dos.finish();
            dos.flush();
        } catch (IOException e) {
        }
    }

    //解压字解
    public static byte[] decompress(byte[] data) {
        // 解压失败时返回原数据
        byte[] output = data;

        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data);

        ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[BUFFER_SIZE];
            // On truncated input inflate returns 0 without finishing, which is treated as a
            // failure; corrupt data instead throws, and both fall back to returning the input.
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new IOException("Incomplete zlib data");
                }
                o.write(buf, 0, i);
            }
            output = o.toByteArray();
        } catch (Exception e){

        } finally {
            try {
                o.close();
            } catch (IOException e) {
            }
        }
        decompresser.end();
        return output;
    }

    /**
     * 解压流
     */
    public static byte[] inflateStream(InputStream is) {
        // Reads a zlib stream until its end. On an IOException the bytes inflated so far are
        // returned, which may be an empty array.
        InflaterInputStream iis = new InflaterInputStream(is);
        ByteArrayOutputStream o = new ByteArrayOutputStream(1024);
        try {
            int i = 1024;
            byte[] buf = new byte[1024];

            // Each read asks for at most as many bytes as the previous read returned, starting at
            // 1024. The loop stops when read returns -1 at end of stream.
            while ((i = iis.read(buf, 0, i)) > 0) {
                o.write(buf, 0, i);
            }

        } catch (IOException e) {
        }
        return o.toByteArray();
    }

    public static String decompressString(String zip) {
        // Null or empty input returns null before any decoding.
        if (TextUtils.isEmpty(zip)) return null;

        byte[] src = new byte[0];
        try {
            // If the Base64 decode throws, src stays empty and the GZIPInputStream constructor
            // below throws EOFException while reading the header, so the method returns null.
            src = Base64FileUtils.decodeBase64(zip);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(src);
            GZIPInputStream gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = gunzip.read(buffer, 0, BUFFER_SIZE)) > 0) {
                o.write(buffer, 0, n);
            }

            gunzip.close();
            in.close();
            o.close();
            // toString decodes with the platform default charset, which matches the getBytes call
            // in compressString.
            return o.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String compressString(String src) {
        if (TextUtils.isEmpty(src)) return null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            // getBytes uses the platform default charset, and decompressString decodes with that
            // same default.
            gzip.write(src.getBytes());
            // Closing the GZIP stream writes its trailer, so bos must be read only after this
            // call.
            gzip.close();
            byte[] buffer = bos.toByteArray();
            bos.flush();
            bos.close();
            return Base64FileUtils.encodeBase64(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
