/*
 * Runs a record-then-preview screen as a four-state machine: idle, recording, recorded and
 * playing. The state field holds the current step, and each handler changes it and then calls
 * applyState to redraw the views for it. Recording and playback go through the shared
 * VoiceRecorderPlayer singleton, while RxTimer updates the seconds text and RecordProgressView
 * animates. Send passes the duration, the recorded file path and the sign checkbox to a
 * SendListener, then returns to idle. The first recording needs the microphone permission.
 */
package com.normemex.voice.user.ui.dynamic;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.user.R;

import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @describe 录制声音
 */

public class VoiceRecordFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "VoiceRecordFragment";
    private View tipView;
    private TextView timeText;
    private ImageView recordIcon, cancelIcon, sendIcon, backgroundIcon;
    private CheckBox voiceAsSignBox, descBox;
    private RxTimer recordTimer;
    /**
     * Incremented once per second by the recording timer and reset to 0 only in the idle state. It
     * becomes both the playback length and the duration sent.
     */
    private int elapsedSeconds;
    public static final int STATE_IDLE = 0; //默认状态
    public static final int STATE_RECORDING = 1; //录制中
    public static final int STATE_RECORDED = 2; //录制完成
    public static final int STATE_PLAYING = 3; //播放
    /**
     * The single current state. Click handlers and recorder callbacks write it, then call
     * applyState to match the views.
     */
    private int state = STATE_IDLE;
    /**
     * Request code tying the microphone permission request to its result.
     */
    private static final int REQUEST_CODE_RECORD_AUDIO = 10002;
    private RecordProgressView progressView;
    private SendListener sendListener;

    public static VoiceRecordFragment newInstance(){
        Bundle args = new Bundle();
        VoiceRecordFragment instance = new VoiceRecordFragment();
        instance.setArguments(args);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.voice_record_layout,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Binds the views, wires the clicks, sets both checkboxes from the user info, and then draws
     * the current state. That state is STATE_IDLE on a fresh instance.
     */
    private void initViews(View rootView) {
        recordTimer = new RxTimer();
        tipView = rootView.findViewById(R.id.recordTip);
        timeText = rootView.findViewById(R.id.recordingTime);
        recordIcon = rootView.findViewById(R.id.recordIv);
        cancelIcon = rootView.findViewById(R.id.cancelRecord);
        sendIcon = rootView.findViewById(R.id.sendRecord);
        backgroundIcon = rootView.findViewById(R.id.recordImgBg);
        progressView = rootView.findViewById(R.id.recordProgressView);
        voiceAsSignBox = rootView.findViewById(R.id.voiceAsSign);
        descBox = rootView.findViewById(R.id.desc);
        recordIcon.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        sendIcon.setOnClickListener(this);
        descBox.setOnClickListener(this);
        voiceAsSignBox.setOnClickListener(this);
        // registered is true when AppContext.voiceUserInfo is null. Both boxes start with that
        // same value.
        boolean registered = AppContext.voiceUserInfo == null;
        voiceAsSignBox.setChecked(registered);
        descBox.setChecked(registered);
        applyState(state);
    }

    /**
     * Only STATE_IDLE clears everything first through resetViews. The other cases change only the
     * views they name and rely on what the previous state left visible. For example, RECORDED
     * keeps the time text and background circle that RECORDING showed.
     */
    private void applyState(int textId) {
        switch (textId) {
            case STATE_IDLE: {
                resetViews();
                // Reset here so the next recording counts from zero again.
                elapsedSeconds = 0;
                tipView.setVisibility(View.VISIBLE);
                recordIcon.setVisibility(View.VISIBLE);
                recordIcon.setImageResource(R.mipmap.ic_recoder);
                break;
            }
            case STATE_RECORDING: {
                backgroundIcon.setVisibility(View.VISIBLE);
                backgroundIcon.setImageResource(R.drawable.bg_circle_gray);
                recordIcon.setImageResource(R.mipmap.ic_recoder_pause);
                tipView.setVisibility(View.INVISIBLE);
                timeText.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                // Set directly because the timer's first tick arrives only after 1000 ms.
                timeText.setText("录制中 0s");
            }
            break;
            case STATE_RECORDED: {
                progressView.setVisibility(View.INVISIBLE);
                cancelIcon.setVisibility(View.VISIBLE);
                sendIcon.setVisibility(View.VISIBLE);
                recordIcon.setImageResource(R.mipmap.ic_user_dynamic_voice_play);
                backgroundIcon.setImageResource(R.drawable.bg_circle_red);
                // Shows whole recorded seconds. Seven timer ticks give a text ending in "7s".
                timeText.setText(String.format(Locale.getDefault(), "已完成 %ds", elapsedSeconds));
            }
            break;
            case STATE_PLAYING: {
                recordIcon.setImageResource(R.mipmap.ic_recoder_pause);
                backgroundIcon.setImageResource(R.drawable.bg_circle_gray);
                timeText.setText(String.format(Locale.getDefault(), "试听中 %ds", elapsedSeconds));
                progressView.setVisibility(View.VISIBLE);
            }
            break;
        }
    }


    /**
     * The tip and progress view become INVISIBLE, keeping their layout space, while the rest
     * become GONE.
     */
    private void resetViews(){
        tipView.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.GONE);
        recordIcon.setVisibility(View.GONE);
        cancelIcon.setVisibility(View.GONE);
        sendIcon.setVisibility(View.GONE);
        backgroundIcon.setVisibility(View.GONE);
        progressView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.recordIv) {
            // The single record icon means something different in each state, so the action is
            // chosen from the current state.
            onRecordAction(state);
        } else if (id == R.id.cancelRecord) {
            // Playback is stopped before returning to idle so audio does not continue behind the
            // reset UI.
            if (state == STATE_PLAYING) {
                VoiceRecorderPlayer.getInstance().stopPlay();
            }
            state = STATE_IDLE;
            applyState(state);
        } else if (id == R.id.sendRecord) {
            if (state == STATE_PLAYING) {
                VoiceRecorderPlayer.getInstance().stopPlay();
            }
            // Without a listener nothing is delivered, but the screen still resets to idle.
            if (sendListener != null) {
                sendListener.onSend(elapsedSeconds, VoiceRecorderPlayer.getInstance().getRecordPath(), voiceAsSignBox.isChecked());
            }
            state = STATE_IDLE;
            applyState(state);
        } else if(id==R.id.desc){
            // A CheckBox toggles itself before its click listener runs, so flipping the other box
            // keeps both boxes in step, given that initViews starts them equal.
            voiceAsSignBox.setChecked(!voiceAsSignBox.isChecked());
        }else if(id==R.id.voiceAsSign){
            descBox.setChecked(!descBox.isChecked());
        }
    }

    private void onRecordAction(int textId) {
        switch (textId) {
            case STATE_IDLE: {
                // Without permission this requests it and stays idle. Nothing in this fragment
                // starts recording when the grant arrives, so the user has to tap again.
                if(!EasyPermissions.hasPermissions(getContext(),requiredPermissions())){
                    EasyPermissions.requestPermissions(this,"申请麦克风权限",REQUEST_CODE_RECORD_AUDIO,requiredPermissions());
                    return;
                }
                state = STATE_RECORDING;
                applyState(state);
                // Fires when the recorder ends on its own. It stops the timer and animation and
                // goes straight to RECORDED, without the duration check that a manual stop runs
                // through validateRecording.
                VoiceRecorderPlayer.getInstance().startRecord(new VoiceRecorderPlayer.RecordCallback() {
                    @Override
                    public void onRecordResult(Boolean recordResult) {
                        recordTimer.cancel();
                        progressView.stop();
                        state = STATE_RECORDED;
                        applyState(state);
                    }
                });
                progressView.startRecording();
                // First tick after 1000 ms, then one every 1000 ms. Stopping at 3.5 s therefore
                // leaves elapsedSeconds at 3.
                recordTimer.startPeriodicDelayedInt(1000, 1000, new RxTimer.TimerCallback() {
                    @Override
                    public void action(long number) {
                        elapsedSeconds++;
                        timeText.setText(String.format(Locale.getDefault(), "录制中 %ds", elapsedSeconds));
                    }
                });
            }
            break;


            case STATE_RECORDING: {
                // The recorder is stopped before validateRecording reads its duration. That method
                // sets state to RECORDED or back to IDLE, and applyState then draws whichever it
                // chose.
                VoiceRecorderPlayer.getInstance().stopRecord();
                recordTimer.cancel();
                progressView.stop();
                validateRecording(true);
                applyState(state);
            }
            break;


            case STATE_RECORDED: {
                state = STATE_PLAYING;
                applyState(state);
                // Plays the file just recorded. The completion callback cancels the countdown and
                // returns to RECORDED.
                VoiceRecorderPlayer.getInstance().startPlay(VoiceRecorderPlayer.getInstance().getRecordPath(), new VoiceRecorderPlayer.RecordCallback() {
                    @Override
                    public void onRecordResult(Boolean recordResult) {
                        recordTimer.cancel();
                        state = STATE_RECORDED;
                        applyState(state);
                    }
                });
                // The progress view takes milliseconds, so 5 recorded seconds become 5000.
                progressView.startPlayback(elapsedSeconds * 1000);
                // Counts down over the recorded length, and each tick writes the value RxTimer
                // passes into the preview text.
                recordTimer.startCountdown(elapsedSeconds, new RxTimer.TimerCallback() {
                    @Override
                    public void action(long number) {
                        timeText.setText(String.format(Locale.getDefault(), "试听中 %ds", number));
                    }
                });
            }
            break;


            case STATE_PLAYING: {
                // Stopping a preview keeps elapsedSeconds, so a replay runs for the same length.
                state = STATE_RECORDED;
                applyState(state);
                progressView.stop();
                VoiceRecorderPlayer.getInstance().stopPlay();
            }
            break;
        }
    }

    /**
     * Assumes success first, then falls back to IDLE with a toast when the result is false or the
     * player reports a duration of 0. Drawing IDLE afterwards also resets elapsedSeconds.
     */
    private void validateRecording(boolean result) {
        state =STATE_RECORDED;
        int audioTime = VoiceRecorderPlayer.getInstance().getDuration();
        if (!result || audioTime == 0) {
            state = STATE_IDLE;
            ToastUtils.showShort("录制时间太短，不可少于3s,请重新录制");
        }
    }

    /**
     * Stops both the recorder and the player, because either could be active, then cancels the
     * timer and returns the state and views to idle.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        VoiceRecorderPlayer.getInstance().stopRecord();
        VoiceRecorderPlayer.getInstance().stopPlay();
        recordTimer.cancel();
        state = STATE_IDLE;
        applyState(state);
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public interface SendListener {
        /**
         * duration is in whole seconds, taken from elapsedSeconds.
         */
        void onSend(int duration, String path, boolean voiceAsSign);
    }

    /**
     * Only the microphone permission is needed. The same array is used both to check and to
     * request.
     */
    private String[] requiredPermissions(){
        return new String[]{
                Manifest.permission.RECORD_AUDIO,
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to EasyPermissions under the same request code that was used for the
        // microphone request.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
