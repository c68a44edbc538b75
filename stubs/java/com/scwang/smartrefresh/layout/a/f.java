// Stand-in for SmartRefreshLayout 1.1.x: obfuscated name of RefreshFooter
// (com.scwang.smartrefresh.layout.api.RefreshFooter extends this).
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

public interface f extends RefreshInternal {
}
