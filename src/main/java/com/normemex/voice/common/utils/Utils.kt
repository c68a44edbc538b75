/*
 * Static helpers on the companion with no shared state: state-keyed color lists, digit and
 * ASCII-letter checks for strings, dp-to-pixel conversion, and money formatting with a unit suffix
 * at ten thousand and one hundred million.
 */
package com.normemex.voice.common.utils

import android.content.Context
import android.content.res.ColorStateList
import java.util.regex.Pattern

class Utils {
    companion object {

        /**
         * Android uses the first state set that matches, so order matters: pressed and enabled
         * gives pressedColor, enabled gives normalColor, a disabled focused view gives
         * focusedColor, and a disabled view in a focused window gives unableColor.
         */
        fun toColorStateList(normalColor: Int, pressedColor: Int, focusedColor: Int, unableColor: Int): ColorStateList {
            val colors = intArrayOf(pressedColor, focusedColor, normalColor, focusedColor, unableColor, normalColor)
            val states = arrayOfNulls<IntArray>(6)
            states[0] = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)
            states[1] = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused)
            states[2] = intArrayOf(android.R.attr.state_enabled)
            states[3] = intArrayOf(android.R.attr.state_focused)
            states[4] = intArrayOf(android.R.attr.state_window_focused)
            states[5] = intArrayOf()
            return ColorStateList(states, colors)
        }

        /**
         * The focused states reuse pressedColor and the disabled state reuses normalColor.
         */
        fun toColorStateList(normalColor: Int, pressedColor: Int): ColorStateList {
            return toColorStateList(normalColor, pressedColor, pressedColor, normalColor)
        }

        /**
         * The pattern allows zero digits, so an empty string returns true, while signs or decimal
         * points return false.
         */
        fun isNumeric(str: String): Boolean {
            val pattern = Pattern.compile("[0-9]*")
            val isNum = pattern.matcher(str)
            return isNum.matches()
        }

        /**
         * 是否为英文字符
         */
        fun isPhonticName(str: String): Boolean {
            // Only ASCII letters pass, and an empty string returns true.
            for (ch in str.toCharArray()) {
                if (!((ch in 'a'..'z') || ch in 'A'..'Z')) {
                    return false
                }
            }
            return true
        }

        fun dip2px(context: Context?, dpValue: Float): Int {
            return if (context == null) {
                0
            } else {
                if (context.resources == null) {
                    0
                } else {
                    // Adding 0.5 rounds positive results to nearest, e.g. 1.3dp at density 2.0
                    // gives 2.6 + 0.5 = 3.1, truncated to 3.
                    val scale = context.resources.displayMetrics.density
                    (dpValue * scale + 0.5f).toInt()
                }
            }
        }

        // 将钱以万为单位输出
           fun balanceConversion(much:Double) : String{
            var data:String=""

             // Nonzero values below ten thousand, negatives included, print as the raw Double,
             // e.g. 5000 gives "5000.0"; only zero reaches the last branch.
             if(much.compareTo(0) != 0 && much.compareTo(10000) < 0){
                 data=much.toString()+""
             } else if(much.compareTo(10000)==0){
                  data="1\u4e07"
             }else if(much > 10000 && much  < 100000000){
                 data= DecimalUtils.divide3(much,10000.0,2).toString()+"\u4e07"
             }else if(much.compareTo(100000000)==0){
                 data="1\u4ebf"
             }else if(much > 100000000) {
                 data=DecimalUtils.divide3(much,100000000.0,2).toString()+"\u4ebf"
             }else{
                 data = "0"
             }

            return data
        }
    }

}
