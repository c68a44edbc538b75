// Stand-in for AlphaPlayer 1.x: obfuscated name of IPlayerAction (a = startAction, b = endAction,
// a(int, int, ScaleType) = onVideoSizeChanged); it is an IPlayerAction, as the app hands one to
// code that takes IPlayerAction.
package com.ss.ugc.android.alpha_player;

import com.ss.ugc.android.alpha_player.model.ScaleType;

public interface c extends IPlayerAction {
    void a();

    void b();

    void a(int videoWidth, int videoHeight, ScaleType scaleType);

    @Override
    default void startAction() {
        a();
    }

    @Override
    default void endAction() {
        b();
    }

    @Override
    default void onVideoSizeChanged(int videoWidth, int videoHeight, ScaleType scaleType) {
        a(videoWidth, videoHeight, scaleType);
    }
}
