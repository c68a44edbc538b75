/*
 * Base activity for list screens. It provides paging counters, refresh-layout setup with custom
 * header and footer, a title bar whose left button closes the activity, and an empty view for
 * BaseQuickAdapter lists. initViews calls super first and then looks up the title-bar views, so
 * the layout from getLayoutId must contain tv_fqbar_title and iv_fqbar_left_btn. Subclasses drive
 * paging with mPage and mPageSize and call initSmartRefreshLayout and setEmptyView with their own
 * views.
 */
package com.normemex.voice.common.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.common.R;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;

public abstract class AbstractCommonViewActivity<T extends AbsViewModel> extends AbsLifecycleActivity<T> implements
        View.OnClickListener {
    protected SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Paging starts at page 0 with 20 items per page. Only the subclasses read these values.
     */
    protected int mPage = 0;
    protected int mPageSize = 20;

    private TextView          mTvFqTitle;
    private ImageButton       mIbFqLift;

    public int getPage() {
        return mPage;
    }

    public void setPage(int mPage) {
        this.mPage = mPage;
    }

    /**
     * Keeps the given layout in mSmartRefreshLayout and installs a TomatoHeader and a
     * TomatoFooter, both built with the passed context.
     */
    protected void initSmartRefreshLayout(Context context, SmartRefreshLayout refreshLayout) {
        mSmartRefreshLayout = refreshLayout;
        mSmartRefreshLayout.setRefreshHeader(new TomatoHeader(context));
        mSmartRefreshLayout.setRefreshFooter(new TomatoFooter(context));
        mSmartRefreshLayout.q(true);
        mSmartRefreshLayout.r(true);
        mSmartRefreshLayout.g(false);
        mSmartRefreshLayout.k(false);
        mSmartRefreshLayout.f(false);
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initTitleBar();
    }

    private void initTitleBar() {
        mTvFqTitle = (TextView) findViewById(R.id.tv_fqbar_title);
        mIbFqLift = (ImageButton) findViewById(R.id.iv_fqbar_left_btn);
        // Clicks come back to this activity's onClick, so subclasses that override onClick should
        // call super to keep the close button working.
        mIbFqLift.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only the left title-bar button is handled here; any other id is ignored.
        if (vId == R.id.iv_fqbar_left_btn) {
            finish();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTvFqTitle != null) {
            mTvFqTitle.setText(title);
        }
    }

    protected void setEmptyView(BaseQuickAdapter adapter, RecyclerView rv, CharSequence msg, int foolterSize) {
        // Delegates to the five-argument overload with the default no-result icon.
        setEmptyView(adapter, rv, R.mipmap.ic_comm_no_result, msg, 0);
    }

    protected void setEmptyView(BaseQuickAdapter adapter, RecyclerView rv, int icon, CharSequence msg,
                                int foolterSize) {
        // Inflated against the RecyclerView's parent only for layout params, without attaching, so
        // the adapter alone owns the view.
        View emptyView = LayoutInflater.from(rv.getContext())
                .inflate(R.layout.common_no_result_layout, (ViewGroup) rv.getParent(), false);
        TextView tvTitle = emptyView.findViewById(R.id.tv_no_title);
        setEmptyViewData(tvTitle, icon, msg);
        adapter.setEmptyView(emptyView);
    }

    private void setEmptyViewData(TextView tv, int resId, CharSequence msg) {
        // When msg is null or empty, neither the icon nor the text is applied and the layout's
        // defaults stay. Otherwise the icon is drawn above the text.
        if (!TextUtils.isEmpty(msg)) {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, resId),
                    null, null);
            tv.setText(msg);
        }
    }

}
