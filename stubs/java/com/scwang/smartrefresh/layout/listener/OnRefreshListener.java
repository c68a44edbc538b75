// Stand-in for SmartRefreshLayout 1.1.x OnRefreshListener (one type with the obfuscated b.d).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener extends com.scwang.smartrefresh.layout.b.d {
    void onRefresh(RefreshLayout refreshLayout);
}
