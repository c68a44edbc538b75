// Stand-in for SmartRefreshLayout 1.1.x: obfuscated name of OnRefreshLoadMoreListener.
package com.scwang.smartrefresh.layout.b;

public interface e extends b, d {
}
