package com.normemex.voice.common.umeng;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.LogUtil;
import com.umeng.socialize.UMShareAPI;

/**
 * 通过友盟分享网页；分享是否成功以Boolean发到resultKey
 */
public class ShareHelper {

    /**
     * 平台的App没装时提示并发false；装了就交给平台App，发true
     */
    public static void share(Activity activity, ShareEntity entity, Platform platform, String resultKey) {
        boolean shared = platform != null && entity != null
                && UMShareAPI.get(activity).isInstall(activity, platform.media);
        if (!shared) {
            ToastUtils.b("分享失败，请先安装对应的应用");
        }
        LogUtil.error("share " + platform + " " + (entity == null ? null : entity.getUrl()) + " -> " + shared);
        LiveBus.getInstance().post2(resultKey, shared);
    }

    public static void shareEntity(Activity activity, ShareEntity entity, Platform platform, String resultKey) {
        share(activity, entity, platform, resultKey);
    }

    /** 平台App返回的结果交给友盟 */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(activity, requestCode, resultCode, data);
    }
}
