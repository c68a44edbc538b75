/*
 * Keeps at most one full-screen, non-cancelable loading overlay with a spinning image in a static
 * field. show builds and shows a new Dialog unless the stored one is already showing. dismiss
 * closes it and always clears the field, and a tap on the overlay also calls dismiss. Every caller
 * shares that one field, whatever screen it runs on.
 */
package com.normemex.voice.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.normemex.voice.common.R;
import com.normemex.voice.common.utils.LogUtil;

public class LoadingDialog {
    /**
     * Shared by all callers; null means nothing has been shown since the last dismiss.
     */
    private static Dialog dialog;

    public static void show(Context context, String tips) {
        show(context, tips,R.color.transparent) ;
    }

    /**
     * color is a resource id applied as the window background; the two-argument form passes
     * transparent.
     */
    public static void show(Context context, String tips, int color) {
        // A stored dialog that is no longer showing is not reused but replaced by a new one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog =new Dialog(context,R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_loding, null);// 得到加载view
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(color);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Fills the window to the ScreenUtils.getScreenWidth() by ScreenUtils.getScreenHeight() size so the overlay covers the screen.
        layoutParams.height = ScreenUtils.getScreenHeight();
        layoutParams.width = ScreenUtils.getScreenWidth();
        window.setAttributes(layoutParams);
        // Back presses and outside touches cannot close it; only dismiss or the tap handler below
        // do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_load);
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
        LinearInterpolator lirInterpolator = new LinearInterpolator();
        animation.setInterpolator(lirInterpolator);
        if (animation != null) {
            imageView.setAnimation(animation);
        }
        dialog.show();
        // Attached after show to the inflated root view, so a tap anywhere on the overlay closes
        // it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowing()){
                    dismiss();
                }
            }
        });
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                LogUtil.error("XYZ_DIALOG_DISMISS");
            }
        }catch (Exception e){
            LogUtil.error(e.getMessage());
        }finally {
            // Clearing in finally resets the field even when dismiss throws, so the next show
            // starts from scratch.
            dialog = null;
        }
    }

}
