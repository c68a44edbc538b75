/*
 * Shows another user's items in a three-column grid with pull-to-refresh. open passes a uid and a
 * type code through the intent, and initBundleData reads them back. initViews builds the grid and
 * requests the items through MineViewModel.fetchUserResources. The results arrive on LiveBus under
 * the ViewModel's fansListTag and replace the adapter data, and each pull-to-refresh repeats the
 * same request.
 */
package com.normemex.voice.user.ui.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.widget.TomatoHeader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.dynamic.adapter.UserDressAdapter;
import com.normemex.voice.user.ui.mine.MineViewModel;

import java.util.List;

public class UserDressActivity extends AbsLifecycleActivity<MineViewModel> implements View.OnClickListener, OnRefreshListener {

    /**
     * Type codes passed under KEY_TYPE; initToolBar chooses the title from them.
     */
    public static final  int TYPE_GIFT =1;//礼物
    public static final  int TYPE_FRAME =2;//头像框
    public static final  int  TYPE_BADGE=3;//勋章
    public static final int TYPE_ALBUM=4;//相册
    @interface Marker {
    }

    public static final String KEY_UID="key_uid";
    public static final String KEY_TYPE="key_type";
    private SmartRefreshLayout refreshLayout;
    private UserDressAdapter mAdapter;
    private String uid;
    private  int  type;

    public static void open(Context context, String uid, int type) {
        Intent intent = new Intent(context, UserDressActivity.class);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_TYPE, type);
        // NEW_TASK lets open start the screen from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_dress_list;
    }

    @Override
    protected void initBundleData() {
        Intent intent = getIntent();
        // Without an intent, uid stays null and type stays 0.
        if (intent == null) {
            return;
        }
        uid = intent.getStringExtra(KEY_UID);
        // A missing type extra defaults to 3, TYPE_BADGE.
        type=intent.getIntExtra(KEY_TYPE,3);
        // A missing or empty uid closes the screen.
        if(TextUtils.isEmpty(uid)) {
            finish();
        }

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setRefreshHeader((RefreshHeader) new TomatoHeader(this));
        refreshLayout.setOnRefreshListener(this);
        // Three items per row.
        GridLayoutManager manager=new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(manager);
        mAdapter = new UserDressAdapter(R.layout.item_user_dress_list);
        recyclerView.setAdapter(mAdapter);
        mViewModel.fetchUserResources(uid,type);
    }

    @Override
    protected void initToolBar() {
        View mLeftBtn = findViewById(R.id.iv_fqbar_left_btn);
        TextView textView = findViewById(R.id.tv_fqbar_title);
        // Frames and badges get their own titles; every other type, gifts and albums included,
        // gets the gift-wall title, with "Ta" filled into the format.
        if(type==TYPE_FRAME){
            textView.setText(String.format("%s的头像框","Ta"));
        }else if(type==TYPE_BADGE){
            textView.setText(String.format("%s的勋章","Ta"));
        }else {
            textView.setText(String.format("%s的礼物墙","Ta"));
        }
        mLeftBtn.setOnClickListener(this);
    }

    @Override
    protected void dataObserver() {
        LiveBus.getInstance().getEvent(mViewModel.fansListTag, List.class).observe(this, data -> {
            // The refresh spinner is stopped first so it also ends when the result is empty.
            refreshLayout.finishRefresh();
            // A null or empty list leaves the previously shown items in place.
            if(CollectionUtils.isEmpty(data)) return;
            mAdapter.setNewData(data);
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fqbar_left_btn) {
            finish();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reissues the same uid and type request; there is no paging.
        mViewModel.fetchUserResources(uid,type);
    }

}
