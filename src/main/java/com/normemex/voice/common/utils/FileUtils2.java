/*
 * Provides the gift-icon cache folder and the picture save folder, both created on demand. Also
 * has helpers to name, create and delete files, and to copy a stream with progress and completion
 * callbacks. The folder getters create the directory before returning, so callers can write into
 * the path at once.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件和目录：礼物图标缓存目录、保存图片的目录、复制流、删除
 */
public class FileUtils2 {

    /** 礼物图标（mgift+id）下载和读取都在这个目录 */
    public static File getGiftDir(Context context) {
        File dir = new File(context.getCacheDir(), "gift");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * This and the next two names all return the same gift folder under the app cache.
     */
    public static File getGiftCacheDir(Context context) {
        return getGiftDir(context);
    }

    public static File getCacheDir(Context context) {
        return getGiftDir(context);
    }

    public static File getDownloadDir(Context context) {
        return getGiftDir(context);
    }

    /** 保存到本地的图片目录 */
    public static String getSaveDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so the method
        // falls back to a pictures folder in internal storage.
        if (dir == null) dir = new File(context.getFilesDir(), "pictures");
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 不带点的扩展名，没有时返回"" */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Uses the last dot, so a.tar.gz gives gz. A leading dot, as in .nomedia, gives nomedia.
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** 按当前时间起名，如 20240101_120000_123.jpg */
    public static String generateFileName(String extension) {
        // Millisecond precision keeps names distinct unless two are generated within the same
        // millisecond.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date()) + "." + extension;
    }

    /** 建好上级目录后新建空文件（已存在则沿用） */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try {
            // createNewFile leaves an existing file alone. An IOException is only printed, and the
            // File object is returned either way.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static boolean deleteFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        // Removes only plain files; a directory path returns false here, so use delete for
        // folders.
        return file.isFile() && file.delete();
    }

    /** 删除文件或整个目录 */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        // Deletes children depth-first so each folder is empty when its own delete runs. For a
        // plain file, listFiles is null and the file is deleted directly. Only the top-level
        // result is returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return file.delete();
    }

    /**
     * 把in全部写到out，每写一块回调已写的字节数，最后回调是否成功；两个流都会关闭
     */
    public static void copyStream(InputStream in, OutputStream out, FileCopyListener listener) {
        boolean success = false;
        try {
            byte[] buffer = new byte[8192];
            int total = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                // total counts all bytes copied so far, e.g. after two full 8192-byte reads
                // onProgress receives 16384.
                total += read;
                if (listener != null) listener.onProgress(total);
            }
            out.flush();
            // success is set only after every byte is written and flushed; any IOException leaves
            // it false.
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failing input close still lets the output stream
            // close.
            try {
                in.close();
            } catch (IOException ignored) {
            }
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
        // onComplete runs exactly once per call, after both streams are closed, on the calling
        // thread.
        if (listener != null) listener.onComplete(success);
    }

    public interface FileCopyListener {
        void onProgress(int progress);

        void onComplete(boolean complete);
    }
}
