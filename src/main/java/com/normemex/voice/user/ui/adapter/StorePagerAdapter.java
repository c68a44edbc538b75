/*
 * Serves a list of Fragments to a ViewPager. The list is held by reference as given. Before
 * setFragments is called, the pager sees zero pages, so getItem is not reached while the list is
 * null.
 */
package com.normemex.voice.user.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 装扮商店页的viewPager的适配器
 */
public class StorePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public StorePagerAdapter(FragmentManager fm, int behavior) {
        // The behavior flag goes straight to FragmentPagerAdapter, which uses it to decide
        // lifecycle state for off-screen fragments.
        super(fm, behavior);

    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : (fragments.size());
    }
}
