// Stand-in for SmartRefreshLayout 1.1.x: obfuscated name of the RefreshLayout interface
// (com.scwang.smartrefresh.layout.api.RefreshLayout extends this), with the members the app calls
// by their obfuscated names.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface j {
    /** finishRefresh() */
    RefreshLayout g();

    /** finishLoadMore() */
    RefreshLayout h();

    /** finishRefresh(delayed, success) */
    RefreshLayout a(int delayed, boolean success);

    /** finishLoadMore(delayed, success, noMoreData) */
    RefreshLayout a(int delayed, boolean success, boolean noMoreData);

    /** finishLoadMore(success) */
    RefreshLayout u(boolean success);

    /** setEnableLoadMore */
    RefreshLayout b(boolean enabled);

    /** setEnableRefresh */
    RefreshLayout c(boolean enabled);

    /** setNoMoreData */
    RefreshLayout s(boolean noMoreData);

    /** autoRefresh() */
    boolean k();

    /** Flags the app sets once at setup (their obfuscated meaning is not known; kept, not used). */
    RefreshLayout f(boolean enabled);

    RefreshLayout g(boolean enabled);

    RefreshLayout k(boolean enabled);

    RefreshLayout q(boolean enabled);

    RefreshLayout r(boolean enabled);

    /** setOnRefreshListener */
    RefreshLayout a(com.scwang.smartrefresh.layout.b.d listener);

    /** setOnLoadMoreListener */
    RefreshLayout a(com.scwang.smartrefresh.layout.b.b listener);

    /** setOnRefreshLoadMoreListener */
    RefreshLayout a(com.scwang.smartrefresh.layout.b.e listener);
}
