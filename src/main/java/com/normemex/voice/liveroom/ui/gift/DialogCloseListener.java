/*
 * Click listener that dismisses the dialog it was built with, whichever view was clicked.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.app.Dialog;
import android.view.View;

/**
 * 点击关闭弹窗
 */
public class DialogCloseListener implements View.OnClickListener {

    private final Dialog dialog;

    public DialogCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
