/*
 * Builds a screen with a title bar, a back button that closes the activity, a tab strip and a view
 * pager, on the lifecycle fragment with the viewer view model. initView finds these views, then
 * hands the pager and the tabs to their own init methods. The status bar setup moves the title bar
 * down by the inherited notchScreenHeight. Other code can open a room through openRoom.
 */
package com.normemex.voice.user.ui.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.widget.tablayout.SlidingScaleTabLayout;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.RoomInfo;

public class InteractionFragment extends AbsLifecycleFragment<HomeViewerViewModel> implements View.OnClickListener {

    private ViewPager viewPager;
    private RelativeLayout titleLayout;
    private final String[] tabTitles = {"语音邂逅", "访客列表"};
    private SlidingScaleTabLayout tabLayout;


    @Override
    public int getLayoutResId() {
        return R.layout.user_interaction_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        viewPager = getViewById(R.id.vp);
        titleLayout = getViewById(R.id.rl_title);
        getViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tabLayout=getViewById(R.id.tablayout);
        initViewPager();
        initTabs();
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();


    }

    @Override
    public void initImmersionBar() {
        // The super call runs first, then the title margin is applied, then the dark status bar
        // font is set for this fragment.
        super.initImmersionBar();
        applyTitleMargin();
        ImmersionBar.with(this, true)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void applyTitleMargin() {
        // The cast requires the title layout's parent to be a ConstraintLayout. Any other parent
        // makes this throw ClassCastException.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
        // The top margin is set to the inherited notchScreenHeight value, replacing whatever
        // margin the layout gave.
        params.topMargin = notchScreenHeight;
        titleLayout.setLayoutParams(params);
    }

    private void showBindPhoneDialog() {
        new ConfirmDialogs.ConfirmDialog(getActivity())
                .setTitle((CharSequence) null)
                .setMessage(getString(R.string.bind_phone_msg))
                .setCancelText("取消")
                .setDismissOnClick(true)
                .setConfirmText("去验证")
                .setListener(new ConfirmDialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        ComponentRouter.openWithBind(new IComponentCallback() {
                            @Override
                            public void onResult(CC cc, CCResult result) {

                            }
                        });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void openRoom(RoomInfo info) {
        // The room id is passed as the string form of the info's rid.
        RoomNavigator.openRoom(getActivity(), "" + info.getRid());
    }

    private void initViewPager() {
    }

    private void initTabs() {
    }
}
