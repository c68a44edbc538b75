// Stand-in for AndroidUtilCode's TimeUtils (obfuscated name bg): b() = getNowString() in
// "yyyy-MM-dd HH:mm:ss".
package com.blankj.utilcode.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class bg {

    protected bg() {
    }

    public static String b() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
