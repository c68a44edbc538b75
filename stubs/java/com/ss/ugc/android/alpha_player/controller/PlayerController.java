// Stand-in for AlphaPlayer 1.x PlayerController (not served): a plain renderer stand-in. Attaching
// puts an (empty) render view in the container; start checks the source file and reports to the
// monitor, then calls startAction and, when the video's length has passed (read with
// MediaMetadataRetriever, else DEFAULT_MS), endAction, on the main thread. stop ends a running
// video at once; release also happens when the lifecycle owner is destroyed.
package com.ss.ugc.android.alpha_player.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.IMonitor;
import com.ss.ugc.android.alpha_player.model.DataSource;
import com.ss.ugc.android.alpha_player.player.IMediaPlayer;

import java.io.File;

public class PlayerController implements IPlayerController {
    private static final long DEFAULT_MS = 3000;
    /** The companion object: a(configuration, player) = get. */
    public static final Companion k = new Companion();

    private final Context context;
    private final View renderView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable end = this::finish;
    private IPlayerAction playerAction;
    private IMonitor monitor;
    private boolean playing;

    public static final class Companion {
        public PlayerController a(com.ss.ugc.android.alpha_player.model.Configuration configuration, IMediaPlayer mediaPlayer) {
            return new PlayerController(configuration);
        }
    }

    public static PlayerController get(com.ss.ugc.android.alpha_player.model.Configuration configuration, IMediaPlayer mediaPlayer) {
        return k.a(configuration, mediaPlayer);
    }

    private PlayerController(com.ss.ugc.android.alpha_player.model.Configuration configuration) {
        context = configuration.context;
        // A bare View that draws nothing stands where the library attaches its GL render view.
        renderView = new View(context);
        if (configuration.lifecycleOwner != null) {
            configuration.lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) e();
            });
        }
    }

    @Override
    public void a(ViewGroup parentView) {
        if (renderView.getParent() == parentView) return;
        if (renderView.getParent() instanceof ViewGroup) ((ViewGroup) renderView.getParent()).removeView(renderView);
        parentView.addView(renderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void b(ViewGroup parentView) {
        parentView.removeView(renderView);
    }

    @Override
    public void a(DataSource dataSource) {
        boolean portrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        String playType = portrait ? "portrait" : "landscape";
        if (!dataSource.f()) {
            report(false, playType, "dataSource is invalid");
            return;
        }
        File file = new File(dataSource.getPath(portrait));
        if (!file.isFile()) {
            report(false, playType, "file not found: " + file);
            return;
        }
        report(true, playType, "");
        main.removeCallbacks(end);
        main.post(() -> {
            playing = true;
            if (playerAction != null) playerAction.startAction();
            // The end comes from a timer set to the file's metadata length, or 3000 ms when that
            // can't be read, not from playback finishing as in the library.
            main.postDelayed(end, lengthOf(file));
        });
    }

    private void report(boolean state, String playType, String errorInfo) {
        if (monitor != null) main.post(() -> monitor.monitor(state, playType, 0, 0, errorInfo));
    }

    private static long lengthOf(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms != null && Long.parseLong(ms) > 0 ? Long.parseLong(ms) : DEFAULT_MS;
        } catch (RuntimeException e) {
            return DEFAULT_MS;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    private void finish() {
        main.removeCallbacks(end);
        if (!playing) return;
        playing = false;
        if (playerAction != null) playerAction.endAction();
    }

    @Override
    public void a(IPlayerAction playerAction) {
        this.playerAction = playerAction;
    }

    @Override
    public void a(IMonitor monitor) {
        this.monitor = monitor;
    }

    /** stop: a running video ends now (endAction). */
    @Override
    public void c() {
        finish();
    }

    /** reset: a running video is dropped without callbacks. */
    @Override
    public void d() {
        main.removeCallbacks(end);
        playing = false;
    }

    /** release */
    @Override
    public void e() {
        d();
        if (renderView.getParent() instanceof ViewGroup) ((ViewGroup) renderView.getParent()).removeView(renderView);
    }

    @Override
    public void start(DataSource dataSource) {
        a(dataSource);
    }

    @Override
    public void setPlayerAction(IPlayerAction playerAction) {
        a(playerAction);
    }

    @Override
    public void setMonitor(IMonitor monitor) {
        a(monitor);
    }
}
