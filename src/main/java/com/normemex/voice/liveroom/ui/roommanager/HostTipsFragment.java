/*
 * Shows a static help page about the room host role, with a title, a back button that finishes the
 * hosting activity, and a white status bar with dark icons.
 */
package com.normemex.voice.liveroom.ui.roommanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.RoomViewModel;

public class HostTipsFragment extends AbsLifecycleFragment<RoomViewModel> {


    private ImageButton backButton;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_host_tips;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        TextView title = getViewById(R.id.tv_fqbar_title);
        title.setText("房间主持人说明");
        backButton = getViewById(R.id.iv_fqbar_left_btn);
        // The back button closes the whole activity rather than popping the fragment.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    public void initImmersionBar() {
        // Dark status bar text is needed because the bar color is white.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
    }

}
