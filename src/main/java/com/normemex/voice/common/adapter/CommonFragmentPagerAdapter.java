/*
 * Feeds a ViewPager from a fixed list of fragments, with optional page titles read from a parallel
 * array at the same index.
 */
package com.normemex.voice.common.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private String[] titles;

	public CommonFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		// With this behavior only the page on screen is resumed, and off-screen pages stay
		// started, so a fragment's onResume runs when its page becomes current.
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.fragments = fragments;
	}

	public CommonFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		this(fm, fragments);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so the pager shows nothing.
		return fragments == null ? 0 : fragments.size();
	}

	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		// Without titles every page title is null, and the titles array must be at least as long
		// as the fragment list or this index throws.
		return titles == null ? null : titles[position];
	}
}
