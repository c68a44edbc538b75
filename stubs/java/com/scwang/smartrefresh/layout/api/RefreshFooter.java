// Stand-in for SmartRefreshLayout 1.1.x RefreshFooter (one type with the obfuscated a.f).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends com.scwang.smartrefresh.layout.a.f {
}
