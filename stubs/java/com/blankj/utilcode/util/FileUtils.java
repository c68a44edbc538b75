// Stand-in for AndroidUtilCode's FileUtils: getLength (a file's length or a directory's total,
// -1 when missing), delete (directories recursively).
package com.blankj.utilcode.util;

import java.io.File;

public class FileUtils {

    protected FileUtils() {
    }

    public static long getLength(String path) {
        if (path == null) {
            return -1;
        }
        File file = new File(path);
        return file.exists() ? length(file) : -1;
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static long length(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += length(child);
            }
        }
        return total;
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!delete(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }
}
