/*
 * Decides whether to offer an app update, using an app-info entity passed in the "appInfo"
 * argument or, failing that, one loaded through SettingViewModel and delivered over LiveBus. Both
 * paths end in handlerAppInfo, which compares the entity's version code with the installed one. A
 * newer version shows UpdateAppDialog, and the fragment removes itself when that dialog is
 * dismissed. Otherwise the fragment removes itself at once. It draws no view of its own:
 * onCreateView returns null and the layout id is 0.
 */
package com.normemex.voice.user.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.user.data.model.AppInfoEntity;
import com.normemex.voice.user.ui.update.UpdateAppDialog;
import com.normemex.voice.user.ui.vm.SettingViewModel;

public class CheckUpdateAppFragment extends AbsLifecycleFragment<SettingViewModel> {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.error("---onCreateView---");

        // A supplied entity is handled straight away, so no load or observer is set up.
        if (getArguments() != null && getArguments().getSerializable("appInfo") != null) {
            AppInfoEntity appInfoEntity = (AppInfoEntity) getArguments().getSerializable("appInfo");
            handlerAppInfo(appInfoEntity);
        } else {
            // dataObserver reads mViewModel.clearMessageTag, so the view model must exist before
            // that call.
            mViewModel = new SettingViewModel(AppContext.application);
            mViewModel.loadAppInfo();
            dataObserver();
        }
        return null;
    }

    @Override
    protected void dataObserver() {
        // The result of loadAppInfo arrives on this key, and delivery is tied to the fragment's
        // lifecycle.
        LiveBus.getInstance().getLiveData((Object) mViewModel.clearMessageTag, AppInfoEntity.class)
                .observe(CheckUpdateAppFragment.this, this::handlerAppInfo);
    }


    private void handlerAppInfo(AppInfoEntity entity) {
        LogUtil.error("---handlerAppInfo---");

        // commitAllowingStateLoss lets the removal go through even after the host has saved its
        // state.
        if (entity == null || entity.getIs_show_update() == 0) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        int versionCode = LifecycleUtils.getVersionCode();
        // Example: server code 12 against installed 11 shows the dialog, while 11 against 11 takes
        // the else branch.
        if (entity.getVersion_code() > versionCode) {
            UpdateAppDialog dialog = new UpdateAppDialog(getActivity(), entity, AppContext.application);
            dialog.setOnDismissListener(this::onDialogDismiss);
            dialog.show();

            AppContext.isPaused = true;
        } else {
            if (getArguments() == null) return;

            // The toast appears only when the caller passed isToast as true.
            if (getArguments().getBoolean("isToast")) {
                ToastUtils.showShort("已经是最新版本了~");
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    private void onDialogDismiss(DialogInterface dialog) {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }


    @Override
    public int getLayoutResId() {
        return 0;
    }
}
