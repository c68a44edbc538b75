/*
 * Builds short, centered toasts and shows them on request.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.normemex.voice.common.utils.CommUtils;

/**
 * 提示用的Toast（如未勾选用户协议时的提示）
 */
public class AgreementToastUtils {

    /** 居中的短提示，交给调用方决定何时show */
    public static Toast getAgreementToast(Context context, String text) {
        // Uses the application context, so the toast holds no activity. Toast.makeText needs a
        // thread with a Looper.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static void showToast(String text) {
        getAgreementToast(CommUtils.getContext(), text).show();
    }
}
