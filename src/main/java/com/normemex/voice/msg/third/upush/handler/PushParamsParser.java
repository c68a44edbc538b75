/*
 * Pulls the custom payload out of a notification-launch intent as a string, choosing the source by
 * device brand. vivo and Xiaomi read static getters on their receivers. Huawei and Meizu read the
 * "ext" extra, and OPPO rebuilds an OfflineMessageBean from separate extras and serializes it. A
 * null intent returns null, and so does a Huawei, OPPO or Meizu intent without extras. A brand
 * that matches no branch gets an empty string.
 */
package com.normemex.voice.msg.third.upush.handler;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.normemex.voice.common.utils.DeviceBrandUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.msg.third.upush.receiver.VIVOPushMessageReceiver;
import com.normemex.voice.msg.third.upush.receiver.XiaomiMsgReceiver;

import java.util.Iterator;
import java.util.Set;

/**
 * 第三方推送的 参数 解析
 */
public class PushParamsParser {
    private static final String TAG = "a";

    /**
     * 解析 ext
     *
     * @param intent
     * @return
     */
    public static String parseParams(Intent intent) {
        LogUtil.infoWithTag(TAG, "intent: " + intent);
        if (intent == null) {
            return null;
        }
        // Stays empty for brands that match none of the branches below.
        String ext = "";
        if (DeviceBrandUtils.isVivo()) {
            // On vivo and Xiaomi the intent is not read; the value comes from what those receivers
            // last stored.
            ext = VIVOPushMessageReceiver.getParams();
            LogUtil.debugWithTag("im推送", "vivo" + ext);
        } else if (DeviceBrandUtils.isXiaomi()) {
            ext = XiaomiMsgReceiver.getParams();
            LogUtil.debugWithTag("im推送", "xiaomi" + ext);
        } else if (DeviceBrandUtils.isHuawei()) {
            Bundle extras = intent.getExtras();
            if(extras!=null) {
                ext = extras.getString("ext");
                // If ext is missing or has no "msgtype", a bean with msgtype -1 is serialized
                // instead, so callers always get JSON that carries a msgtype.
                if (TextUtils.isEmpty(ext) || !ext.contains("msgtype")) {
                    OfflineMessageBean offlineMessage = new OfflineMessageBean();
                    offlineMessage.msgtype = -1;
                    ext = GsonUtils.toJson(offlineMessage);
                }
                LogUtil.debugWithTag("im推送", "huawei" + ext);
                LogUtil.debugWithTag("im推送", "huawei" + extras.toString());
            }else{
                return null;
            }
        } else if (DeviceBrandUtils.isOppo()) {

            Bundle extras = intent.getExtras();
            if(extras!=null){
                // Each extra key is matched to a bean field, and unknown keys are skipped. A
                // non-numeric or missing value for msgtype or sub_type makes Integer.parseInt
                // throw, and nothing here catches it.
                Set<String> keySet = extras.keySet();
                if (keySet != null) {
                    OfflineMessageBean offlineMessage = new OfflineMessageBean();
                    Iterator<String> iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = extras.getString(key);
                        switch (key) {
                            case "msgtype":
                                offlineMessage.msgtype = Integer.parseInt(value);
                                break;
                            case "sub_type":
                                offlineMessage.sub_type = Integer.parseInt(value);
                                break;
                            case "rid":
                                offlineMessage.rid = value;
                                break;
                            case "url":
                                offlineMessage.url = value;
                                break;
                            case "title":
                                offlineMessage.title = value;
                                break;
                            case "text":
                                offlineMessage.text = value;
                                break;
                        }
                        LogUtil.debugWithTag("im推送", "key = " + key + ":value = " + value);
                    }
                    // Serialized even when no key matched; the bean then carries only its default
                    // field values.
                    ext = GsonUtils.toJson(offlineMessage);
                }
                LogUtil.debugWithTag("im推送", "oppo " + ext);
            }else{
                return null;
            }
        } else if (DeviceBrandUtils.isMeizu()) {
            Bundle extras = intent.getExtras();
            if(extras!=null){
                // A Meizu intent without an "ext" extra returns null from this method.
                ext = extras.getString("ext");
                LogUtil.debugWithTag("im推送", "meizu" + ext);
            }else{
                return null;
            }
        }
        LogUtil.debugWithTag("im推送", "ext：" + ext);
        return ext;
    }
}
