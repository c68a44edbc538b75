/*
 * Formats counts for display and packs a two-bit flag with a 30-bit value in one int.
 */
package com.normemex.voice.user.event;

import java.math.BigDecimal;

public class NumberUtils {

    public static final int DEFAULT_SIZE = 30;

    /**
     * 格式化数量，达到9999及以上时以"w"（万）为单位
     * @param count 数量
     * @return 字符串
     */
    public static String formatCount(long count) {
        if (count < 9999) {
            return String.valueOf(count);
        }

        // Counts of 9999 and above are divided by 10000 to two places, rounding halves down: 12350
        // gives 1.235, then 1.23w, 9999 gives 1.0w, and 15000 gives 1.5w, since the double drops
        // trailing zeros.
        return new BigDecimal(count).divide(new BigDecimal(10000), 2, BigDecimal.ROUND_HALF_DOWN).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue() + "w";
    }

    public static final int FLAG_MASK = 0xC0000000;

    public static int getHighBits(int combined) {
        // 使用位与运算提取高两位
        return combined & FLAG_MASK;
    }

    /**
     * flag must already sit in bits 30 and 31; passing 1 sets no flag.
     */
    public static int setHighBits(int combined, int flag) {
        // 清除高两位
        int lowValue = combined & 0x3FFFFFFF;
        // 设置新的高两位
        return lowValue | (flag & FLAG_MASK);
    }

    public static int getLowBits(int combined) {
        // 使用掩码获取低30位
        return combined & 0x3FFFFFFF;
    }

}
