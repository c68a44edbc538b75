// Stand-in for AlphaPlayer 1.x IMonitor: the controller's report of whether a source could be
// played.
package com.ss.ugc.android.alpha_player;

public interface IMonitor {
    void monitor(boolean state, String playType, int what, int extra, String errorInfo);
}
