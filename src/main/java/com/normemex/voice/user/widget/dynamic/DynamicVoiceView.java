/*
 * Shows one voice clip as a chip with a play button, a wave animation and a seconds label, and
 * plays it through the shared VoiceRecorderPlayer singleton. A click toggles playback. If the
 * player is busy, it is stopped, and when the stopped path was this clip the chip simply returns
 * to idle. Otherwise this clip's URL becomes the player path, and playback starts together with a
 * countdown timer and the animation. The timer reaching zero and the player's completion callback
 * both return the chip to idle. setData binds a clip and, when that clip is already playing,
 * restores the playing look.
 */
package com.normemex.voice.user.widget.dynamic;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.DynamicVoiceEntity;

public class DynamicVoiceView extends ConstraintLayout {

    private ImageView playButton;
    private ImageView animImage;
    private TextView timeText;
    /**
     * Formats a whole number of seconds followed by a double-prime mark; it is used for both the
     * full and the remaining duration.
     */
    private final String timeFormat = "%d″";
    private ImageView deleteButton;
    private AnimationDrawable animation;
    /**
     * Full clip length set by setData(); the label goes back to it whenever playback stops.
     */
    private int totalDuration;
    /**
     * Seconds left in the current playback; it is reset to the clip length on each start and
     * lowered by one on each timer tick.
     */
    private int remainingSeconds;
    private DynamicVoiceEntity voiceEntity;
    private RxTimer timer;

    private DeleteListener deleteListener;

    private PlayStateListener playStateListener;

    public DynamicVoiceView(Context context) {
        this(context, null);
    }

    public DynamicVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.dynamic_custom_voice_view, this);
        playButton = findViewById(R.id.iv_play);
        animImage = findViewById(R.id.iv_anim);
        deleteButton = findViewById(R.id.deleteVoice);
        timeText = findViewById(R.id.tv_voice_time);
        // The image's drawable must be an AnimationDrawable or this cast throws; starting and
        // stopping it drives the playing animation.
        animation = (AnimationDrawable) animImage.getDrawable();


        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before setData() do nothing.
                if (voiceEntity == null)
                    return;
                // The path held before this click decides below whether the click pauses this clip
                // or switches over from another one.
                String s = VoiceRecorderPlayer.getInstance().getPath();
                // An empty path means nothing is loaded yet, so this clip's URL becomes the
                // current path.
                if (TextUtils.isEmpty(s)) {
                    VoiceRecorderPlayer.getInstance().setPath(voiceEntity.getVoiceurl());
                }
                // While anything is playing, the click stops it and resets this chip. If the
                // stopped path was this clip, the click acts as a pause and ends here; otherwise
                // it falls through and starts this clip.
                if (VoiceRecorderPlayer.getInstance().isPlaying()) {
                    if (playStateListener != null)
                        playStateListener.onPlayStateChanged(false);
                    VoiceRecorderPlayer.getInstance().stopPlay();
                    timer.cancel();
                    animation.stop();
                    playButton.setImageResource(R.mipmap.icon_dynamic_voice_play);
                    timeText.setText(String.format(timeFormat, totalDuration));
                    if (voiceEntity.getVoiceurl().equals(s))
                        return;
                    VoiceRecorderPlayer.getInstance().setPath(voiceEntity.getVoiceurl());
                }
                remainingSeconds = voiceEntity.getTruthDuration();
                // Before playing, other audio is closed through ComponentRouter and a play event
                // is posted on LiveBus.
                ComponentRouter.closeVoice();
                LiveBus.getInstance().post2("user_info_play_event", true);
                if (playStateListener != null)
                    playStateListener.onPlayStateChanged(true);
                VoiceRecorderPlayer.getInstance().setPath(voiceEntity.getVoiceurl());
                Log.d("dddddddd", "    startPlay    ");
                // When the player reports the end through onRecordResult, the chip returns to
                // idle. If audio was switched off for this playback, it is switched back on and
                // the notification flag is cleared.
                VoiceRecorderPlayer.getInstance().startPlay(voiceEntity.getVoiceurl(),
                        new VoiceRecorderPlayer.RecordCallback() {
                            @Override
                            public void onRecordResult(Boolean hasRecord) {
                                timer.cancel();
                                animation.stop();
                                if (playStateListener != null)
                                    playStateListener.onPlayStateChanged(false);
                                playButton.setImageResource(R.mipmap.icon_dynamic_voice_play);
                                timeText.setText(String.format(timeFormat, totalDuration));
                                if (AppContext.isNetworkAvailable && AppContext.isNotificationOn) {
                                    ComponentRouter.enableAudio();
                                    AppContext.setIsNotificationOn(false);
                                }
                            }
                        });
                // Any countdown left from an earlier playback is cancelled first, so only one
                // timer runs for this chip.
                timer.cancel();
                timer.startPeriodicDelayedInt(1000, 1000L, new RxTimer.TimerCallback() {
                    @Override
                    public void action(long number) {
                        // Another chip has taken over the shared player: reset this chip only.
                        if (voiceEntity == null || !TextUtils.equals(
                                VoiceRecorderPlayer.getInstance().getPath(), voiceEntity.getVoiceurl())) {
                            timer.cancel();
                            animation.stop();
                            playButton.setImageResource(R.mipmap.icon_dynamic_voice_play);
                            timeText.setText(String.format(timeFormat, totalDuration));
                            return;
                        }
                        // With a 5-second clip, successive ticks show 4″, 3″, 2″, 1″ and 0″, and
                        // at 0 stopPlay() puts the label back to 5″.
                        remainingSeconds--;
                        timeText.setText(String.format(timeFormat, remainingSeconds));
                        Log.d("dddddddd", "    intervalWithDelay  :  " + (timeText == null));
                        Log.d("dddddddd", "    intervalWithDelay  :  " + (remainingSeconds));
                        Log.d("dddddddd", "    intervalWithDelay  :  " + (timeText.getText()));
                        // The remaining count is also pushed to the shared player on every tick.
                        VoiceRecorderPlayer.getInstance().setState(remainingSeconds);
                        if (remainingSeconds == 0) {
                            stopPlay();
                        }
                    }
                });
                animation.start();
                playButton.setImageResource(R.mipmap.icon_dynamic_voice_pause);
                // Audio is switched off only when the network is up and the notification flag is
                // still clear; setting the flag lets the completion callback restore audio once.
                if (AppContext.isNetworkAvailable && !AppContext.isNotificationOn) {
                    ComponentRouter.disableAudio();
                    AppContext.setIsNotificationOn(true);
                }

            }
        });
        deleteButton.setOnClickListener(v -> onDeleteClick(v));
        // The timer is created after the click listener is attached, which works because no click
        // can arrive before the constructor returns.
        timer = new RxTimer();

    }

    /**
     * The shared player is stopped only when a delete listener is set, but the chip hides in
     * either case.
     */
    private void onDeleteClick(View v) {
        if (deleteListener != null) {
            deleteListener.onDelete();
            VoiceRecorderPlayer.getInstance().stopPlay();
        }
        setVisibility(View.GONE);
    }

    public void hideDeleteButton() {
        deleteButton.setVisibility(View.INVISIBLE);
    }

    public void syncPlayState(DynamicVoiceEntity d) {
        if (VoiceRecorderPlayer.getInstance().isPlaying() && VoiceRecorderPlayer.getInstance().getPath().equals(d.getVoiceurl())) {
        }
    }

    /**
     * Only the visuals change; the shared player and the countdown timer keep running.
     */
    public void pauseAnimation() {
        animation.stop();

        playButton.setImageResource(R.mipmap.icon_dynamic_voice_play);
    }

    /**
     * Stops the shared player whatever it is playing, not only this clip, then cancels the
     * countdown and resets the chip to idle.
     */
    public void stopPlay() {
        Log.d("dddddddd", "    stopPlay  ");
        if (playStateListener != null)
            playStateListener.onPlayStateChanged(false);
        VoiceRecorderPlayer.getInstance().stopPlay();
        timer.cancel();
        animation.stop();
        playButton.setImageResource(R.mipmap.icon_dynamic_voice_play);
        timeText.setText(String.format(timeFormat, totalDuration));
    }

    /**
     * 回显，非直接播放
     */
    public void setData(DynamicEntity d) {
        // Binds the first voice entry of the dynamic.
        DynamicVoiceEntity dynamicVoiceEntity = d.getVoice().get(0);
        setData(dynamicVoiceEntity);

    }

    /**
     * 回显，非直接播放
     */
    public void setData(DynamicVoiceEntity d) {
        // Rebinding to the clip the shared player is playing restores the pause icon and the
        // animation and shows remainingSeconds instead of the full length; neither playback nor
        // the timer is restarted.
        this.voiceEntity = d;
        totalDuration = d.getTruthDuration();
        if (VoiceRecorderPlayer.getInstance().isPlaying()
                && TextUtils.equals(VoiceRecorderPlayer.getInstance().getPath(), d.getVoiceurl())) {//正在播放的
            resumePlay();
            timeText.setText(String.format(timeFormat, remainingSeconds));
            return;
        }
        timeText.setText(String.format(timeFormat, totalDuration));
    }

    public void setVoiceDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setVoicePlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public interface DeleteListener {
        void onDelete();
    }

    public interface PlayStateListener {
        void onPlayStateChanged(boolean start);
    }

    /**
     * Restores only the playing visuals; it starts neither the player nor the timer.
     */
    public void resumePlay() {
        animation.start();
        playButton.setImageResource(R.mipmap.icon_dynamic_voice_pause);
    }

    /**
     * Overrides the label text until the next stop or rebind replaces it with the formatted
     * duration.
     */
    public void setDuration(String s) {
        timeText.setText(s);
    }
}
