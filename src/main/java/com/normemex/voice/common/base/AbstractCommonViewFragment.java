/*
 * Keeps paging fields, sets up the refresh layout and builds empty views for a fragment, as its
 * activity counterpart does. A fragment is not a Context, so drawables and inflation use the
 * RecyclerView's context. The six-argument setEmptyView is the only one that makes the empty view
 * tappable, so that a tap goes to onEmptyViewClick and then to pageReload, which subclasses fill
 * in.
 */
package com.normemex.voice.common.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.common.R;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;

/**
 * Fragment counterpart of AbstractCommonViewActivity, with paging state, pull-to-refresh setup and
 * empty views. A tap on the empty view calls onEmptyViewClick, which reloads the page by default.
 */
public abstract class AbstractCommonViewFragment<T extends AbsViewModel>
        extends AbsLifecycleFragment<T> {
    protected SmartRefreshLayout smartRefreshLayout;
    /**
     * Paging starts at page 0 with 20 items per page. Only the subclasses use these values.
     */
    protected int page     = 0;
    protected int pageSize = 20;
    private View noResultView;

    public int getPage() {
        return page;
    }

    public void setPage(int mPage) {
        this.page = mPage;
    }

    /**
     * Stores the layout in smartRefreshLayout and installs a TomatoHeader and a TomatoFooter built
     * with the given context.
     */
    protected void initSmartRefreshLayout(Context context, SmartRefreshLayout refreshLayout) {
        smartRefreshLayout = refreshLayout;
        smartRefreshLayout.setRefreshHeader(new TomatoHeader(context));
        smartRefreshLayout.setRefreshFooter(new TomatoFooter(context));
        smartRefreshLayout.q(true);
        smartRefreshLayout.r(true);
        smartRefreshLayout.g(false);
        smartRefreshLayout.k(false);
        smartRefreshLayout.f(false);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int mPageSize) {
        this.pageSize = mPageSize;
    }

    protected void setEmptyView(BaseQuickAdapter adapter, RecyclerView rv, CharSequence msg,
                                int foolterSize) {
        // Falls back to the default no-result icon and the five-argument overload.
        setEmptyView(adapter, rv, R.mipmap.ic_comm_no_result, msg, 0);
    }

    protected void setEmptyView(BaseQuickAdapter adapter, RecyclerView rv, int icon,
                                CharSequence msg, int foolterSize) {
        // The parent is used only to size the inflated view, which is not attached here; the
        // adapter takes ownership of it.
        View emptyView = LayoutInflater.from(rv.getContext())
                .inflate(R.layout.common_no_result_layout, (ViewGroup) rv.getParent(), false);
        TextView tvTitle = emptyView.findViewById(R.id.tv_no_title);
        setEmptyViewData(tvTitle, icon, msg, rv.getContext());
        adapter.setEmptyView(emptyView);
    }

    protected void setEmptyView(BaseQuickAdapter adapter, RecyclerView rv, int icon,
                                CharSequence msg, int foolterSize, boolean isOntouch) {
        View emptyView = LayoutInflater.from(rv.getContext())
                .inflate(R.layout.common_no_result_layout, (ViewGroup) rv.getParent(), false);
        // Without isOntouch this overload behaves like the five-argument one and the empty view
        // does not react to taps.
        if (isOntouch) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEmptyViewClick();
                }
            });
        }
        TextView tvTitle = emptyView.findViewById(R.id.tv_no_title);
        setEmptyViewData(tvTitle, icon, msg, rv.getContext());
        adapter.setEmptyView(emptyView);
    }

    /**
     * Override this to react to a tap in another way; by default it delegates to pageReload.
     */
    public void onEmptyViewClick() {
        pageReload();
    }

    /**
     * Reloads the page; what a tap on the empty view does unless onEmptyViewClick is overridden.
     */
    public void pageReload() {
    }

    /**
     * The context is passed in because a fragment is not a Context. Nothing is set when msg is
     * null or empty, and otherwise the icon sits above the text.
     */
    private void setEmptyViewData(TextView tv, int resId, CharSequence msg, Context context) {
        if (!TextUtils.isEmpty(msg)) {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context,
                    resId), null, null);
            tv.setText(msg);
        }
    }
}
