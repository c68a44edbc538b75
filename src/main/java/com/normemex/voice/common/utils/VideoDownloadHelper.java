/*
 * Forwards a video gift reload request, with its resource id and type, to ComponentRouter.
 */
package com.normemex.voice.common.utils;

import com.normemex.voice.common.utils.links.ComponentRouter;

/**
 * 视频礼物资源的重新下载，交给用户组件
 */
public class VideoDownloadHelper {

    public static void reloadVideoGift(int resId, int resType) {
        ComponentRouter.reloadVideoGift(resId, resType);
    }
}
