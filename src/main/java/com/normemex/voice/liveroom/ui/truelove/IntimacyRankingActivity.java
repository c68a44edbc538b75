/*
 * Shows the intimacy ranking for the user whose uid arrives in the intent, loading it page by page
 * and copying the current user's own row into a separate header card. initViews binds the views
 * and requests page 0, and each load-more requests the next page. Every page arrives through the
 * LiveBus path "/room/trueLove/fansRankList" and is appended to the adapter. mPage and
 * mRequestedPage together keep the page count from advancing past a page that never came back with
 * rows. After each appended page, the whole accumulated list is searched for the current user, so
 * their rank number reflects all pages loaded so far.
 */
package com.normemex.voice.liveroom.ui.truelove;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.R;
import com.normemex.voice.common.adapter.TrueLoveFensListAdapter;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.RankListBean;
import com.normemex.voice.common.data.model.TrueLoveListEntity;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.widget.TomatoFooter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class IntimacyRankingActivity extends AbsLifecycleActivity<TrueLoveViewModel> {

    public static final String ARG_UID = "ARG_UID";
    private SmartRefreshLayout mSmartRefreshLayout;
    private TrueLoveFensListAdapter mAdapter;
    private RecyclerView mRvList;
    private ConstraintLayout mClMyView;
    private ConstraintLayout clView;
    private CircleImageView ivHead;
    private ImageView ivRanking;
    private TextView tvNickName;
    private TextView tvIntimacyMonth;
    private TextView tvDayNumber;
    private ImageView ivLevel;
    private TextView tvGroupName;
    private TextView tvNumber;
    private String mUid;
    /**
     * Starts at 0 for the first page and is advanced when a load-more page with rows arrives.
     */
    private int mPage;
    /**
     * The page most recently requested; 0 for the first load.
     */
    private int mRequestedPage;

    /**
     * Builds the launching intent. The uid is read back in initBundleData and used for every page
     * request.
     */
    public static Intent newInstance(Context context, String uid) {
        Intent intent = new Intent(context, IntimacyRankingActivity.class);
        intent.putExtra(ARG_UID, uid);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return com.normemex.voice.liveroom.R.layout.attivity_intimacy_ranking_list;
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        mUid = getIntent().getStringExtra(ARG_UID);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initView();
        initData();
    }

    /**
     * mPage is still 0 here, so the first request is page 0 and mRequestedPage stays 0, which the
     * response handler treats as the initial load.
     */
    private void initData() {
        //获取挚爱排行榜
        mViewModel.fetchFansRankList(mUid, mPage);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        //排行榜
        LiveBus.getInstance().getEvent("/room/trueLove/fansRankList", TrueLoveListEntity.class)
                .observe(this, new Observer<TrueLoveListEntity>() {
                    @Override
                    public void onChanged(TrueLoveListEntity listEntity) {
                        handleFansRankList(listEntity);
                    }

                    public void handleFansRankList(TrueLoveListEntity listEntity) {
                        // Only load-more responses end the footer animation; the first page was
                        // not started from the footer.
                        if (mRequestedPage > 0) {
                            mSmartRefreshLayout.finishLoadMore(true);
                        }
                        List<RankListBean> rankBeanList = listEntity.getRank_list();
                        // An empty or missing page leaves mPage unchanged, so the next load-more
                        // asks for the same page number again.
                        if (rankBeanList == null || rankBeanList.isEmpty()) {
                            //为空了
                            return;
                        }
                        // Example: with mPage at 2, load-more requests page 3. If page 3 has rows,
                        // mPage becomes 3; otherwise it stays 2 and the next attempt requests page
                        // 3 again.
                        mPage = mRequestedPage;
                        // Rows are appended and never replaced, because refresh is disabled and
                        // each response is a further page.
                        mAdapter.addData(listEntity.getRank_list());
                        // Passing the full adapter data, not just the new page, keeps the rank
                        // number based on the position among all loaded rows.
                        updateMyUI(mAdapter.getData());
                    }
                });
    }

    /**
     * Finds the first row whose uid equals the logged-in user's uid, fills the header card from it
     * and stops. If the user is not among the loaded rows, the card is left as it was.
     */
    private void updateMyUI(List<RankListBean> rankListBeans) {
        if (rankListBeans == null || rankListBeans.isEmpty()) {
            return;
        }

        for (int i = 0; i < rankListBeans.size(); i++) {
            RankListBean b = rankListBeans.get(i);
            if (b.getUid().equals(AppContext.getCurrentUser().getUid())) {
                mClMyView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadAvatar(this, b.getHeadimage(), ivHead);
                tvNickName.setText(b.getNickname());
                tvIntimacyMonth.setText(b.getStr());
                tvDayNumber.setText(b.getStart_str());
                tvGroupName.setText(b.getBadge_title());
                // The badge is hidden by default and shown again only for the top three positions.
                ivRanking.setVisibility(View.INVISIBLE);
                ivLevel.setBackgroundResource(NobleUtils.getLoveIconId(this, b.getLove_level() + ""));
                // The rank is the index plus one, so the row at index 4 displays "5".
                tvNumber.setText((i + 1) + "");

                // Indexes 0, 1 and 2 get the guard icon plus the border and number colours for
                // first, second and third place; all later ranks get a white border and a dark
                // number with no icon.
                if (i == 0) {
                    ivRanking.setImageResource(R.mipmap.live_room_icon_guard_1);
                    ivRanking.setVisibility(View.VISIBLE);
                    ivHead.setBorderColor(getResources().getColor(R.color.room_color_f9bf46));
                    tvNumber.setTextColor(getResources().getColor(R.color.room_color_f9bf46));
                } else if (i == 1) {
                    ivRanking.setVisibility(View.VISIBLE);
                    ivRanking.setImageResource(R.mipmap.live_room_icon_guard_2);
                    ivHead.setBorderColor(getResources().getColor(R.color.room_color_c3cbef));
                    tvNumber.setTextColor(getResources().getColor(R.color.room_color_c3cbef));
                } else if (i == 2) {
                    ivRanking.setImageResource(R.mipmap.live_room_icon_guard_3);
                    ivRanking.setVisibility(View.VISIBLE);
                    ivHead.setBorderColor(getResources().getColor(R.color.room_color_de9368));
                    tvNumber.setTextColor(getResources().getColor(R.color.room_color_de9368));
                } else {
                    ivRanking.setVisibility(View.INVISIBLE);
                    ivHead.setBorderColor(getResources().getColor(R.color.white));
                    tvNumber.setTextColor(getResources().getColor(R.color.color_1a1a1a));
                }
                break;
            }
        }
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(com.normemex.voice.liveroom.R.id.tv_fqbar_title);

        tvTitle.setText("亲密度排行榜");

        findViewById(com.normemex.voice.liveroom.R.id.iv_fqbar_left_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mClMyView = findViewById(com.normemex.voice.liveroom.R.id.cl_my_view);
        mSmartRefreshLayout = findViewById(com.normemex.voice.liveroom.R.id.srf);
        mRvList = findViewById(com.normemex.voice.liveroom.R.id.rv_list);
        mSmartRefreshLayout.setRefreshFooter(new TomatoFooter(this));
        mAdapter = new TrueLoveFensListAdapter();
        // The list never scrolls on its own; vertical scrolling and the load-more pull are left to
        // the surrounding layout.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvList.setLayoutManager(layoutManager);
        mRvList.setAdapter(mAdapter);
        // 触发加载更多的事件
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            // The page counter only goes up when the page arrives, so a failed page is requested
            // again on the next attempt.
            mRequestedPage = mPage + 1;
            mViewModel.fetchFansRankList(mUid, mRequestedPage);
            // Schedules the footer to end as failed after 10000 ms. A response that arrives
            // earlier, with rows or empty, ends it sooner as a success via finishLoadMore(true).
            mSmartRefreshLayout.finishLoadMore(10000, false, false);
        });
        clView = findViewById(com.normemex.voice.liveroom.R.id.cl_view);
        ivHead = findViewById(com.normemex.voice.liveroom.R.id.iv_head);
        ivRanking = findViewById(com.normemex.voice.liveroom.R.id.iv_ranking);
        tvNickName = findViewById(com.normemex.voice.liveroom.R.id.tv_nick_name);
        tvIntimacyMonth = findViewById(com.normemex.voice.liveroom.R.id.tv_intimacy_month);
        tvDayNumber = findViewById(com.normemex.voice.liveroom.R.id.tv_day_number);
        ivLevel = findViewById(com.normemex.voice.liveroom.R.id.iv_level);
        tvGroupName = findViewById(com.normemex.voice.liveroom.R.id.tv_group_name);
        tvNumber = findViewById(com.normemex.voice.liveroom.R.id.tv_number);
    }
}
