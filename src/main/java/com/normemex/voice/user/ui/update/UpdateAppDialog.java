/*
 * Shows an AppInfoEntity's version and notes. "Now" starts DownLoadApkService with the download
 * URL through the application context, and "later" just dismisses. Whether the update is forced is
 * read from is_force_update in onCreate and again on click.
 */
package com.normemex.voice.user.ui.update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.AppInfoEntity;

/**
 * 新版本提示：显示版本号与更新说明；“立即更新”交给 DownLoadApkService 在后台下载安装包。
 * 强制更新时没有“以后再说”，也不能点外部或返回键关闭。
 */
public class UpdateAppDialog extends Dialog implements View.OnClickListener {

    private final AppInfoEntity appInfo;
    private final Application application;

    public UpdateAppDialog(Activity activity, AppInfoEntity appInfo, Application application) {
        super(activity);
        this.appInfo = appInfo;
        this.application = application;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dialog_update_app);
        // Only the value 1 forces the update; any other value leaves the dialog optional.
        boolean force = appInfo.getIs_force_update() == 1;
        // When not cancelable, the back key does not close the dialog, and the outside-touch flag
        // does the same for taps beyond it.
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
        ((TextView) findViewById(R.id.tv_update_version)).setText("发现新版本 " + appInfo.getApp_version());
        ((TextView) findViewById(R.id.tv_update_content)).setText(appInfo.getVersion_info());
        TextView later = findViewById(R.id.tv_update_later);
        later.setVisibility(force ? View.GONE : View.VISIBLE);
        later.setOnClickListener(this);
        findViewById(R.id.tv_update_now).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_update_now) {
            // With no download URL, a toast shows and the dialog stays open in both modes.
            if (TextUtils.isEmpty(appInfo.getApp_download_url())) {
                ToastUtils.showShort(application.getString(R.string.app_update_check_failed));
                return;
            }
            Intent intent = new Intent(application, DownLoadApkService.class);
            intent.putExtra("apk_download_url", appInfo.getApp_download_url());
            application.startService(intent);
            ToastUtils.showShort(application.getString(R.string.update_download_background));
            // A forced dialog stays on screen after the download starts; with "later" hidden and
            // cancelling disabled, nothing here closes it in that mode.
            if (appInfo.getIs_force_update() == 1) {
                return;
            }
        }
        // Reached by "later", and by "now" on an optional update.
        dismiss();
    }
}
