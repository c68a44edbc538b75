/*
 * Shows the intimate-relationship page between the user in the "bind_uid" extra and the partner in
 * "bind_uid_s". initData asks RelationshipViewModel for the relation. The answer arrives on
 * LiveBus under EventKeys.relationInfoKey. It fills the avatars, frames, title, background image
 * and a four-digit day counter, and is kept in mRelationInfoEntity for the privilege and setting
 * buttons. The four menu buttons are visible only when the current user's uid equals the
 * "bind_uid" extra. A relationPageCloseKey event posts relationUpdateKey and closes the page.
 */
package com.normemex.voice.user.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.RelationInfoEntity;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.RelationProgressUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.ui.fragment.IntimacyPrivilegeFragment;
import com.normemex.voice.user.ui.fragment.IntimateSettingFragment;
import com.normemex.voice.user.ui.fragment.IntimateTaskFragment;
import com.normemex.voice.user.ui.vm.RelationshipViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 亲密关系培养
 */
public class BindingRelationshipActivity extends AbsLifecycleActivity<RelationshipViewModel> implements View.OnClickListener {
    // bind_uid 用户uid
    public static final String BIND_UID = "bind_uid";
    // bind_uid_s 绑定对象uid
    public static final String BIND_UID_S = "bind_uid_s";

    private ImageView ivBg;
    private CircleImageView ivHeadLift, ivHeadRight;
    private TextView tvFqbarTitle;
    private ImageView ivFrameLeft, mFrameRight;
    private LinearLayout llNum;
    /**
     * Digits of the know-days count, ones first: index 0 is ones and index 3 is thousands.
     * updateUI writes them in reverse, so tvText1 shows the thousands digit and tvText4 shows the
     * ones.
     */
    private int[] know_days = {0, 0, 0, 0};
    private TextView tvText1;
    private TextView tvText2;
    private TextView tvText3;
    private TextView tvText4;
    private TextView tvDay, tvDayText;
    private ImageView ivLoveTask, ivLovePrivilege, ivLoveSetting, ivLoveIntroduction;
    /**
     * From BIND_UID; compared with the current user's uid to decide whether the menu buttons show.
     */
    private String mUid;
    /**
     * From BIND_UID_S; passed to the task page and to queryRelationInfo as its first argument.
     */
    private String mUids;
    private ImageButton ivLeftBack;

    /**
     * Last relation info delivered, or null before the first relationInfoKey event.
     */
    private RelationInfoEntity mRelationInfoEntity;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ivBg = findViewById(R.id.iv_bg);
        ivHeadLift = findViewById(R.id.iv_head_lift);
        ivHeadRight = findViewById(R.id.iv_head_right);
        tvFqbarTitle = findViewById(R.id.tv_fqbar_title);
        ivLeftBack = findViewById(R.id.iv_fqbar_left_btn);
        ivLeftBack.setOnClickListener(this);
        tvDay = findViewById(R.id.tv_day);
        ivFrameLeft = findViewById(R.id.iv_frame_lift);
        mFrameRight = findViewById(R.id.iv_frame_right);
        llNum = findViewById(R.id.ll_num);
        tvText1 = findViewById(R.id.tv_text1);
        tvText2 = findViewById(R.id.tv_text2);
        tvText3 = findViewById(R.id.tv_text3);
        tvText4 = findViewById(R.id.tv_text4);
        tvDayText = findViewById(R.id.tv_day_text);
        ivLoveTask = findViewById(R.id.iv_love_task);
        ivLovePrivilege = findViewById(R.id.iv_love_privilege);
        ivLoveSetting = findViewById(R.id.iv_love_setting);
        ivLoveIntroduction = findViewById(R.id.iv_love_introduction);
        ivLoveTask.setOnClickListener(this);
        ivLovePrivilege.setOnClickListener(this);
        ivLoveSetting.setOnClickListener(this);
        ivLoveIntroduction.setOnClickListener(this);
        initData();
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        mUid = getIntent().getStringExtra(BIND_UID);
        mUids = getIntent().getStringExtra(BIND_UID_S);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // The handler updates the UI first and then stores the entity.
        LiveBus.getInstance().getEvent(EventKeys.relationInfoKey, RelationInfoEntity.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleRelationInfo((RelationInfoEntity) o);
            }
            // A null payload skips the UI update in updateUI but still replaces the stored entity
            // with null.
            public void handleRelationInfo(RelationInfoEntity relationInfoEntity) {
                updateUI(relationInfoEntity);
                mRelationInfoEntity = relationInfoEntity;
            }
        });
        LiveBus.getInstance().getEvent(LiveBusKeys.relationPageCloseKey, Boolean.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // The Boolean value is never inspected, so any event on this key closes the page.
                handleBindSuccess((Boolean) o);
            }
            public void handleBindSuccess(Boolean isSuccess) {
                // Tells listeners to refresh relation data before this page finishes.
                LiveBus.getInstance().post2(LiveBusKeys.relationUpdateKey,true);
                finish();
            }
        });
    }

    private void updateUI(RelationInfoEntity relationInfoEntity) {
        if (relationInfoEntity == null)
            return;
        ImageLoader.getInstance().loadCircle(this, relationInfoEntity.getF_head(), ivHeadLift);
        ImageLoader.getInstance().loadCircle(this, relationInfoEntity.getS_head(), ivHeadRight);
        // Both frames load the same frame URL; only the avatars differ.
        ImageLoader.getInstance().load(this, relationInfoEntity.getFrame_url(), ivFrameLeft);
        ImageLoader.getInstance().load(this, relationInfoEntity.getFrame_url(), mFrameRight);
        // Splits the count before the text views read it; for example 1234 becomes {4,3,2,1}, so
        // the views read 1,2,3,4 left to right from tvText1.
        setKnowDay(relationInfoEntity.getKnow_days());
        tvText4.setText(know_days[0] + "");
        tvText3.setText(know_days[1] + "");
        tvText2.setText(know_days[2] + "");
        tvText1.setText(know_days[3] + "");
        tvFqbarTitle.setText("你和" + relationInfoEntity.getS_nickname() + "的亲密关系");
        // The relation string is parsed as a number and used 1-based: relation "1" selects
        // BG_ICONS[0].
        ivBg.setImageResource(RelationProgressUtils.BG_ICONS[Integer.parseInt(relationInfoEntity.getRelation()) - 1]);
    }

    /**
     * Counts under 10 go straight into the ones slot. Larger counts are split by getUnitDay, and
     * the slots above the number's length are then zeroed, because the array is reused across
     * updates. For example, 57 gives {7,5,0,0} even if a previous update left 4-digit values.
     */
    public void setKnowDay(int numDay) {
        if (numDay < 10) {
            know_days[0] = numDay;
            know_days[1] = 0;
            know_days[2] = 0;
            know_days[3] = 0;
        } else if (numDay >= 10 && numDay < 100) {
            getUnitDay(numDay);
            know_days[2] = 0;
            know_days[3] = 0;
        } else if (numDay >= 100 && numDay < 1000) {
            getUnitDay(numDay);
            know_days[3] = 0;
        } else if (numDay >= 1000) {
            getUnitDay(numDay);
        }
    }

    /**
     * Walks j through 1, 10, 100 … and stores numDay / j % 10 at slot i, one slot per decimal
     * character. For example, 305 gives i=0 → 5, i=1 → 0, i=2 → 3, and slot 3 is untouched.
     */
    public void getUnitDay(int numDay) {
        String day = numDay + "";
        for (int i = 0, j = 1; i < day.length(); i++, j = j * 10) {
            int num = numDay / j % 10;
            know_days[i] = num;
        }
    }

    private void initData() {
        // The partner uid is passed first and the user uid second; the answer comes back through
        // relationInfoKey, not as a return value.
        mViewModel.queryRelationInfo(mUids, mUid);
        // Only the user viewing their own relation gets the task, setting, guide and privilege
        // buttons; other viewers see them GONE.
        if (TextUtils.equals(AppContext.getCurrentUser().getUid(), mUid)) {
            ivLoveTask.setVisibility(View.VISIBLE);
            ivLoveSetting.setVisibility(View.VISIBLE);
            ivLoveIntroduction.setVisibility(View.VISIBLE);
            ivLovePrivilege.setVisibility(View.VISIBLE);
        } else {
            ivLoveTask.setVisibility(View.GONE);
            ivLoveSetting.setVisibility(View.GONE);
            ivLoveIntroduction.setVisibility(View.GONE);
            ivLovePrivilege.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_love_task) {
            Bundle mBundle = new Bundle();
            // The task page receives the partner uid under the "bind_uid" key.
            mBundle.putString("bind_uid", mUids);
            SubPageActivity.startSubPageActivity(BindingRelationshipActivity.this, IntimateTaskFragment.class, mBundle);

        } else if (v.getId() == R.id.iv_fqbar_left_btn) {
            finish();

        } else if (v.getId() == R.id.iv_love_privilege) {
            Bundle mBundle = new Bundle();
            // Passes the stored entity as-is; unlike the setting branch there is no null check, so
            // the fragment gets null if no relation info has arrived yet.
            mBundle.putSerializable("info", mRelationInfoEntity);
            SubPageActivity.startSubPageActivity(BindingRelationshipActivity.this, IntimacyPrivilegeFragment.class, mBundle);

        } else if (v.getId() == R.id.iv_love_setting) {
            Bundle mBundle = new Bundle();
            // Reads the stored entity, so this does nothing until relationInfoKey has delivered a
            // value.
            if (mRelationInfoEntity == null) {
                return;
            }
            // The setting page takes the partner uid from the entity's user_s field, not from the
            // BIND_UID_S extra.
            mBundle.putString("bind_uid", mRelationInfoEntity.getUser_s());
            SubPageActivity.startSubPageActivity(BindingRelationshipActivity.this, IntimateSettingFragment.class, mBundle);

        } else if (v.getId() == R.id.iv_love_introduction) {
            // The guide page URL carries the current user's token as a query parameter.
            WebViewActivity.open(this, "https://m.voice.example//game/index.html#/Introduction?token=" + AppContext.getCurrentUser().getToken(),"亲密攻略");

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_binding_relation;
    }
}
