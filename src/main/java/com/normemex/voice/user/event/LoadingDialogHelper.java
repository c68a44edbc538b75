/*
 * Builds, but does not show, a loading dialog whose image runs the loading animation and whose
 * text shows msg. The caller must call show, and later dismiss, on the returned Dialog.
 */
package com.normemex.voice.user.event;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normemex.voice.user.R;

public class LoadingDialogHelper {
    public static Dialog createLoadingDialog(Context context, String msg, boolean isCancelable) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the content gets its size from the params passed to
        // setContentView below.
        View v = inflater.inflate(R.layout.ns_dialog_loading, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.ns_dialog_loading);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.iv_loding);
        TextView tipTextView = (TextView) v.findViewById(R.id.tv_dialog);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息

        // The animation starts before the dialog exists, so the image is already moving when the
        // dialog appears.
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(isCancelable);// 是否可以按“返回键”消失
        // FILL_PARENT asks the content to fill the dialog window in both directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }


}
