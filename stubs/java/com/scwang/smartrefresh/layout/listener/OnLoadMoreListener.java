// Stand-in for SmartRefreshLayout 1.1.x OnLoadMoreListener (one type with the obfuscated b.b).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener extends com.scwang.smartrefresh.layout.b.b {
    void onLoadMore(RefreshLayout refreshLayout);
}
