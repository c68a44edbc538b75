/*
 * Menu screen for live-broadcast settings with three entries: room manager, true love and auto
 * response, each opening its own activity. The room manager and auto response entries are shown
 * only to a current user whose is_anchor equals 1. initViews runs the base setup first, then wires
 * the views; initData is empty. Each click goes to the base class's onClick before it is routed by
 * view id.
 */
package com.normemex.voice.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.normemex.voice.common.base.AbstractCommonViewActivity;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.mine.MineViewModel;

public class LiveRelevantActivity extends AbstractCommonViewActivity<MineViewModel> implements View.OnClickListener {
    /**
     * Returns an Intent only, so the caller must start it.
     */
    public static Intent newInstance(Context context) {
        return new Intent(context, LiveRelevantActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_activity_live_relevant;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        mClRoomManager = (ConstraintLayout) findViewById(R.id.cl_room_manager);
        mTvRoomManager = (TextView) findViewById(R.id.tv_room_manager);

        mClTrueLove = (ConstraintLayout) findViewById(R.id.cl_true_love);
        mTvTrueLove = (TextView) findViewById(R.id.tv_true_love);

        mClAutoResponse = (ConstraintLayout) findViewById(R.id.cl_auto_response);

        // With no current user, both entries keep whatever visibility the layout gives them.
        if (AppContext.getCurrentUser() != null) {
            // Any is_anchor value other than 1 hides both entries.
            if (AppContext.getCurrentUser().getIs_anchor() == 1) {
                mClRoomManager.setVisibility(View.VISIBLE);
                mClAutoResponse.setVisibility(View.VISIBLE);
            } else {
                mClRoomManager.setVisibility(View.GONE);
                mClAutoResponse.setVisibility(View.GONE);
            }
        }
        setTitle("直播相关");
        mVLift = findViewById(R.id.iv_fqbar_left_btn);
        mTvTitle = (TextView) findViewById(R.id.tv_fqbar_title);

        // All three entries get a listener. A hidden entry cannot be tapped, so its listener only
        // matters when it is visible.
        mClRoomManager.setOnClickListener(this);
        mClTrueLove.setOnClickListener(this);
        mClAutoResponse.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // The base handler runs for every click, and ids that match none of the branches below
        // start nothing.
        super.onClick(v);
        if (v.getId() == R.id.cl_room_manager) {//房间管理（房管）
            startActivity(new Intent(this, RoomManagerActivity.class));
        } else if (v.getId() == R.id.cl_true_love) {//真爱
            startActivity(new Intent(this, TrueLoveActivity.class));
        } else if (v.getId() == R.id.cl_auto_response){//自动回复
            startActivity(new Intent(this, AutoResponseActivity.class));
        }
    }

    /**
     * The entry rows and texts are found in initView.
     */
    private ConstraintLayout mClRoomManager;//房间管理
    private TextView mTvRoomManager;
    private ConstraintLayout mClTrueLove;//真爱
    private TextView mTvTrueLove;
    private ConstraintLayout mClAutoResponse;//自动回复
    private TextView mTvTitle;
    private View mVLift;

}
