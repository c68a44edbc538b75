/*
 * Plays one audio file at a time through a single shared MediaPlayer. When a clip ends, it posts
 * true on LiveBus under the caller's key. The singleton holds the player, which is created on
 * first use and reset before each new clip. Playback failures are only printed, so callers get no
 * error back.
 */
package com.normemex.voice.user.event;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.LogUtil;

public class AudioPlayer2 {

    /**
     * Created lazily on the first valid play call and then reused for every later clip.
     */
    private MediaPlayer player;

    private AudioManager audioManager;
    public static AudioPlayer2 instance;

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static AudioPlayer2 getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer2.class) {
                if (instance == null) {
                    instance = new AudioPlayer2();
                }

            }
        }
        return instance;
    }

    private AudioPlayer2() {

    }

    public void play(final String key, String path) {

        // An empty or null key or path makes the call do nothing, and no completion event is
        // posted.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(path)) {
            try {
                if (player == null)
                    player = new MediaPlayer();

                // reset returns a reused player to the idle state, which setDataSource needs;
                // prepare then blocks until the clip is ready.
                player.reset();
                player.setDataSource(path);
                player.prepare();
                // Listeners watching the key receive true once the clip ends, and the player is
                // reset for the next call.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        try {
                            LiveBus.getInstance().post2(key, true);
                            mp.reset();
                        } catch (Exception e) {
                            LogUtil.error("onCompletion e ="  );
                        }

                    }
                });
                if (player.isPlaying()) {
                    player.pause();
                } else {

                    player.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
