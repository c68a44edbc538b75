// Stand-in for SmartRefreshLayout 1.1.x RefreshFooter.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
