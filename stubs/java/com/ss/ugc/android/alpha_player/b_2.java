// Stand-in for AlphaPlayer 1.x (ByteDance, not served): obfuscated name of IMonitor
// (a = monitor(state, playType, what, extra, errorInfo)); IMonitor extends this.
package com.ss.ugc.android.alpha_player;

public interface b_2 {
    void a(boolean state, String playType, int what, int extra, String errorInfo);
}
