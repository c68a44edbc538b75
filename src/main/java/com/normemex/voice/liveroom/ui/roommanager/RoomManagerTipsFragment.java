/*
 * Shows a static help page for room managers. It sets the toolbar title, wires the back button to
 * close the hosting activity, and styles the status bar white with dark icons.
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

public class RoomManagerTipsFragment extends AbsLifecycleFragment<RoomViewModel> {
    private ImageButton backButton;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_room_manager_tips;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        TextView titleText = (TextView) getViewById(R.id.tv_fqbar_title);
        titleText.setText("房间管理员说明");

        // The back button is kept in a field, but it is only used here to attach the click
        // listener that ends the page.
        backButton = (ImageButton) getViewById(R.id.iv_fqbar_left_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
    }

    @Override
    public void initImmersionBar() {
        // fitsSystemWindows keeps the content below the status bar, and dark font keeps the status
        // icons readable against the white status bar color.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
    }
}
