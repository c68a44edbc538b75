// Stand-in for SmartRefreshLayout 1.1.x: obfuscated name of OnRefreshListener.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface d {
    void onRefresh(RefreshLayout refreshLayout);
}
