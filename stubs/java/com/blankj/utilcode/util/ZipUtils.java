// Stand-in for AndroidUtilCode's ZipUtils: zipFile(srcPath, zipPath) packs a file or a whole
// directory tree into one zip; false when the source is missing.
package com.blankj.utilcode.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    protected ZipUtils() {
    }

    public static boolean zipFile(String srcFilePath, String zipFilePath) throws IOException {
        if (srcFilePath == null || zipFilePath == null) {
            return false;
        }
        File src = new File(srcFilePath);
        if (!src.exists()) {
            return false;
        }
        File zip = new File(zipFilePath);
        File parent = zip.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            return add(src, "", out, zip);
        }
    }

    private static boolean add(File file, String prefix, ZipOutputStream out, File zip) throws IOException {
        String name = prefix + file.getName();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null || children.length == 0) {
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                return true;
            }
            for (File child : children) {
                if (!add(child, name + "/", out, zip)) {
                    return false;
                }
            }
            return true;
        }
        if (file.getAbsoluteFile().equals(zip.getAbsoluteFile())) {
            return true; // the zip being written may sit inside the source tree
        }
        out.putNextEntry(new ZipEntry(name));
        byte[] buffer = new byte[8192];
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
        return true;
    }
}
