/*
 * Hosts the recommended and local music tabs in a ViewPager. It keeps the local fragment so the
 * toolbar reload button can rescan with a success toast, and shows that button only while the
 * local tab is selected. The back button finishes the activity.
 */
package com.normemex.voice.liveroom.ui.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.RoomViewModel;

import java.util.ArrayList;

public class MusicActivity extends AbsLifecycleActivity<RoomViewModel> implements View.OnClickListener {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private final String[] mTitles = {"推荐歌单", "本地音乐"};
    private ImageView ivBack;
    private ImageView ivReloadLocalMusic;
    private LocalMusicFragment localMusicFragment;

    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, MusicActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires a new task, so the flag is
            // added only in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        viewPager = findViewById(R.id.vp_music);
        tabLayout = findViewById(R.id.tab_music);
        ivBack = findViewById(R.id.iv_toolbar_back);
        ivReloadLocalMusic = findViewById(R.id.iv_reload_local_music);
        ivBack.setOnClickListener(this);
        ivReloadLocalMusic.setOnClickListener(this);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new RecommendMusicFragment());
        localMusicFragment = new LocalMusicFragment();
        fragmentList.add(localMusicFragment);
        // With two pages, a limit of 2 keeps both fragments alive, so the local list and its
        // upload observer survive tab switches.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager, mTitles, this, fragmentList);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The keyboard is hidden on every page change, since the local tab's search box
                // may hold focus.
                cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(viewPager);
                // Position 1 is the local tab, matching the order of fragmentList and mTitles.
                if (position == 1) {
                    ivReloadLocalMusic.setVisibility(View.VISIBLE);
                } else {
                    ivReloadLocalMusic.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_toolbar_back) {
            finish();
        } else if (id == R.id.iv_reload_local_music) {
            if (localMusicFragment != null) {
                // Passing true makes the rescan show its success toast.
                localMusicFragment.syncLocalMusic(true);
            }
        }
    }
}
