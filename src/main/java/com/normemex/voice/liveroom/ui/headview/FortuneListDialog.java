/*
 * Bottom dialog with two ranking sections, wealth and charm, each a ViewPager of
 * FortuneListFragment pages with its own sliding tab strip. onCreateView reads mStatus, mGameId
 * and roomInfoEntity, so setStatus, setGameId and setRoomInfoEntity must be called before the
 * dialog is shown. Status 0 gives the wealth pager day, week and month pages, and any other status
 * adds a leading Rank page shown under the four-title strip. Clicks on the two section headers
 * swap which pager and strip are visible, and the rule button is shown only in the charm section.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.NoLeakDialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.adapter.CommonFragmentPagerAdapter;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.event.EventKeys;

import java.util.ArrayList;
import java.util.List;

public class FortuneListDialog extends NoLeakDialogFragment implements View.OnClickListener {
    private View mRootView;

    private ImageView rule;
    private ImageView close;
    private TextView wealth;
    private TextView chaim;
    /**
     * There are two wealth strips, but only one receives the pager and is shown, chosen by
     * mStatus.
     */
    private SlidingTabLayout slidingWealthBeckoning;
    private SlidingTabLayout slidingWealth;
    private SlidingTabLayout slidingChaim;
    private ViewPager vpWealth;
    private ViewPager vpChaim;
    private RoomInfoEntity roomInfoEntity;

    public void setRoomInfoEntity(RoomInfoEntity roomInfoEntity) {
        this.roomInfoEntity = roomInfoEntity;
    }
    /**
     * Titles line up with the pages: the four-title arrays go with the four-page wealth pager and
     * normalTitles with every three-page pager.
     */
    private final String[] beckoningTitles = {"心动榜", "日榜", "周榜", "月榜"};
    private final String[] beckoningTitles2 = {"团战榜", "日榜", "周榜", "月榜"};
    private final String[] normalTitles = {"日榜", "周榜", "月榜"};

    /**
     * 0 selects the three-page wealth layout and any other value the four-page one; read in
     * onCreateView and again on wealth clicks.
     */
    private int mStatus;
    private int mGameId;

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setGameId(int gameId) {
        this.mGameId = gameId;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 472 dp tall and full width, anchored at the bottom over a transparent background.
            lp.height = ConvertUtils.dp2px(472);
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setWindowAnimations(BaseDialog.AnimStyle.BOTTOM);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dialog_live_room_fortune, container);

        rule = mRootView.findViewById(R.id.rule);
        close = mRootView.findViewById(R.id.close);
        wealth = mRootView.findViewById(R.id.wealth);
        chaim = mRootView.findViewById(R.id.chaim);
        slidingWealthBeckoning = mRootView.findViewById(R.id.sliding_wealth_beckoning);
        slidingWealth = mRootView.findViewById(R.id.sliding_wealth);
        slidingChaim = mRootView.findViewById(R.id.sliding_chaim);
        vpWealth = mRootView.findViewById(R.id.vp_wealth);
        vpChaim = mRootView.findViewById(R.id.vp_chaim);

        rule.setOnClickListener(this);
        close.setOnClickListener(this);
        wealth.setOnClickListener(this);
        chaim.setOnClickListener(this);
        // The wealth section starts selected; the initial visibility of the rule button and the
        // charm views comes from the layout.
        wealth.setSelected(true);

        slidingWealthBeckoning.setTabSpaceEqual(true);
        slidingWealth.setTabSpaceEqual(true);
        slidingChaim.setTabSpaceEqual(true);

        // Exactly one wealth strip is filled here; the wealth click later shows the same one by
        // testing mStatus the same way.
        if (mStatus == 0) {
            updateWealth();
        } else {
            updateWealthBeckoning();
        }
        updateChaim();

        return mRootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rule) {
            // Posts SHOW_RULE with true on LiveBus for any listener of that key; the dialog stays
            // open.
            LiveBus.getInstance().post(EventKeys.SHOW_RULE, true);
        } else if (v.getId() == R.id.close) {
            dismiss();
        } else if (v.getId() == R.id.wealth) {
            // The rule button is hidden in the wealth section and shown again only when switching
            // to charm.
            rule.setVisibility(View.GONE);
            wealth.setSelected(true);
            chaim.setSelected(false);
            if (mStatus == 0) {
                slidingWealth.setVisibility(View.VISIBLE);
            } else {
                slidingWealthBeckoning.setVisibility(View.VISIBLE);
            }
            slidingChaim.setVisibility(View.GONE);
            vpWealth.setVisibility(View.VISIBLE);
            vpChaim.setVisibility(View.GONE);


        } else if (v.getId() == R.id.chaim) {
            rule.setVisibility(View.VISIBLE);
            wealth.setSelected(false);
            chaim.setSelected(true);
            // Both wealth strips are hidden, because either one may be the strip in use.
            slidingWealthBeckoning.setVisibility(View.GONE);
            slidingWealth.setVisibility(View.GONE);
            slidingChaim.setVisibility(View.VISIBLE);
            vpWealth.setVisibility(View.GONE);
            vpChaim.setVisibility(View.VISIBLE);
        }
    }

    private void updateWealth() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FortuneListFragment.Companion.getInstance(roomInfoEntity, FortuneListFragment.Type.DayFens));
        fragments.add(FortuneListFragment.Companion.getInstance(roomInfoEntity, FortuneListFragment.Type.WeekFens));
        fragments.add(FortuneListFragment.Companion.getInstance(roomInfoEntity, FortuneListFragment.Type.MonFens));
        // The pages are owned by this dialog's child fragment manager.
        CommonFragmentPagerAdapter pagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments);
        // An offscreen limit equal to the page count (3 here) keeps every page's fragment alive
        // while swiping.
        vpWealth.setOffscreenPageLimit(fragments.size());
        vpWealth.setAdapter(pagerAdapter);
        slidingWealth.setVisibility(View.VISIBLE);
        slidingWealth.a(vpWealth, normalTitles);
    }

    private void updateWealthBeckoning() {
        List<Fragment> fragments = new ArrayList<>();
        // Rank comes first, so index 0 of the chosen title array labels it, followed by day, week
        // and month.
        fragments.add(FortuneListFragment.Companion.getInstance(roomInfoEntity, FortuneListFragment.Type.Rank));
        fragments.add(FortuneListFragment.Companion.getInstance(roomInfoEntity, FortuneListFragment.Type.DayFens));
        fragments.add(FortuneListFragment.Companion.getInstance(roomInfoEntity, FortuneListFragment.Type.WeekFens));
        fragments.add(FortuneListFragment.Companion.getInstance(roomInfoEntity, FortuneListFragment.Type.MonFens));
        CommonFragmentPagerAdapter pagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments);
        vpWealth.setOffscreenPageLimit(fragments.size());
        vpWealth.setAdapter(pagerAdapter);
        slidingWealthBeckoning.setVisibility(View.VISIBLE);
        // mGameId 1 uses beckoningTitles and any other value uses beckoningTitles2; the two differ
        // only in the first tab's title.
        if (mGameId == 1) {
            slidingWealthBeckoning.a(vpWealth, beckoningTitles);
        } else {
            slidingWealthBeckoning.a(vpWealth, beckoningTitles2);
        }
    }

    private void updateChaim() {
        List<Fragment> fragments = new ArrayList<>();
        // Charm always has the same three periods, so it shares normalTitles with the status-0
        // wealth pager.
        fragments.add(FortuneListFragment.Companion.getInstance(roomInfoEntity, FortuneListFragment.Type.DayCharm));
        fragments.add(FortuneListFragment.Companion.getInstance(roomInfoEntity, FortuneListFragment.Type.WeekCharm));
        fragments.add(FortuneListFragment.Companion.getInstance(roomInfoEntity, FortuneListFragment.Type.MonCharm));
        CommonFragmentPagerAdapter pagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments);
        vpChaim.setOffscreenPageLimit(fragments.size());
        vpChaim.setAdapter(pagerAdapter);
        slidingChaim.a(vpChaim, normalTitles);
    }
}
