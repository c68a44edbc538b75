/*
 * Shows a message-center page that only displays its empty state. The no-data panel is made
 * visible with a fixed image and hint text, and no data is loaded or observed here.
 */
package com.normemex.voice.msg.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.msg.R;

public class ConfigMessageCenterFragment extends AbsLifecycleFragment<MessageCenterViewModel> {

    @Override
    public int getLayoutResId() {
        return R.layout.msg_fragment_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initEmptyView();
    }

    private void initEmptyView() {
        getViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
        ImageView hiht_bg = getViewById(R.id.iv_hiht_bg);
        TextView tv_hiht = getViewById(R.id.tv_hiht);
        hiht_bg.setImageResource(R.mipmap.icon_im_no_data);
        tv_hiht.setText(R.string.tips_no_im_msg);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Runs after the base setup, so this dark status-bar font is applied on top of whatever
        // the base class configured.
        ImmersionBar.with(this, true).statusBarDarkFont(true).init();
    }

}
