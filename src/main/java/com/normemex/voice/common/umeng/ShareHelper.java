/*
 * Shares a web page through the Umeng share SDK and reports the outcome as a Boolean posted to a
 * LiveBus key, so callers listen on resultKey instead of getting a callback. share checks that the
 * platform app is installed, builds a UMWeb from the ShareEntity, and maps success to true and
 * error or cancel to false. The host activity must forward onActivityResult so the SDK receives
 * the platform app's answer. shareEntity and handleActivityResult only delegate.
 */
package com.normemex.voice.common.umeng;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.LogUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 通过友盟分享网页；分享是否成功以Boolean发到resultKey
 */
public class ShareHelper {

    /**
     * 平台的App没装时提示并发false；装了就把网页（链接、标题、描述、缩略图）交给友盟分享，平台的结果发到resultKey
     */
    public static void share(Activity activity, ShareEntity entity, Platform platform, String resultKey) {
        // A null platform or a null entity falls into the not-installed branch, so it shows the
        // toast and posts false instead of throwing.
        boolean installed = platform != null && entity != null
                && UMShareAPI.get(activity).isInstall(activity, platform.media);
        LogUtil.error("share " + platform + " " + (entity == null ? null : entity.getUrl()) + " -> " + installed);
        if (!installed) {
            ToastUtils.showShort("分享失败，请先安装对应的应用");
            LiveBus.getInstance().post2(resultKey, false);
            return;
        }
        UMWeb web = new UMWeb(entity.getUrl());
        web.setTitle(entity.getTitle());
        web.setDescription(entity.getContent());
        // The thumbnail is set only for a non-empty image, and the UMImage is built from the
        // string as given.
        if (!TextUtils.isEmpty(entity.getImage())) {
            web.setThumb(new UMImage(activity, entity.getImage()));
        }
        new ShareAction(activity).setPlatform(platform.media).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                // Only onResult posts true; onStart posts nothing.
                LiveBus.getInstance().post2(resultKey, true);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                LiveBus.getInstance().post2(resultKey, false);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                LiveBus.getInstance().post2(resultKey, false);
            }
        }).share();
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
