/*
 * Turns a combo count into a row of image glyphs. buildSpannable puts an x before the text and
 * covers every character with an ImageSpan decoded from a mipmap. It picks the small glyph set
 * once the count text has four or more characters. The two glyph methods share one switch shape
 * and differ only in the bitmap set they read. remapLevel is separate and swaps level values in
 * pairs.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.widget.BitmapImageSpan;
import com.normemex.voice.liveroom.R;

public class DoubleHitSpans {

    public static SpannableStringBuilder buildSpannable(String text) {

        //四个及以上数字时用小号字体
        boolean smallSpans = false;

        // The threshold counts the characters of text before the x is added, so 999 gets normal
        // glyphs and 1000 gets small ones; text must not be null.
        if (text.length() >= 4) {
            smallSpans = true;
        }

        // The x prefix goes through the same span loop, so it takes the same size set as the
        // digits; for text 12 the string is x12, with spans at 0–1, 1–2 and 2–3.
        String srtHit = "x" + text;
        //处理连击数字
        SpannableStringBuilder ssb = new SpannableStringBuilder(srtHit);
        //将一个字符串转成字符数组
        char[] chars = srtHit.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (smallSpans) {
                // Each span covers exactly one character and replaces it on screen with its
                // bitmap.
                ssb.setSpan(smallDigitSpan(chars[i]), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                ssb.setSpan(normalDigitSpan(chars[i]), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }


    /**
     * Maps a digit or x to its normal-size bitmap; any other character falls back to the 0 glyph,
     * so a letter or sign shows as 0. Each call decodes a new bitmap from resources through the
     * application context.
     */
    private static ImageSpan normalDigitSpan(char ch) {

        int drawableid;
        LogUtil.error("cc = " + ch);
        switch (ch) {
            case '0':
                drawableid = R.mipmap.double_hit_num_0;
                break;
            case '1':
                drawableid = R.mipmap.double_hit_num_1;
                break;
            case '2':
                drawableid = R.mipmap.double_hit_num_2;
                break;
            case '3':
                drawableid = R.mipmap.double_hit_num_3;
                break;
            case '4':
                drawableid = R.mipmap.double_hit_num_4;
                break;
            case '5':
                drawableid = R.mipmap.double_hit_num_5;
                break;
            case '6':
                drawableid = R.mipmap.double_hit_num_6;
                break;
            case '7':
                drawableid = R.mipmap.double_hit_num_7;
                break;
            case '8':
                drawableid = R.mipmap.double_hit_num_8;
                break;
            case '9':
                drawableid = R.mipmap.double_hit_num_9;
                break;
            case 'x':
                drawableid = R.mipmap.double_hit_num_x;
                break;
            default:
                drawableid = R.mipmap.double_hit_num_0;
                break;
        }

        // 获取图片并构建span
        Bitmap bitmap = BitmapFactory.decodeResource(AppContext.appContext.getResources(), drawableid);
        // Baseline alignment sets each glyph's bottom on the text baseline.
        return new BitmapImageSpan(AppContext.appContext, bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
    }


    /**
     * Uses the same mapping as normalDigitSpan but reads the small glyph set, with the same
     * fallback to 0 for unknown characters.
     */
    private static ImageSpan smallDigitSpan(char ch) {
        int drawableid;
        LogUtil.error("cc = " + ch);
        switch (ch) {
            case '0':
                drawableid = R.mipmap.double_hit_num_s_0;
                break;
            case '1':
                drawableid = R.mipmap.double_hit_num_s_1;
                break;
            case '2':
                drawableid = R.mipmap.double_hit_num_s_2;
                break;
            case '3':
                drawableid = R.mipmap.double_hit_num_s_3;
                break;
            case '4':
                drawableid = R.mipmap.double_hit_num_s_4;
                break;
            case '5':
                drawableid = R.mipmap.double_hit_num_s_5;
                break;
            case '6':
                drawableid = R.mipmap.double_hit_num_s_6;
                break;
            case '7':
                drawableid = R.mipmap.double_hit_num_s_7;
                break;
            case '8':
                drawableid = R.mipmap.double_hit_num_s_8;
                break;
            case '9':
                drawableid = R.mipmap.double_hit_num_s_9;
                break;
            case 'x':
                drawableid = R.mipmap.double_hit_num_s_x;
                break;
            default:
                drawableid = R.mipmap.double_hit_num_s_0;
                break;
        }
        // 获取图片并构建span
        Bitmap bitmap = BitmapFactory.decodeResource(AppContext.appContext.getResources(), drawableid);
        return new BitmapImageSpan(AppContext.appContext, bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    /**
     * 重新映射等级：3与5、4与6互换，0、1、2、7、8不变，其余返回0
     */

    public static int remapLevel(int level) {
        // Example: 3 gives 5 and 5 gives 3, so applying it twice returns any level from 0 to 8;
        // levels outside 0–8, negatives included, fall through to 0.
        switch (level) {
            case 0:
            case 1:
            case 2:
            case 7:
            case 8:
                return level;
            case 3:
                return 5;

            case 4:
                return 6;
            case 5:
                return 3;
            case 6:
                return 4;

        }

        return 0;
    }
}
