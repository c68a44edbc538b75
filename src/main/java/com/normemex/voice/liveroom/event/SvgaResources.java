/*
 * Builds paths for SVGA files under the first external media directory, picks a screen-ratio
 * variant of an SVGA file name, and opens files for reading. The ratio comes from stored app
 * preferences, or from screen width divided by height when none is stored.
 */
package com.normemex.voice.liveroom.event;

import android.content.Context;

import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.MainTabHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * SVGA 资源路径管理
 */
public class SvgaResources {
    private static final String SVGA_DIR = "/svgaResource/";

    public static String getSvgaDir(Context context) {
        // The result ends with a slash, so a file name can be appended directly.
        return context.getExternalMediaDirs()[0].getAbsolutePath() + SVGA_DIR;
    }

    public static String fileNameOf(String path) {
        // With no slash, lastIndexOf gives -1 and the whole path is returned.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 根据屏幕比例获取适配的 SVGA 文件名
     */
    public static String resolveSvgaForScreen(Context context, String fileName) {
        double ratio = MainTabHelper.AppConfigPrefs.getInstance().getScreenRatio();

        if (ratio <= 0) {
            // 未保存比例时按屏幕宽高计算
            int h = DensityUtils.ScreenSize.getScreenHeight(context);
            int w = DensityUtils.ScreenSize.getScreenWidth(context);
            float realRatio = (float) w / h;
            ratio = realRatio;
        }

        if (ratio > 0) {
            // 去掉 ".svga" 后缀，再追加比例档位
            StringBuilder resolved = new StringBuilder(fileName.substring(0, fileName.length() - 5));
            if (ratio <= 0.50) {
                resolved.append("_50");
            } else if (ratio <= 0.56f) {
                resolved.append("_56");
            } else if (ratio <= 0.62f) {
                resolved.append("_62");
            } else if (ratio <= 0.68f) {
                resolved.append("_68");
            } else if (ratio > 0.68f) {
                resolved.append("_72");
            }
            String expr = resolved.append(".svga").toString();
            return expr;
        }
        // Reached only when neither the stored nor the computed ratio is positive.
        return fileName;
    }

    /**
     * 读取文件流，文件不存在或打开失败时返回 null
     */
    public static InputStream openFileStream(String path) {
        File file = new File(path);
        if (file.exists()) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
