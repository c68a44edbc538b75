/*
 * Shows a recharge guide in a transparent-background AlertDialog, with a close control that only
 * dismisses it and a charge control that dismisses it and then opens the pay page through
 * ComponentRouter. However the dialog goes away, including a tap outside, its dismiss listener
 * posts true on a LiveBus UI event key. Each call to show3 builds and shows a new dialog,
 * replacing the one held in the field.
 */
package com.normemex.voice.liveroom.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;

public class RechargeGuideDialog {
    private final Context context;
    private View chargeButton;
    private AlertDialog dialog;

    public RechargeGuideDialog(Context context) {
        this.context = context;
    }

    public void show3(final Callback2 callback2) {
        if (context == null) {
            return;
        }

        // The dialog is shown before its window content is set, so the inflated layout replaces
        // what AlertDialog has already put in the window.
        dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        View view = LayoutInflater.from(context).inflate(R.layout.ns_recharge_guide_dialog, null);
        chargeButton = view.findViewById(R.id.charge);

        window.setContentView(view);

        View closeView = view.findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the LiveBus event fires before the pay page is opened.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ComponentRouter.openPayPage();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LiveBus.getInstance().post2(EventKeys.uiEventKey144, true);
            }
        });
    }

    public interface Callback2 {
        void onFinish();
    }
}
