// Stand-in for SmartRefreshLayout 1.1.x: obfuscated name of OnLoadMoreListener.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface b {
    void onLoadMore(RefreshLayout refreshLayout);
}
