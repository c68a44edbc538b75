// Stand-in for SmartRefreshLayout 1.1.x OnRefreshLoadMoreListener (one type with the obfuscated b.e).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener,
        com.scwang.smartrefresh.layout.b.e {
}
