/*
 * A privacy settings screen with switches for showing room state, message do-not-disturb,
 * encounter recommendation and stealth, plus links to the blacklist, a noble hint and the feedback
 * page. Initial states of the first three switches come from the UserEntity event after
 * fetchUserInfo. Stealth is shown only when the current user's noble_id is 8, using the stealth
 * value stored in AppContext. Each switch click saves its new checked state in a field and sends
 * it through the view model. The matching LiveBus result re-applies that field and shows a toast
 * when the result is true.
 */
package com.normemex.voice.user.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.activity.BlackListActivity;
import com.normemex.voice.user.ui.activity.FeedBackActivity;
import com.normemex.voice.user.ui.vm.SettingViewModel;

public class PrivacyFragment extends AbsLifecycleFragment<SettingViewModel> implements View.OnClickListener {


    private Switch showRoomSwitch;
    private Switch messageSwitch;
    private Switch encounterSwitch;
    private Switch stealthSwitch;
    /**
     * This and the other boolean fields hold the value sent with the latest request, so the result
     * observer can re-apply it to the switch.
     */
    private boolean showRoomOn;
    private TextView blacklistView;
    private boolean messageDisturb;
    private boolean encounterRecommend;
    private boolean stealthOn;
    private TextView nobleKingView;
    private TextView logoffView;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        showRoomSwitch = (Switch) getViewById(R.id.showRoomState);
        messageSwitch = (Switch) getViewById(R.id.sw_message);
        encounterSwitch = (Switch) getViewById(R.id.sw_encounter);
        stealthSwitch = (Switch) getViewById(R.id.sw_mysterious);
        blacklistView = (TextView) getViewById(R.id.tv_blacklist);
        nobleKingView = (TextView) getViewById(R.id.tv_noble_king);
        logoffView = (TextView) getViewById(R.id.tv_logoff);


        showRoomSwitch.setOnClickListener(this);
        messageSwitch.setOnClickListener(this);
        encounterSwitch.setOnClickListener(this);
        blacklistView.setOnClickListener(this);
        stealthSwitch.setOnClickListener(this);
        nobleKingView.setOnClickListener(this);
        logoffView.setOnClickListener(this);

        TextView titleView = (TextView) getViewById(R.id.tv_fqbar_title);
        titleView.setText("隐私");


        getViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        observeStatus();
        updateStealthVisibility();

    }

    private void observeStatus() {

        mViewModel.fetchUserInfo();
        stealthSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("fdfdfgggll", (isChecked ?1:0)+"");
            }
        });


    }

    private void updateStealthVisibility() {
        int noble_id = AppContext.getCurrentUser().getNoble_id();
        // Only noble_id 8 replaces the hint text with the stealth switch. Other users keep the
        // hint, and the switch keeps its layout visibility.
        boolean isNobleKing = noble_id == 8;
        if (isNobleKing) {
            int stealth = AppContext.getCurrentUser().getStealth();
            nobleKingView.setVisibility(View.GONE);
            stealthSwitch.setVisibility(View.VISIBLE);
            stealthSwitch.setChecked(stealth == 1);
        }
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        LiveBus.getInstance().getEvent(mViewModel.uidKey, UserEntity.class).observe(this, new Observer<UserEntity>() {
            @Override
            public void onChanged(UserEntity userEntity) {
                // A null user leaves the three switches in their layout state.
                if (userEntity == null) return;
                showRoomSwitch.setChecked(userEntity.isShowRoomState());
                messageSwitch.setChecked(!userEntity.isNotdisturb());
                encounterSwitch.setChecked(!userEntity.isIsslide());

            }
        });
        LiveBus.getInstance().getLiveData((Object) mViewModel.trackRoomKey, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    showRoomSwitch.setChecked(showRoomOn);
                    if (showRoomOn) {
                        ToastUtils.showShort("已开启展示在房间中状态");
                    } else {
                        ToastUtils.showShort("已隐藏在房间中状态");
                    }
                }
            }
        });
        LiveBus.getInstance().getLiveData((Object) mViewModel.notDisturbKey, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {

                    messageSwitch.setChecked(messageDisturb);
                    if (messageDisturb) {
                        EventTracker.trackEvent("H42");
                        ToastUtils.showShort("已开启消息防打扰");
                    } else {
                        ToastUtils.showShort("已关闭消息防打扰");
                    }
                }
            }
        });
        LiveBus.getInstance().getLiveData((Object) mViewModel.slideKey, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    encounterSwitch.setChecked(encounterRecommend);
                    if (encounterRecommend) {
                        ToastUtils.showShort("已开启邂逅推荐");
                    } else {
                        ToastUtils.showShort("已取消邂逅推荐");
                        EventTracker.trackEvent("H43");
                    }

                }
            }
        });

        LiveBus.getInstance().getLiveData((Object) mViewModel.stealthKey, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    stealthSwitch.setChecked(stealthOn);
                    if (stealthOn) {
                        EventTracker.trackEvent("I18");
                        ToastUtils.showShort("已开启神秘人");
                        // Updates the cached user as well, so updateStealthVisibility shows the
                        // new stealth value when this screen is built again.
                        AppContext.getCurrentUser().setStealth(1);
                    } else {
                        ToastUtils.showShort("已关闭神秘人");
                        AppContext.getCurrentUser().setStealth(0);
                    }
                } else {
                    // On a false result the switch is set to the opposite of the requested value,
                    // undoing the user's toggle. The other three result observers do nothing on
                    // false.
                    stealthSwitch.setChecked(!stealthOn);

                }
            }
        });
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_privacy_setting;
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
        if (v.getId() == R.id.showRoomState) {
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            showRoomOn = showRoomSwitch.isChecked();
            // The sent value is inverted: a checked switch sends "0" and an unchecked one sends
            // "1".
            mViewModel.setTrackRoom(showRoomOn ? "0" : "1");

        } else if (v.getId() == R.id.sw_message) {
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            messageDisturb = messageSwitch.isChecked();
            // Here a checked switch sends "1".
            mViewModel.setNotDisturb(messageDisturb ? "1" : "0");

        } else if (v.getId() == R.id.sw_encounter) {
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            encounterRecommend = encounterSwitch.isChecked();

            mViewModel.setSlide(encounterRecommend ? "1" : "0");

        } else if (v.getId() == R.id.tv_blacklist) {
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            startActivity(new Intent(getActivity(), BlackListActivity.class));
        } else if (v.getId() == R.id.sw_mysterious) {
            // When either AppContext flag is true, the click is undone with toggle() and no
            // request is sent. toggle() does not fire this click listener again.
            if (AppContext.isNetworkAvailable || AppContext.isForeground) {
                ToastUtils.showShort("直播间内无法开关神秘人");
                stealthSwitch.toggle();
                return;
            }
            // The fast-click check comes after the flag check, so a blocked toggle is always
            // undone, even on a fast click.
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            stealthOn = stealthSwitch.isChecked();
            Log.e("fdfdfggg", (stealthOn ? 1 : 0) + "");
            mViewModel.setStealth(stealthOn ? 1 : 0);
        } else if (v.getId() == R.id.tv_noble_king) {
            ToastUtils.showShort("快去开启至尊王者吧~");
        } else if (v.getId() == R.id.tv_logoff) {

            startActivity(new Intent(getActivity(), FeedBackActivity.class));

        }
    }

}
