/*
 * Hands a pager a fixed, caller-built list of fragments, one per page, in list order.
 */
package com.normemex.voice.livehall.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The friend tab's pages (online users, rooms).
 */
public class RoomFriendChildAdapter extends FragmentPagerAdapter {

    /**
     * Held as given, not copied; the page count and order follow this list.
     */
    private final List<Fragment> fragments;

    public RoomFriendChildAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the page on screen is resumed, and the other pages stay at most started, so work
        // tied to onResume runs just for the visible page.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
