/*
 * Asks Umeng for the signed-in user's profile on the chosen platform and hands it to a
 * ThirdPartyLoginListener. QQ answers go to qqCallBack and every other platform goes to
 * wxLoginCallBack, with fields picked from the returned map by key. Errors and cancels both end in
 * listener.onCancel, with different messages.
 */
package com.normemex.voice.user.event;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.normemex.voice.user.ui.login.callback.ThirdPartyLoginListener;

import java.util.Map;

/**
 * QQ / 微信授权登录：向 Umeng 取平台用户资料，按平台把结果交给 ThirdPartyLoginListener。
 */
public class ThirdPartyLogin {

    public static final class Companion {

        /**
         * Private constructor: Companion is used only through its static login.
         */
        private Companion() {
        }

        public static void login(UMShareAPI shareApi, Activity activity, final SHARE_MEDIA platform,
                                 final ThirdPartyLoginListener listener) {
            shareApi.getPlatformInfo(activity, platform, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA media) {
                }

                @Override
                public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                    // Any platform other than QQ takes the WeChat branch, and a key missing from
                    // the map is passed on as null.
                    if (media == SHARE_MEDIA.QQ) {
                        listener.qqCallBack(data.get("unionid"), data.get("accessToken"), data.get("name"),
                                data.get("openid"), data.get("country"), data.get("iconurl"), data.get("figureurl_qq_2"));
                    } else {
                        // The argument order differs from the QQ call: openid comes before name
                        // here, and gender takes the place of country and figureurl_qq_2.
                        listener.wxLoginCallBack(data.get("unionid"), data.get("accessToken"), data.get("openid"),
                                data.get("name"), data.get("iconurl"), data.get("gender"));
                    }
                }

                @Override
                public void onError(SHARE_MEDIA media, int action, Throwable t) {
                    listener.onCancel("授权失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA media, int action) {
                    listener.onCancel("已取消授权");
                }
            });
        }
    }
}
