/*
 * Shows the relationship with the user whose uid arrives under BIND_UID. The screen has two
 * avatars, the days known split into four digit boxes, the score, the score still to gain and a
 * two-tab pager of introduction and enhancement fragments. initViews passes the uid read in
 * initBundleData to both fragments and to the relation-info request, so it must already be set by
 * then. The reply arrives on the RELATION_INFO bus event, which drives updateUI. know_days is
 * reused storage for the digit split on every update.
 */
package com.normemex.voice.user.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.adapter.CommonFragmentPagerAdapter;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.RelationInfoEntity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.ui.fragment.EnhanceIntimacyFragment;
import com.normemex.voice.user.ui.fragment.IntimacyIntroductionFragment;
import com.normemex.voice.user.ui.vm.RelationshipViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * 未绑定房亲的亲密关系
 */
public class NoBindingRelationshipActivity extends AbsLifecycleActivity<RelationshipViewModel> implements View.OnClickListener {

    /**
     * Intent extra key that holds the other user's uid.
     */
    public static final String BIND_UID = "bind_uid";
    private String mUid;
    private IntimacyIntroductionFragment mIntimacyIntroductionFragment;
    private EnhanceIntimacyFragment mEnhanceIntimacyFragment;
    private final ArrayList<Fragment> mFragmentsList = new ArrayList<>();
    /**
     * Tab titles, in the same order as the fragments added to mFragmentsList.
     */
    private final String[] mTitles = new String[]{"亲密度介绍", "提升亲密度"};
    private CommonFragmentPagerAdapter mAdapter;
    private SlidingTabLayout mTl;
    private ViewPager viewpager;
    private ImageView ivBg;
    private TextView tvFqbarTitle;
    private ImageButton ivLeftBack;
    private TextView tvDayNum;
    private LinearLayout llNum;
    private TextView tvText1;
    private TextView tvText2;
    private TextView tvText3;
    private TextView tvText4;
    private TextView tvDayNum2;
    private ImageView ivLoveBg;
    private TextView tvLoveNum;
    private TextView tvLoveText;
    private CircleImageView ivHeadLift;
    private CircleImageView ivHeadRight;
    private TextView tvLoveDes;
    private TextView tvLoveNumDes;

    /**
     * Digits of the days-known count, with ones at index 0 up to thousands at index 3.
     */
    private int[] know_days = new int[]{0, 0, 0, 0};

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ivBg = findViewById(R.id.iv_bg);
        tvFqbarTitle = findViewById(R.id.tv_fqbar_title);
        ivLeftBack = findViewById(R.id.iv_left_back);
        ivLeftBack.setOnClickListener(this);
        // Moves the back button down by the notch height so it sits below the notch.
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) ivLeftBack.getLayoutParams();
        layoutParams1.setMargins(0, notchScreenHeight, 0, 0);
        ivLeftBack.setLayoutParams(layoutParams1);

        ConstraintLayout.LayoutParams parent = (ConstraintLayout.LayoutParams) ivBg.getLayoutParams();
        // The background height is 328 (240 + 88) passed through ConvertUtils.dp2px, plus the notch height, so
        // the header area grows on notched screens.
        parent.height = ConvertUtils.dp2px(240 + 88f) + notchScreenHeight;
        parent.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        ivBg.setLayoutParams(parent);
        tvDayNum = findViewById(R.id.tv_day_num);
        llNum = findViewById(R.id.ll_num);
        tvText1 = findViewById(R.id.tv_text1);
        tvText2 = findViewById(R.id.tv_text2);
        tvText3 = findViewById(R.id.tv_text3);
        tvText4 = findViewById(R.id.tv_text4);
        tvDayNum2 = findViewById(R.id.tv_day_num2);
        ivLoveBg = findViewById(R.id.iv_love_bg);
        tvLoveNum = findViewById(R.id.tv_love_num);
        tvLoveText = findViewById(R.id.tv_love_text);
        ivHeadLift = findViewById(R.id.iv_head_lift);
        ivHeadRight = findViewById(R.id.iv_head_right);
        tvLoveDes = findViewById(R.id.tv_love_des);
        tvLoveNumDes = findViewById(R.id.tv_love_num_des);

        mTl = findViewById(R.id.tab);
        viewpager = findViewById(R.id.viewpager);
        mEnhanceIntimacyFragment = EnhanceIntimacyFragment.newInstance(mUid);
        mIntimacyIntroductionFragment = IntimacyIntroductionFragment.newInstance(mUid);
        // Added in the order of mTitles so each tab label matches its page.
        mFragmentsList.add(mIntimacyIntroductionFragment);
        mFragmentsList.add(mEnhanceIntimacyFragment);
        mAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragmentsList);
        viewpager.setAdapter(mAdapter);
        mTl.setViewPager(viewpager, mTitles);

        initData();
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        mUid = getIntent().getStringExtra(BIND_UID);
    }

    private void initData() {
        mViewModel.getRelationInfo(mUid, "");
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // Each RELATION_INFO delivery redraws the whole header.
        LiveBus.getInstance()
                .getEvent(EventKeys.RELATION_INFO, RelationInfoEntity.class)
                .observe(this, new Observer<RelationInfoEntity>() {
                    @Override
                    public void onChanged(@Nullable RelationInfoEntity friendInfoEntity) {
                        handleRelationInfo(friendInfoEntity);
                    }

                    public void handleRelationInfo(RelationInfoEntity friendInfoEntity) {
                        updateUI(friendInfoEntity);
                    }
                });
    }

    private void updateUI(RelationInfoEntity relationInfoEntity) {
        ImageLoader.getInstance()
                .loadImage(NoBindingRelationshipActivity.this, relationInfoEntity.getF_head(), ivHeadLift);
        ImageLoader.getInstance()
                .loadImage(NoBindingRelationshipActivity.this, relationInfoEntity.getS_head(), ivHeadRight);
        // Digits are shown most significant on the left, tvText1 for thousands through tvText4 for
        // ones; e.g. 345 days shows 0, 3, 4, 5.
        setKnowDay(relationInfoEntity.getKnow_days());
        tvText4.setText("" + know_days[0]);
        tvText3.setText("" + know_days[1]);
        tvText2.setText("" + know_days[2]);
        tvText1.setText("" + know_days[3]);

        tvLoveNum.setText(relationInfoEntity.getScore());
        // Inserts the remaining score into the description string.
        String desc = getResources().getString(R.string.relation_love_desc, relationInfoEntity.getUp_surplus_score());
        SpannableString style = new SpannableString(desc);
        LogUtil.errorWithTag("NoBindingRelationshipActivity",
                "updateUI: 2021/8/12======>" + desc.toString());
        // Colors the text from the third character up to, but not including, the first "亲".
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fanqie_primary_color)),
                2,
                desc.indexOf("亲"),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvLoveDes.setText(style);

        tvLoveNumDes.setText(getString(R.string.relation_love_num_text,
                String.valueOf(relationInfoEntity.getUp_score())));
        tvFqbarTitle.setText("你和" + relationInfoEntity.getS_nickname() + "的亲密关系");
    }

    /**
     * Zeroes the slots above the number's length because know_days keeps digits from earlier
     * updates; e.g. 1234 followed by 56 would otherwise show 1256.
     */
    public void setKnowDay(int day) {
        // Values below 10, including zero, go straight into the ones slot.
        if (day < 10) {
            know_days[0] = day;
            know_days[1] = 0;
            know_days[2] = 0;
            know_days[3] = 0;
        } else if (day >= 10 && day < 100) {
            getUnitDay(day);
            know_days[2] = 0;
            know_days[3] = 0;

        } else if (day >= 100 && day < 1000) {
            getUnitDay(day);
            know_days[3] = 0;
        } else if (day >= 1000) {
            getUnitDay(day);
        }
    }

    /** 按位拆分天数，个位在下标0 */
    public void getUnitDay(int money) {
        // Runs once per decimal digit; for 345 it computes 345/1%10=5, 345/10%10=4 and
        // 345/100%10=3, storing 5, 4 and 3 at indexes 0 to 2.
        String toString = money + "";
        int product = 1;
        for (int i = 0; i < toString.length(); i++) {
            int temp = (int) (money / product % 10);
            know_days[i] = temp;
            product *= 10;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left_back) {
            finish();
        }
    }

    @Override
    protected void initStatusBar() {
        // Uses dark status-bar icons over the header background.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_no_binding_relation;
    }
}
