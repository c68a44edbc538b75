package com.normemex.voice.user.ui.activity;

import android.os.Bundle;

import com.normemex.voice.common.base.AbstractCommonViewActivity;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.mine.ManagerTrueLoveFragment;
import com.normemex.voice.user.ui.mine.MineTrueLoveFragment;
import com.normemex.voice.user.ui.mine.MineViewModel;

/**
 * 真爱 from the live settings: a host manages their own true-love fan group, anyone else sees the
 * hosts they are a true love of.
 */
public class TrueLoveActivity extends AbstractCommonViewActivity<MineViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.my_activity_true_love;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // A missing user counts as not a host; only is_anchor == 1 is a host.
        boolean host = AppContext.getCurrentUser() != null && AppContext.getCurrentUser().getIs_anchor() == 1;
        setTitle(host ? "我的真爱团" : "我的真爱");
        // After recreation the fragment manager restores the fragment itself; replacing it again
        // would throw away its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, host ? ManagerTrueLoveFragment.newInstance() : MineTrueLoveFragment.newInstance())
                    .commit();
        }
    }
}
