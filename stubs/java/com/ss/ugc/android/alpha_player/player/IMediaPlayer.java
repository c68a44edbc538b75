// Stand-in for AlphaPlayer 1.x IMediaPlayer: the player the app hands to PlayerController (its
// AlphaPlayerFactory). The stand-in controller renders nothing, so it calls nothing on it.
package com.ss.ugc.android.alpha_player.player;

public interface IMediaPlayer {
}
