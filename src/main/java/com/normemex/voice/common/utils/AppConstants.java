/*
 * Holds static string constants: two cache directory paths, one relative and one starting with a
 * slash, two configured identifiers, and two task-center names.
 */
package com.normemex.voice.common.utils;

public class AppConstants {

    public static final String dynamicCacheDir = "u_cache/dynamic";
    public static final String picCacheDir = "/u_cache/pic";
    public static final String shareKey = "YOUR_SHARE_KEY";

    public static final String wxAppId = "YOUR_WECHAT_APP_ID";

    //任务中心标识符name
    public static final String grapHatName = "grapHat";
    public static final String teamWarName = "teamWar";


}
