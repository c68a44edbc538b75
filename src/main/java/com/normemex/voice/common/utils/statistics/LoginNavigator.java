/*
 * Shows a confirm dialog with no title and the bind_phone_msg text. Confirming opens the bind flow
 * through ComponentRouter.openWithBind, and cancelling dismisses the dialog. The class keeps no
 * state between calls.
 */
package com.normemex.voice.common.utils.statistics;

import androidx.fragment.app.FragmentActivity;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.normemex.voice.common.R;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.utils.links.ComponentRouter;

public class LoginNavigator {

    public static void openLogin(FragmentActivity activity) {
        //1.弹框提示
        new ConfirmDialogs.ConfirmDialog(activity).setTitle((CharSequence) null).setMessage(activity.getString(R.string.bind_phone_msg)).setCancelText("取消").setDismissOnClick(true).setConfirmText("去验证").setListener(new ConfirmDialogs.ConfirmListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                //2.去绑定手机
                ComponentRouter.openWithBind(new IComponentCallback() {
                    @Override
                    public void onResult(CC cc, CCResult result) {
                    }
                });
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                // The cancel handler dismisses the dialog itself.
                dialog.dismiss();
            }
        }).show();
    }



}
