/*
 * Screen that only supplies its layout to the lifecycle base class, which is typed with
 * BuildRoomViewModel.
 */
package com.normemex.voice.livehall.ui.activitys;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.ui.vm.BuildRoomViewModel;

public class BuildRoomActivity extends AbsLifecycleActivity<BuildRoomViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.hall_dialog_user_build_room;
    }
}
