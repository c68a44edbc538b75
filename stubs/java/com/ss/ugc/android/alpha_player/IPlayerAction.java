// Stand-in for AlphaPlayer 1.x IPlayerAction: told when a video starts and ends.
package com.ss.ugc.android.alpha_player;

import com.ss.ugc.android.alpha_player.model.ScaleType;

public interface IPlayerAction {
    void startAction();

    void endAction();

    void onVideoSizeChanged(int videoWidth, int videoHeight, ScaleType scaleType);
}
