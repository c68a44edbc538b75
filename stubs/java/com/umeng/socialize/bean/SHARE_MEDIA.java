// Stand-in for the Umeng share SDK 7.x SHARE_MEDIA: the third-party platforms.
package com.umeng.socialize.bean;

/**
 * Only five platforms exist here; Umeng's enum lists many more.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
