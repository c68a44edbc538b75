/*
 * Umeng push callback: reads the message's JSON body from the intent's MESSAGE_BODY extra, logs
 * it, and hands it to PushNotificationHandler to build and show the notification.
 */
package com.normemex.voice.msg.third.upush.service;

import android.content.Context;
import android.content.Intent;

import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.msg.third.upush.handler.PushNotificationHandler;
import com.umeng.message.UmengMessageService;

import org.android.agoo.common.AgooConstants;

/**
 * Receives each Umeng push message (its JSON body) and shows it as a notification.
 */
public class UmengNotificationService extends UmengMessageService {

    private static final String TAG = "UmengNotificationService";

    @Override
    public void onMessage(Context context, Intent intent) {
        // Null if the extra is missing; it is passed on unchanged without a check.
        String body = intent.getStringExtra(AgooConstants.MESSAGE_BODY);
        LogUtil.errorWithTag(TAG, "onMessage: " + body);
        PushNotificationHandler.getInstance().showNotification(context, body);
    }
}
