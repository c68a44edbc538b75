package com.normemex.voice.common.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * BigDecimal 数学运算工具类
 */
public class DecimalUtils {

    private DecimalUtils() {}

    /**
     * 默认除法运算精度
     */
    private static final int DIV_SCALE = 2;

    /**
     * 默认保留小数（四舍五入）
     */
    private static final int DECIMAL_PLACES = 2;

    /**
     * double 相加
     * @param v1 被加数
     * @param v2 加数
     * @return 相加的结果
     */
    public static double add2(double v1, double v2) {
        // Going through Double.toString avoids binary-fraction noise. For example, 0.1 + 0.2 gives
        // exactly 0.3, not 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return round(b1.add(b2).doubleValue());
    }

    /**
     * double 相减
     * @param v1 被减数
     * @param v2 减数
     * @return 相减的结果
     */
    public static double subtract2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return round(b1.subtract(b2).doubleValue());
    }

    /**
     * double 相乘
     * @param v1 被乘数
     * @param v2 乘数
     * @return 相乘的结果
     */
    public static double multiply2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return round(b1.multiply(b2).doubleValue());
    }

    /**
     * double 相除（默认精度）
     * @param v1 被除数
     * @param v2 除数
     * @return 相除的结果
     */
    public static double divide2(double v1, double v2) {
        return round(divide3(v1, v2, DIV_SCALE));
    }

    /**
     * double 相除
     * @param v1 被除数
     * @param v2 除数
     * @param scale 精度（小数位数）
     * @return 相除的结果
     */
    public static double divide3(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        try {
            // Division by zero throws ArithmeticException, which is mapped to 0, so callers cannot
            // tell it apart from a real zero result.
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 四舍五入
     * @param v 需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double round(double v, int scale) {
        // A negative scale falls back to two decimal places.
        int newScale = scale >= 0 ? scale : DECIMAL_PLACES;
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, newScale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 四舍五入（默认保留小数位数）
     * @param v 需要四舍五入的数字
     * @return 四舍五入后的结果
     */
    public static double round(double v) {
        return round(v, DECIMAL_PLACES);
    }

    /**
     * 格式化浮点数为固定两位小数的字符串
     * @param d 数值
     * @return 格式化字符串，如 0 -> "0.00"
     */
    public static String formatDecimal(double d) {
        StringBuilder formatBuilder = new StringBuilder("0.");
        for (int i = 0; i < DECIMAL_PLACES; i++) {
            formatBuilder.append("0");
        }
        DecimalFormat decimalFormat = new DecimalFormat(formatBuilder.toString());
        return decimalFormat.format(d);
    }

    /**
     * 简单四舍五入
     * @param d 需要四舍五入的数字
     * @return 四舍五入后的结果
     */
    public static String roundToString(double d) {
        // Unlike round(), this uses the exact binary value of d. For example, 1.005 is stored
        // slightly below 1.005, so it rounds to 1.0.
        BigDecimal bd = new BigDecimal(d);
        return String.valueOf(bd.setScale(DECIMAL_PLACES, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /**
     * 固定小数位格式化
     * @param number 数值
     * @return 格式化字符串
     */
    public static String formatFixed(double number) {
        // Uses the default locale, so the decimal separator may be a comma.
        return String.format("%." + DECIMAL_PLACES + "f", number);
    }

    /**
     * 转换为 float 类型
     * @param v 数值
     * @return float 值
     */
    public static float toFloat(double v) {
        BigDecimal bd = new BigDecimal(v);
        return bd.floatValue();
    }

    /**
     * 转换为 int 类型
     * @param v 数值
     * @return int 值
     */
    public static int toInt(double v) {
        BigDecimal bd = new BigDecimal(v);
        // Truncates toward zero, and values outside int range wrap to low-order bits instead of
        // clamping.
        return bd.intValue();
    }

    /**
     * 转换为 long 类型
     * @param v 数值
     * @return long 值
     */
    public static long toLong(double v) {
        BigDecimal bd = new BigDecimal(v);
        return bd.longValue();
    }

    /**
     * 取较大值
     * @param v1 第一个数
     * @param v2 第二个数
     * @return 较大值
     */
    public static double max2(double v1, double v2) {
        BigDecimal bd1 = new BigDecimal(v1);
        BigDecimal bd2 = new BigDecimal(v2);
        return bd1.max(bd2).doubleValue();
    }

    /**
     * 取较小值
     * @param v1 第一个数
     * @param v2 第二个数
     * @return 较小值
     */
    public static double min2(double v1, double v2) {
        BigDecimal bd1 = new BigDecimal(v1);
        BigDecimal bd2 = new BigDecimal(v2);
        return bd1.min(bd2).doubleValue();
    }

    /**
     * 比较两个数大小
     * @param v1 第一个数
     * @param v2 第二个数
     * @return 0 相等，正数 v1>v2，负数 v1<v2
     */
    public static int compare(double v1, double v2) {
        BigDecimal bd1 = new BigDecimal(v1);
        BigDecimal bd2 = new BigDecimal(v2);
        return bd1.compareTo(bd2);
    }
}
