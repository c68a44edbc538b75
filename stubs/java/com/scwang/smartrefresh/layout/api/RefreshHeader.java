// Stand-in for SmartRefreshLayout 1.1.x RefreshHeader (one type with the obfuscated a.g).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smartrefresh.layout.a.g {
}
