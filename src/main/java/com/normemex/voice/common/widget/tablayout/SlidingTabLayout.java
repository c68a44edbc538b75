/*
 * Keeps a horizontally scrolling row of tabs in step with a ViewPager. setViewPager rebuilds one
 * tab per title and registers this view as a page listener. A tap only asks the pager to switch
 * pages; onPageSelected then records currentTab, restyles the titles, scrolls the tab toward the
 * middle and notifies the listener. The container's children, titleViews and dotViews share one
 * index per page, so all three are rebuilt together.
 */
package com.normemex.voice.common.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normemex.voice.common.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager上方的标签栏：每页一个标题，选中的标题加粗变色并在下面画指示条，标题右上角可显示小红点
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int UNSELECTED_COLOR = 0xFF999999;
    private static final int INDICATOR_COLOR = 0xFFFF5C7C;

    /**
     * A HorizontalScrollView takes a single child, so every tab lives in this container.
     */
    private final LinearLayout tabsContainer;
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<View> dotViews = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    /**
     * This is the index of the styled and indicated tab. It is set from the pager, never by a tap
     * directly.
     */
    private int currentTab;
    private boolean tabSpaceEqual;
    private float tabWidth;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        // Stretches the container to at least the viewport width, which equal-width mode needs in
        // order to fill the row.
        setFillViewport(true);
        // View groups skip onDraw by default; without this call, the indicator would never be
        // painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(INDICATOR_COLOR);
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        this.viewPager = viewPager;
        // Removing the listener first keeps repeated calls from registering it twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        titleViews.clear();
        dotViews.clear();
        for (int i = 0; i < titles.length; i++) {
            addTab(i, titles[i]);
        }
        // This is read after the tabs exist. If the pager's item lies beyond the titles, no
        // indicator is drawn because getChildAt returns null.
        currentTab = viewPager.getCurrentItem();
        updateTabStyles();
    }

    /** setViewPager的另一个名字 */
    public void a(ViewPager viewPager, String[] titles) {
        setViewPager(viewPager, titles);
    }

    /** 先给ViewPager装上由fragments组成的适配器，再绑定标题 */
    public void setViewPager(ViewPager viewPager, String[] titles, FragmentActivity activity, final ArrayList<Fragment> fragments) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page's fragment. The
        // adapter reads the fragments list on every call through get and size.
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // The adapter is set first, so getCurrentItem in setViewPager reads the new adapter's
        // page.
        setViewPager(viewPager, titles);
    }

    private void addTab(final int position, String title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(15);
        int padding = (int) (12 * density);
        titleView.setPadding(padding, 0, padding, 0);
        tab.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        View dot = new View(getContext());
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(Color.RED);
        dot.setBackground(dotShape);
        dot.setVisibility(GONE);
        // The dot is a 6dp red oval pinned to the tab's top-end corner, 8dp down, and hidden until
        // showDot.
        int dotSize = (int) (6 * density);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END);
        dotParams.topMargin = (int) (8 * density);
        tab.addView(dot, dotParams);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected tab reports a reselect. Any other tap goes through the
                // pager, so styling and scrolling happen in onPageSelected.
                if (position == currentTab) {
                    if (listener != null) listener.onTabReselect(position);
                } else {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        tabsContainer.addView(tab, tabLayoutParams());
        titleViews.add(titleView);
        dotViews.add(dot);
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // Equal mode wins over a fixed width: zero width with weight 1 splits the container.
        // Otherwise tabWidth in dp becomes pixels, for example 80dp at density 2.75 is 220px.
        if (tabSpaceEqual) return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        if (tabWidth > 0) return new LinearLayout.LayoutParams((int) (tabWidth * density), LayoutParams.MATCH_PARENT);
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /** true时标签平分整行宽度 */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        // Weights need a container as wide as the row, so equal mode switches the container to
        // MATCH_PARENT.
        tabsContainer.getLayoutParams().width = tabSpaceEqual ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        refreshTabParams();
    }

    /** 每个标签的固定宽度(dp)，0为按内容 */
    public void setTabWidth(float tabWidthDp) {
        this.tabWidth = tabWidthDp;
        refreshTabParams();
    }

    /**
     * Reapplies the current mode to existing tabs. Tabs added later get it from addTab, so either
     * setter may be called before or after setViewPager.
     */
    private void refreshTabParams() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
        requestLayout();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        if (viewPager != null) viewPager.setCurrentItem(position);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return titleViews.size();
    }

    public TextView getTitleView(int position) {
        return titleViews.get(position);
    }

    public void showDot(int position) {
        // Positions outside the tab range are ignored.
        if (position >= 0 && position < dotViews.size()) dotViews.get(position).setVisibility(VISIBLE);
    }

    public void hideDot(int position) {
        if (position >= 0 && position < dotViews.size()) dotViews.get(position).setVisibility(GONE);
    }

    /** 选中的标题加粗、深色，其他浅色 */
    protected void updateTabStyles() {
        for (int i = 0; i < titleViews.size(); i++) {
            TextView titleView = titleViews.get(i);
            boolean selected = i == currentTab;
            titleView.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            titleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // invalidate makes onDraw move the indicator to the new currentTab.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        // Centers the tab in the visible width: a 1080px view and a tab at left 900 with width 200
        // give 460. HorizontalScrollView clamps targets outside its scroll range.
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        if (listener != null) listener.onTabSelect(position);
    }

    /**
     * This is left empty, so the indicator jumps on selection rather than following the drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        // Nothing is drawn before tabs exist or when currentTab has no tab.
        if (tab == null) return;
        float indicatorWidth = 16 * density;
        float indicatorHeight = 3 * density;
        float center = tab.getLeft() + tab.getWidth() / 2f;
        float bottom = getHeight() - 2 * density;
        // At density 2, the indicator is 32 by 6 px, sits 4 px above the bottom and is centered on
        // the tab; its 3 px corner radii round its ends fully.
        canvas.drawRoundRect(center - indicatorWidth / 2, bottom - indicatorHeight, center + indicatorWidth / 2, bottom,
                indicatorHeight / 2, indicatorHeight / 2, indicatorPaint);
    }
}
