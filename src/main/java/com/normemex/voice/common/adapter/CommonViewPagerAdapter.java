/*
 * Shows a prebuilt list of views as ViewPager pages, attaching each view to the pager when its
 * page is created and detaching it when the page is destroyed.
 */
package com.normemex.voice.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CommonViewPagerAdapter extends PagerAdapter {
	private final List<View> views;
	private String[] titles;

	public CommonViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		View view = views.get(position);
		// The view itself is returned as the page key, which isViewFromObject compares by
		// identity.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		// Removes the same list entry that instantiateItem added, so the view has no parent and
		// can be added again when its page returns.
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}
}
