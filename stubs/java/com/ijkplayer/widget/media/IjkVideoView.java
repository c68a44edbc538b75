// Stand-in for the ijkplayer example widget IjkVideoView (not published): a FrameLayout with a
// SurfaceView that plays a path through android.media.MediaPlayer and reports prepared / info /
// completion / error to the IMediaPlayer listeners. When MediaPlayer cannot take the source (as on
// a JVM host), it "plays" without picture: prepared at once, completion after PLAY_MS.
// Obfuscated members: a() = pause(), a(boolean) = release(boolean).
package com.ijkplayer.widget.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private static final long PLAY_MS = 3000;
    private final SurfaceView surfaceView;
    private final IMediaPlayer self = () -> this.path;
    private final Runnable simulatedCompletion = this::complete;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String path;
    private MediaPlayer player;
    private boolean simulated;
    private boolean prepared;
    private boolean startWhenPrepared;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) player.setDisplay(null);
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setVideoPath(String path) {
        this.path = path;
        startWhenPrepared = false;
        openVideo();
    }

    private void openVideo() {
        release(false);
        if (path == null) return;
        MediaPlayer mp = new MediaPlayer();
        mp.setOnPreparedListener(p -> onPrepared());
        mp.setOnCompletionListener(p -> complete());
        mp.setOnErrorListener((p, what, extra) -> {
            prepared = false;
            return onErrorListener != null && onErrorListener.onError(self, what, extra);
        });
        mp.setOnInfoListener((p, what, extra) -> onInfoListener != null && onInfoListener.onInfo(self, what, extra));
        try {
            mp.setDataSource(getContext(), Uri.parse(path));
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                mp.setDisplay(surfaceView.getHolder());
            }
            mp.prepareAsync();
            player = mp;
        } catch (Exception e) {
            mp.release();
            // On a source MediaPlayer cannot open, this stub reports prepared and, after a start,
            // completion; the ijkplayer example widget reports an error instead.
            simulated = true;
            main.post(this::onPrepared);
        }
    }

    private void onPrepared() {
        prepared = true;
        if (onPreparedListener != null) onPreparedListener.onPrepared(self);
        if (startWhenPrepared) start();
    }

    private void complete() {
        if (onCompletionListener != null) onCompletionListener.onCompletion(self);
    }

    public void start() {
        if (!prepared) {
            startWhenPrepared = true;
            if (player == null && !simulated) openVideo();
            return;
        }
        startWhenPrepared = false;
        if (player != null) {
            player.start();
        } else {
            main.removeCallbacks(simulatedCompletion);
            main.postDelayed(simulatedCompletion, PLAY_MS);
        }
        // This stub reports rendering start on every start, with or without a drawn frame; the
        // widget passes it on from the player.
        if (onInfoListener != null) onInfoListener.onInfo(self, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    /** pause() */
    public void a() {
        startWhenPrepared = false;
        if (player != null && prepared) player.pause();
        main.removeCallbacks(simulatedCompletion);
    }

    public void stopPlayback() {
        release(true);
    }

    /** release(clearTargetState) */
    public void a(boolean clearTargetState) {
        release(clearTargetState);
    }

    public void release(boolean clearTargetState) {
        main.removeCallbacks(simulatedCompletion);
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        simulated = false;
        prepared = false;
        if (clearTargetState) startWhenPrepared = false;
    }

    /** The example widget's background-play service is not part of the stand-in. */
    public void stopBackgroundPlay() {
    }
}
