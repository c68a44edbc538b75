/*
 * Lists the four share targets and pairs each with the Umeng SHARE_MEDIA value that ShareHelper
 * uses for the install check and the share.
 */
package com.normemex.voice.common.umeng;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 可分享到的平台及其在友盟分享里的对应
 */
public enum Platform {
    WECHAT(SHARE_MEDIA.WEIXIN),
    CIRCLE(SHARE_MEDIA.WEIXIN_CIRCLE),
    QQ(SHARE_MEDIA.QQ),
    QZONE(SHARE_MEDIA.QZONE);

    final SHARE_MEDIA media;

    Platform(SHARE_MEDIA media) {
        this.media = media;
    }
}
