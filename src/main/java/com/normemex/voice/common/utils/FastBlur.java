/*
 * Blurs a bitmap in four steps: read its pixels into an int array, average along rows, then
 * average along columns, and write the result back. Both passes use one shared routine. The result
 * goes into either the input bitmap or a mutable copy.
 */
package com.normemex.voice.common.utils;

import android.graphics.Bitmap;

/**
 * 快速模糊：横竖两遍滑动均值（box blur），radius以像素计
 */
public class FastBlur {

    /**
     * @param canReuseInBitmap true时直接改传入的图，否则在副本上模糊
     * @return 模糊后的图；radius小于1时原样返回
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : sentBitmap.getConfig(), true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blurPass(pixels, temp, w, h, radius, 1, w);
        blurPass(temp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 沿一个方向求均值：lines条线，每条length个点；step是线内相邻点的下标差，lineStep是相邻线的下标差
     */
    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                // The window shrinks at the edges instead of padding. For example, radius 2 at i 0
                // averages points 0 to 2, so n is 3.
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                // Integer division truncates each channel, and alpha is shifted back into the top
                // byte.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
