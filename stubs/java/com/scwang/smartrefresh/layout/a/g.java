// Stand-in for SmartRefreshLayout 1.1.x: obfuscated name of RefreshHeader
// (com.scwang.smartrefresh.layout.api.RefreshHeader extends this).
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

public interface g extends RefreshInternal {
}
