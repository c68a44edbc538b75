/*
 * Builds the settings screen: a titled toolbar with a back button, a RecyclerView of menu rows
 * filled from a string array, and a footer holding a log-out button. Row clicks open pages chosen
 * by position, and the mapping differs for anchors because their list loses one row. Logging out
 * has two stages. The confirm dialog resets app-wide flags, calls the view model's logout and
 * shows a loading dialog. A LiveBus observer on the view model's clearBlacklistTag key then logs
 * the account out and restarts the app, while onPause shows a toast and closes the loading dialog
 * once AppContext.currentUser is null.
 */
package com.normemex.voice.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.repository.AccountManager;
import com.normemex.voice.common.dialog.ConfirmDialogs.ConfirmDialog;
import com.normemex.voice.common.dialog.ConfirmDialogs.ConfirmListener;
import com.normemex.voice.common.dialog.LoadingDialog;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.MainTabHelper;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.MineItemData;
import com.normemex.voice.user.ui.adapter.MyAdapter;
import com.normemex.voice.user.ui.fragment.AccountFragment;
import com.normemex.voice.user.ui.fragment.CommonFragment;
import com.normemex.voice.user.ui.fragment.NotifyFragment;
import com.normemex.voice.user.ui.fragment.PrivacyFragment;
import com.normemex.voice.user.ui.itemdecoration.SettingItemDecoration;
import com.normemex.voice.user.ui.vm.SettingViewModel;

import java.util.ArrayList;
import java.util.List;

public class UserSettingActivity extends AbsLifecycleActivity<SettingViewModel> {

    private RecyclerView mRvList;
    private final List<MineItemData> mList = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Assigned by getFooterView, so that call must come before initViews attaches the click
     * listener to it.
     */
    private TextView mTvExitLogin;
    /**
     * Set only by the LiveBus logout handler; onPause reads it to decide whether to show the
     * log-out success toast.
     */
    private boolean isLogout = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_setting;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause but acts only while AppContext.currentUser is null; the loading
        // dialog it closes is the one shown by the confirm handler in showExitLoginDialog.
        if (AppContext.currentUser == null) {
            if (isLogout) {
                ToastUtils.showShort("退出成功");
            }
            if (LoadingDialog.isShowing()) {
                LoadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // Observes the LiveBus channel keyed by the view model's clearBlacklistTag for as long as
        // this activity's lifecycle allows; the Boolean received is passed on, but handleLogout
        // never reads it.
        LiveBus.getInstance().<Boolean>getLiveData(mViewModel.clearBlacklistTag, Boolean.class)
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleLogout((Boolean) o);
                    }

                    public void handleLogout(Boolean tag) {
                        // Set first, so that a later onPause with no current user shows the
                        // success toast.
                        isLogout = true;
                        ComponentRouter.exitLogin();
                        ComponentRouter.dismissFloat();
                        AccountManager.getInstance().logout();
                        rebootApp();

                    }
                });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        ((TextView) findViewById(R.id.tv_fqbar_title)).setText("设置");
        View.OnClickListener onClickListener = v -> finish();
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(onClickListener);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mAdapter = new MyAdapter();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(mAdapter);
        // getFooterView also assigns mTvExitLogin, so this call must come before the
        // setOnClickListener below, or that call would use an unset field.
        mAdapter.addFooterView(getFooterView());
        mRvList.addItemDecoration(new SettingItemDecoration());
        mTvExitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track("H44");
                showExitLoginDialog();
            }
        });
        // Positions index the adapter's data rows, which follow the order of the icons array. For
        // non-anchors, 0 to 5 are account, privacy, notify, common, feedback and about-us.
        // initData removes row 3 for anchors, so their later rows shift up: 3 becomes feedback and
        // 4 becomes about-us.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (position) {
                case 0:
                    SubPageActivity.startSubPageActivity(this, AccountFragment.class, null);
                    EventTracker.track("H38");
                    break;
                case 1:
                    SubPageActivity.startSubPageActivity(this, PrivacyFragment.class, null);
                    EventTracker.track("H39");
                    break;
                case 2:
                    SubPageActivity.startSubPageActivity(this, NotifyFragment.class, null);
                    EventTracker.track("H40");
                    break;
                case 3:
                    if (isAnchor()) {
                        startActivity(new Intent(this, FeedBackActivity.class));
                    } else {
                        EventTracker.track("H41");
                        SubPageActivity.startSubPageActivity(this, CommonFragment.class, null);
                    }
                    break;
                case 4:
                    if (isAnchor()) {
                        startActivity(new Intent(this, AboutUsActivity.class));
                        EventTracker.track("H20");
                    } else {
                        startActivity(new Intent(this, FeedBackActivity.class));
                    }

                    break;
                case 5:
                    startActivity(new Intent(this, AboutUsActivity.class));
                    EventTracker.track("H20");
                    break;
                default:
                    break;
            }
        });
        initData();
    }

    private void initData() {
        // Row i takes icons[i] unless its label is swapped, so the icon list must stay in the same
        // order as this string array.
        String[] names = getResources().getStringArray(R.array.vv_user_mine_item_name);
        int[] icons = new int[]{
                R.mipmap.icon_setting_account,
                R.mipmap.icon_setting_privacy,
                R.mipmap.icon_setting_notify,
                R.mipmap.icon_setting_common,
                R.mipmap.icon_feedback,
                R.mipmap.icon_about_us,
        };

        // An anchor also counts as a broker, because isBroker is true when either flag is 1. With
        // no current user, both flags stay false.
        boolean isAnchor = false;
        boolean isBroker = false;
        if (AppContext.getCurrentUser() != null && AppContext.getCurrentUser().getIs_anchor() == 1) {
            isAnchor = true;
        }
        if (AppContext.getCurrentUser() != null && (AppContext.getCurrentUser().getIs_anchor() == 1 || AppContext.getCurrentUser().getIs_broker() == 1)) {
            isBroker = true;
        }
        // A row whose text equals the first fixed label becomes the live entry with icon_my_live
        // for anchors. One equal to the second label becomes the guild entry with icon_my_guild
        // for brokers. Every other row keeps its own name and the icon at the same index.
        for (int i = 0; i < names.length; i++) {
            MineItemData data = new MineItemData();
            if (isAnchor && TextUtils.equals("申请签约", names[i])) {
                data.itemName = "我的直播";
                data.itemDrawadleId = R.mipmap.icon_my_live;
            } else if (isBroker && TextUtils.equals("公会入驻", names[i])) {
                data.itemName = "我的公会";
                data.itemDrawadleId = R.mipmap.icon_my_guild;
            } else {
                data.itemName = names[i];
                data.itemDrawadleId = icons[i];
            }
            mList.add(data);
        }
        mAdapter.addData(mList);
        // For anchors, row 3 (common settings in icon order) is removed after the rows are added,
        // which is why the click switch shifts for anchors; the size check keeps index 3 in range.
        if (isAnchor) {
            if (!mList.isEmpty()) {
                if (mList.size() > 3) {
                    removeItem(3);
                }
            }
        }
    }

    /**
     * Edits the adapter's data list directly, then reports the removal and rebinds the rows from
     * that position on so their bound positions stay current.
     */
    public void removeItem(int position) {
        mAdapter.getData().remove(position);
        mAdapter.notifyItemRemoved(position);
        mAdapter.notifyItemRangeChanged(position, mAdapter.getData().size());
    }


    private void rebootApp() {
        LifecycleUtils.restart();
    }


    /**
     * Confirm runs the first stage of logout; cancel only closes the dialog.
     */
    public void showExitLoginDialog() {
        new ConfirmDialog(this)
                .setTitle((CharSequence) null)
                .setMessage("是否退出登录？")
                .setCancelText("取消")
                .setDismissOnClick(true)
                .setConfirmText("确认")
                .setListener(new ConfirmListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        AppContext.isForeground = false;
                        AppContext.isLiveBusInit = false;
                        AppContext.isNetworkAvailable = false;
                        AppContext.isForeground = false;
                        ComponentRouter.dismissFloat();
                        ComponentRouter.exitLogin();
                        // The loading dialog shown next stays up until onPause finds no current
                        // user.
                        mViewModel.logout();
                        LoadingDialog.show(UserSettingActivity.this, "正在退出...");
                        // Resets the three stored sync, update and play timestamps to 0 before the
                        // next session.
                        MainTabHelper.AppConfigPrefs.getInstance().setLastSyncTime(0L);
                        MainTabHelper.AppConfigPrefs.getInstance().setLastUpdateTime(0L);
                        MainTabHelper.AppConfigPrefs.getInstance().setLastPlayTime(0L);
                        AppContext.isRecording=false;
                        AppContext.isPaused=false;
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Inflates with mRvList as the layout parent but not attached (false), so the footer gets list
     * layout params; addFooterView does the attaching.
     */
    private View getFooterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_setting_foot_view, mRvList, false);
        mTvExitLogin = view.findViewById(R.id.exit_login);
        return view;
    }


    /**
     * Reads the current user on every call, so it reflects the user at click time; with no user,
     * the result is false.
     */
    public boolean isAnchor() {
        UserEntity user = AppContext.getCurrentUser();
        if (user == null) {
            return false;
        }
        return AppContext.getCurrentUser().getIs_anchor() == 1;
    }
}
