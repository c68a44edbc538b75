/*
 * Plays entrance-effect videos for users of higher rank as an overlay: a GLSurfaceView on top of
 * the window with an alpha-capable surface, fed by ExoPlayer through VideoRenderer. enqueueEntry
 * filters incoming entries, and playOrEnqueue plays at once or queues while something plays. The
 * player listener calls playNext at the end of each video, so queued entries play in order. The
 * view shows itself when a video is ready and hides when the queue runs dry, and its height
 * follows the visible video aspect reported through onVideoSizeChanged.
 */
package com.normemex.voice.liveroom.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.normemex.voice.common.alphaexoplayer.EglConfigChooser;
import com.normemex.voice.common.alphaexoplayer.EglContextFactory;
import com.normemex.voice.common.alphaexoplayer.filter.GlFilter;
import com.normemex.voice.liveroom.data.model.chat.EnterMsgBodyEntity;

import java.util.ArrayDeque;

public class EPlayerView extends GLSurfaceView implements VideoListener {

    private static final String TAG = "EPlayerView";
    private SimpleExoPlayer player;
    private final VideoRenderer renderer;
    private DataSource.Factory dataSourceFactory;
    private MediaSource mediaSource;
    private ProgressiveMediaSource.Factory mediaSourceFactory;

    private final String assetPrefix = "asset:///";

    private final Context context;
    /**
     * Created by enqueueEntry on the first accepted entry, before playOrEnqueue adds to it.
     */
    private ArrayDeque<EnterMsgBodyEntity> pendingQueue;
    /**
     * True from prepare (and on READY) until ENDED.
     */
    private boolean playing = false;
    /**
     * Zero means no video size has been seen yet, so onMeasure keeps the default size.
     */
    private float videoRatio = 0.0f;
    private final Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_ENDED:
                    // Cleared first so that an empty queue leaves the view idle and the next entry
                    // plays at once.
                    playing = false;
                    playNext();
                    break;
                case Player.STATE_READY:
                    playing = true;
                    setVisibility(VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };



    public EPlayerView(Context context) {
        this(context, null);
    }

    public EPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setEGLContextFactory(new EglContextFactory());
        setEGLConfigChooser(new EglConfigChooser());

        setZOrderOnTop(true);
        // The surface sits on top of the window and uses 8-bit RGBA with alpha, so transparent
        // pixels let the layout beneath show through.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);

        renderer = new VideoRenderer(this);
        setRenderer(renderer);
        initPlayer();
    }



    private void initPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, ".application.TomatoApp"));
        mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);

        player = ExoPlayerFactory.newSimpleInstance(context);
        player.addListener(eventListener);
        // Play-when-ready makes every prepare start playback as soon as the player reaches READY.
        player.setPlayWhenReady(true);
        player.addVideoListener(this);
        renderer.setSimpleExoPlayer(player);
    }


    public void setGlFilter(GlFilter glFilter) {
        renderer.setGlFilter(glFilter);
    }

    public void enqueueEntry(EnterMsgBodyEntity body){
        // Entries with noble id below 2 or stealth 1 are neither played nor queued.
        if (body == null ||
                body.getUserinfo().getUser().getNoble_id() < 2 ||
                body.getUserinfo().getUser().getStealth() == 1) {
            return;
        }
        if (pendingQueue == null) {
            pendingQueue = new ArrayDeque<>();
        }
        playOrEnqueue(body);
    }

    /**
     * 播放入场特效，正在播放时加入等待队列
     *
     * @param entrance 入场信息
     */
    public void playOrEnqueue(EnterMsgBodyEntity entrance) {
        if (playing) {
            // Drops the oldest waiting entry once more than 30 wait, so the queue tops out at 31:
            // at size 31 one is dropped to 30, then the new one makes 31.
            if (pendingQueue.size() > 30) {
                pendingQueue.pollFirst();
            }
            pendingQueue.addLast(entrance);
        } else {
            playEffect(entrance);
        }
    }

    /**
     * 播放
     *
     * @param entrance body
     */
    private void playEffect(EnterMsgBodyEntity entrance) {
        int nobleId = entrance.getUserinfo().getUser().getNoble_id();
        final String videoSource;
        // Ids 3 to 8 map to four asset videos, with two ids sharing each of the first two.
        switch (nobleId) {
            case 3:
            case 4:
                videoSource = "huli.mp4";
                break;
            case 5:
            case 6:
                videoSource = "tianma.mp4";
                break;
            case 7:
                videoSource = "shizi.mp4";
                break;
            case 8:
                videoSource = "qilin.mp4";
                break;
            default:
                // Ids without a matching video, such as 2, are skipped and the next queued entry plays.
                videoSource = "";
                break;
        }

        if (TextUtils.isEmpty(videoSource)) {
            // Going straight to playNext skips entries with no video, and hides the view if none
            // remain.
            if (player != null) {
                playNext();
            }
            return;
        }
        String source = assetPrefix + videoSource;
        Uri uri = Uri.parse(source);

        mediaSource = mediaSourceFactory.createMediaSource(uri);
        if (player != null) {
            player.prepare(mediaSource);
            // Set at prepare rather than at READY, so entries that arrive while loading are queued
            // instead of replacing the current video.
            playing = true;
        }
    }

    /**
     * 播放下一个
     */
    private void playNext() {
        if (pendingQueue == null || pendingQueue.isEmpty()) {
            // Hidden and stopped when nothing waits; the player is kept for the next entry.
            setVisibility(GONE);
            player.stop();
        } else {
            playEffect(pendingQueue.pollFirst());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoRatio == 0) {
            return;
        }
        int tw = getMeasuredWidth(), th = getMeasuredHeight();
        // Height follows width: a measured width of 720 with ratio 0.5625 gives 720 / 0.5625 =
        // 1280.
        th = (int) (tw / videoRatio);
        setMeasuredDimension(tw, th);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (renderer != null) {
            renderer.release();
        }
    }

    public void release() {
        // Frees the player for good; only the constructor's call to initPlayer creates one.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // 视频左右两半分别存放颜色和透明度，显示宽度取一半
        videoRatio = ((float) (width / 2) / height) * pixelWidthHeightRatio;
        requestLayout();
    }

    @Override
    public void onRenderedFirstFrame() {

    }
}
