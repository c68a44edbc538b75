/*
 * A notification settings screen with one vibration switch, backed by SpUtils under the key
 * "sp_en_able_msg_vibrator". The switch starts from the stored value, which defaults to true when
 * the key is absent. Each accepted click writes the switch's new checked state back.
 */
package com.normemex.voice.user.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.SpUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.vm.SettingViewModel;

public class NotifyFragment extends AbsLifecycleFragment<SettingViewModel> implements View.OnClickListener {


    private Switch vibrationSwitch;


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        TextView titleView = (TextView) getViewById(R.id.tv_fqbar_title);
        titleView.setText("新消息通知");
        vibrationSwitch = (Switch) getViewById(R.id.vibrator);


        // A click listener, not a checked-change listener, is used, so the setChecked call below
        // that restores the saved value does not write it back again.
        vibrationSwitch.setOnClickListener(this);


        boolean enableVibrator = SpUtils.getBoolean("sp_en_able_msg_vibrator", true);

        vibrationSwitch.setChecked(enableVibrator);
        getViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        setupViews();

    }


    private void setupViews() {


    }

    @Override
    protected void dataObserver() {
        super.dataObserver();




    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_notify_setting;
    }


    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
    }


    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)

                .init();


    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vibrator) {
            // A click that ClickUtils rejects as too fast returns before saving, so the stored
            // value keeps its earlier state.
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            SpUtils.putBoolean("sp_en_able_msg_vibrator", vibrationSwitch.isChecked());
        }
    }


}
