// Stand-in for AlphaPlayer 1.x IMonitor (one type with the obfuscated b_2): the controller's report
// of whether a source could be played.
package com.ss.ugc.android.alpha_player;

public interface IMonitor extends b_2 {
    void monitor(boolean state, String playType, int what, int extra, String errorInfo);

    @Override
    default void a(boolean state, String playType, int what, int extra, String errorInfo) {
        monitor(state, playType, what, extra, errorInfo);
    }
}
