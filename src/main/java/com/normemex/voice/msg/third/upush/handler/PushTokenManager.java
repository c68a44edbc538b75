package com.normemex.voice.msg.third.upush.handler;

import android.text.TextUtils;

import com.normemex.voice.common.utils.DeviceBrandUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.msg.third.upush.PushConfig;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;

/**
 * Keeps the vendor push channel's token (Xiaomi, Huawei, Meizu, Oppo, Vivo) and registers it with
 * the IM service, so offline IM messages reach the phone through that channel. The token usually
 * arrives before the IM login; uploadToken is called again after each login.
 */
public class PushTokenManager {

    private static final String TAG = "PushTokenManager";

    private static final PushTokenManager INSTANCE = new PushTokenManager();

    /**
     * volatile so that a token set on one thread is seen by uploadToken on another.
     */
    private volatile String token;

    private PushTokenManager() {
    }

    public static PushTokenManager getInstance() {
        return INSTANCE;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void uploadToken() {
        // The token is read once, so the check, the upload and the logs all use the same value
        // even if setToken runs meanwhile.
        final String current = token;
        long bussid = getBussid();
        // Nothing to send without a token, or on a phone whose vendor channel has no business id.
        if (TextUtils.isEmpty(current) || bussid == 0) {
            // A skipped upload is not retried here; it is sent on the next uploadToken call.
            LogUtil.errorWithTag(TAG, "uploadToken skipped, token = " + current + ", bussid = " + bussid);
            return;
        }
        // setToken only stores the token. Registration with the IM service happens only here.
        TIMManager.getInstance().setOfflinePushToken(new TIMOfflinePushToken(bussid, current), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.errorWithTag(TAG, "uploadToken failed, code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtil.errorWithTag(TAG, "uploadToken success, token = " + current);
            }
        });
    }

    /**
     * The IM console's business id of this phone's vendor channel; 0 when the brand has none.
     */
    private long getBussid() {
        if (DeviceBrandUtils.isXiaomi()) {
            return PushConfig.PUSH_CODE_1;
        } else if (DeviceBrandUtils.isHuawei()) {
            return PushConfig.PUSH_CODE_2;
        } else if (DeviceBrandUtils.isMeizu()) {
            return PushConfig.PUSH_CODE_3;
        } else if (DeviceBrandUtils.isOppo()) {
            return PushConfig.PUSH_CODE_4;
        } else if (DeviceBrandUtils.isVivo()) {
            return PushConfig.PUSH_CODE_5;
        }
        // For 0, uploadToken sends nothing.
        return 0;
    }
}
