package com.normemex.voice.common.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base64 文件读写工具类。
 * 提供文件与 Base64 编码之间的转换功能。
 */
public class Base64FileUtils {

    // 缓冲区大小（1024字节）
    private static final int BUFFER_SIZE = 1024;

    /**
     * 对 Base64 编码的字符串进行解码。
     *
     * @param base64Str Base64 编码的字符串
     * @return 解码后的字节数组
     * @throws Exception 解码异常
     */
    public static byte[] decodeBase64(String base64Str) throws Exception {
        return Base64.decode(base64Str, Base64.NO_WRAP);
    }

    /**
     * 将字节数组转换为 Base64 字符串
     *
     * @param data 需要编码的字节数组
     * @return Base64 编码的字符串
     */
    public static String encodeBase64(byte[] data) {
        return new String(Base64.encode(data, Base64.NO_WRAP));
    }

    /**
     * 读取文件并转换为 Base64 字符串
     *
     * @param filePath 文件路径
     * @return 文件的 Base64 编码字符串
     * @throws Exception 文件读取异常
     */
    public static String readFileAsBase64(String filePath) throws Exception {
        byte[] fileBytes = readFileBytes(filePath);
        return encodeBase64(fileBytes);
    }

    /**
     * 将 Base64 字符串保存为文件
     *
     * @param filePath 保存文件的路径
     * @param base64Str Base64 编码的字符串
     * @throws Exception 文件写入异常
     */
    public static void writeBase64ToFile(String filePath, String base64Str) throws Exception {
        byte[] fileBytes = decodeBase64(base64Str);
        writeBytesToFile(fileBytes, filePath);
    }

    /**
     * 读取文件内容并返回字节数组
     *
     * @param filePath 文件路径
     * @return 文件内容的字节数组
     * @throws Exception 文件读取异常
     */
    public static byte[] readFileBytes(String filePath) throws Exception {
        // A missing file yields an empty array, not an exception.
        byte[] fileBytes = new byte[0];

        File sourceFile = new File(filePath);
        if (sourceFile.exists()) {
            FileInputStream fileInputStream = new FileInputStream(sourceFile);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(BUFFER_SIZE * 2);

            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
                // Flushing a ByteArrayOutputStream does nothing. The whole file is held in memory.
                byteArrayOutputStream.flush();
            }

            byteArrayOutputStream.close();
            // Streams are closed only on success. An IOException during reading leaves the file
            // stream open.
            fileInputStream.close();
            fileBytes = byteArrayOutputStream.toByteArray();
        }
        return fileBytes;
    }

    /**
     * 将字节数组写入文件
     *
     * @param fileBytes 要写入的字节数组
     * @param filePath 目标文件路径
     * @throws Exception 文件写入异常
     */
    public static void writeBytesToFile(byte[] fileBytes, String filePath) throws Exception {
        InputStream inputStream = new ByteArrayInputStream(fileBytes);
        File targetFile = new File(filePath);

        // 如果父目录不存在，则创建目录
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }

        // Existing content is truncated anyway when FileOutputStream opens the file.
        targetFile.createNewFile(); // 创建文件
        OutputStream outputStream = new FileOutputStream(targetFile);

        int bytesRead;
        byte[] buffer = new byte[BUFFER_SIZE];
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
            outputStream.flush();
        }

        outputStream.close();
        inputStream.close();
    }
}
