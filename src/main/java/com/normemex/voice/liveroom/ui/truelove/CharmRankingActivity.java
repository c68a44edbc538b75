/*
 * Shows the intimacy ranking screen. It has two tabs, monthly and all-time, and a header with the
 * current user's avatar, points and rank for the selected tab. initViews binds the views and asks
 * TrueLoveViewModel for the ranking. The reply arrives through LiveBus, and onRankingChanged
 * stores it, builds or refreshes the two fragments, and redraws the header. The pager gets its
 * adapter only on the first reply, so page selection, which reads the stored entity, cannot happen
 * before data exists.
 */
package com.normemex.voice.liveroom.ui.truelove;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.adapter.CommonFragmentPagerAdapter;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.CharmRankingEntity;

import java.util.ArrayList;

public class CharmRankingActivity extends AbsLifecycleActivity<TrueLoveViewModel> {
    private final ArrayList<Fragment> mFragmentsList = new ArrayList<>();
    /**
     * Titles are matched by index to the fragments added in updateFragment: 0 is monthly, 1 is
     * all-time.
     */
    private final String[] mTitles = {"亲密月榜", "亲密总榜"};
    private CommonFragmentPagerAdapter mAdapter;
    private SlidingTabLayout mTl;
    private ViewPager mViewPager;
    private ImageView mIvHead;
    private TextView mTvCharmNumber;
    private CharmRankingEntity.MyRankBean mMyRankBean;
    private TextView mTvRanking;
    private CharmRankingEntity mCharmRankingEntity;
    private CharmRankingFragment mCharmRankingFragment1;
    private CharmRankingFragment mCharmRankingFragment2;
    /**
     * Index of the selected tab. It is kept so that a later refresh redraws the header for that
     * tab rather than for the first.
     */
    private int mPosition;
    private boolean isFrist;

    public static Intent newInstance(Context context, String roomId) {
        Intent intent = new Intent(context, CharmRankingActivity.class);
        return intent;
    }    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).init();
    }    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initView();
        initData();
    }    private void initData() {
        mViewModel.fetchCharmRank();
    }    @Override
    protected void dataObserver() {
        super.dataObserver();
        // The LiveBus key must match the key the ranking is posted under. Observing with this
        // activity ties delivery to its lifecycle.
        LiveBus.getInstance().getLiveData("/room/trueLove/getCharmRank", CharmRankingEntity.class).observe(this, this::onRankingChanged);
    }    private void updateMyRankingUi(int position) {
        // Position 0 reads the user's monthly rank; any other position reads the all-time rank.
        if (position == 0) {
            mMyRankBean = mCharmRankingEntity.getMonth_user_rank();
        } else {
            mMyRankBean = mCharmRankingEntity.getAll_user_rank();
        }
        ImageLoader.getInstance().load(this, mMyRankBean.getHeadimage(), mIvHead);
        mTvCharmNumber.setText("我的亲密值：" + mMyRankBean.getPoints());
        String text = "排名：第" + mMyRankBean.getRank();
        // Only the rank part of the text is coloured, e.g. rank 7 highlights "第7".
        SpannableStringBuilder s = UiUtils.highlightText(this, text, "第" + mMyRankBean.getRank(), R.color.fanqie_primary_color);
        mTvRanking.setText(s);
    }    private void initView() {
        mTl = findViewById(R.id.tl);
        mViewPager = findViewById(R.id.vp);
        mIvHead = findViewById(R.id.iv_head);
        mTvCharmNumber = findViewById(R.id.tv_charm_number);
        mTvRanking = findViewById(R.id.tv_ranking);
        TextView viewById = (findViewById(R.id.tv_fqbar_title));
        viewById.setText("亲密值排行榜");
        View imageView = findViewById(R.id.iv_fqbar_left_btn);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }            @Override
            public void onPageSelected(int i) {
                // The header is redrawn before mPosition is stored; both steps use the same index
                // i.
                updateMyRankingUi(i);
                mPosition = i;
            }            @Override
            public void onPageScrollStateChanged(int i) {

            }        });
    }    @Override
    public int getLayoutId() {
        return R.layout.activity_charm;
    }    private void updateFragment(CharmRankingEntity data) {
        // An empty list means this is the first delivery, so the fragments (types 1 and 2), the
        // adapter and the tabs are created once. Later deliveries only push new lists into the
        // existing fragments, so the pager keeps its pages.
        if (mFragmentsList.isEmpty()) {
            mCharmRankingFragment1 = CharmRankingFragment.newInstance(data.getMonth_rank(), 1);
            mCharmRankingFragment2 = CharmRankingFragment.newInstance(data.getAll_rank(), 2);
            mFragmentsList.add(mCharmRankingFragment1);
            mFragmentsList.add(mCharmRankingFragment2);
            mAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragmentsList);
            mViewPager.setAdapter(mAdapter);
            mTl.setViewPager(mViewPager, mTitles);
        } else {
            mCharmRankingFragment1.setData(data.getMonth_rank());
            mCharmRankingFragment2.setData(data.getAll_rank());
        }


    }    private void onRankingChanged(CharmRankingEntity data) {
        mCharmRankingEntity = data;
        updateFragment(data);
        // Uses the remembered tab, so a refresh while the second tab is shown keeps the all-time
        // header.
        updateMyRankingUi(mPosition);
    }
}
