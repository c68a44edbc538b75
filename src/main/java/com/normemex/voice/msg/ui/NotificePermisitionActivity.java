/*
 * Shows a full-screen dialog layout on a transparent window with two buttons that both close it;
 * only the cancel-id button also records in CacheManager that the notification prompt was closed.
 */
package com.normemex.voice.msg.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.BaseActivity;
import com.normemex.voice.common.utils.MainTabHelper.CacheManager;

public class NotificePermisitionActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        // The window is made transparent and sized to the full display inside getLayoutId, so it
        // happens before the layout id is returned.
        getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(com.normemex.voice.msg.R.color.transparent));
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

        p.width = getResources().getDisplayMetrics().widthPixels; // 宽度设置为屏幕的宽度
        p.height = getResources().getDisplayMetrics().heightPixels; // 高度设置为屏幕的高度
        getWindow().setAttributes(p); // 设置生效
        return com.normemex.voice.msg.R.layout.dialog_checknotifice;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        TextView tvCancle = findViewById(com.normemex.voice.msg.R.id.tv_message_cancel);
        TextView tvConfim = findViewById(com.normemex.voice.msg.R.id.tv_message_confirm);
        tvConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The closed-prompt flag is stored before finishing; the confirm-id button
                // finishes without storing anything.
                CacheManager.getInstance().setNotificationPromptClosed((Boolean) true);
                finish();
            }
        });
    }

}
