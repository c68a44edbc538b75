/*
 * Screen listing the app's licences and certificates. Tapping an entry opens AdvertiseActivity
 * with a fixed image or page address and a title, and the back button closes the screen. Every
 * click goes through the one onClick, which picks the action by view id.
 */
package com.normemex.voice.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.BaseActivity;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;

public class LicenseActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_license;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_fqbar_title);
        title.setText("相关许可证");

        findViewById(R.id.license).setOnClickListener(this);
        findViewById(R.id.wenwangwen).setOnClickListener(this);
        findViewById(R.id.icp).setOnClickListener(this);
        findViewById(R.id.license2).setOnClickListener(this);
        findViewById(R.id.license3).setOnClickListener(this);
    }

    /**
     * Launcher that passes no extras, so the screen needs no input.
     */
    public static void open(Context context){
        context.startActivity(new Intent(context, LicenseActivity.class));
    }

    @Override
    public void onClick(View v) {
        // An if/else chain on view ids. An id that matches none of the branches is ignored.
        int i = v.getId();
        if (i == R.id.iv_fqbar_left_btn) {
            finish();
        } else if (i == R.id.license) {
            // Each branch passes the address first and the display title second.
            AdvertiseActivity.open(this, "https://upload.app.example/img/zizhi/zhizhao.png", "营业执照");
        } else if (i == R.id.wenwangwen) {
            AdvertiseActivity.open(this, "https://upload.app.example/img/zizhi/banquan.jpg", "示例App软件著作权许可证");
        } else if (i == R.id.icp) {
            AdvertiseActivity.open(this, "https://upload.app.example/img/zizhi/xukezheng.png", "网络文化经营许可证");
        } else if (i == R.id.license2) {
            AdvertiseActivity.open(this, "https://upload.app.example/img/zizhi/icp_6.jpg", "增值电信业务许可证");
        } else if (i == R.id.license3) {
            AdvertiseActivity.open(this, "https://h5.app.example/activity/zizhi?type=1", "鄂ICP备00000000号-1");
        }
    }
}
