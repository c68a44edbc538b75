/*
 * Drives a four-state voice recording panel whose state lives in RECORD_STATE. Taps on the record
 * button go to updateState, which acts on the current state: normal starts recording, recording
 * stops it and checks its length, finished starts playback, and playing stops playback. initState
 * only redraws views for a state, so each change sets RECORD_STATE first and then calls it.
 * Recording, playback, and the clip's path and duration all come from the shared AudioPlayer
 * singleton, while rxTimer counts seconds up during recording and down during playback; cancel,
 * send and onDetach all return the panel to the normal state.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.RecordProgressView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.statistics.EventTracker;

import java.util.Locale;

/**
 * 语音输入页
 */
public class VoiceRecordFragment extends BaseInputFragment implements View.OnClickListener {

    private ImageView mRecordVoiceIv;
    private ImageView mRecordCancelIv;
    private ImageView mRecordSendIv;
    private ImageView mRecordImgBg;
    private TextView mRecordingTime;
    /**
     * Permission code passed to the input layout's checkPermission before recording starts.
     */
    protected static final int AUDIO_RECORD = 2;

    public static final int STATE_NORMAL = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_RECORD_FINISH = 2;
    public static final int STATE_RECORD_LISTENER = 3;

    private RecordProgressView mRecordProgressView;
    private View mRecordLimitTimeTips;
    private RxTimer rxTimer;

    /**
     * Seconds counted by the recording timer. It is zeroed only when the normal state is drawn,
     * and it is reused as the playback length and as the start of the countdown.
     */
    private int mRecordTimeCount;

    private int RECORD_STATE = STATE_NORMAL;

    public static final String TAG = "VoiceRecordFragment";

    public static VoiceRecordFragment newInstance() {
        Bundle args = new Bundle();
        VoiceRecordFragment fragment = new VoiceRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.chat_voice_record_layout, container, false);
        return mRootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View v) {
        rxTimer = new RxTimer();
        mRecordLimitTimeTips = v.findViewById(R.id.recordTip);
        mRecordingTime = v.findViewById(R.id.recordingTime);
        mRecordVoiceIv = v.findViewById(R.id.recordIv);
        mRecordCancelIv = v.findViewById(R.id.cancelRecord);
        mRecordSendIv = v.findViewById(R.id.sendRecord);
        mRecordImgBg = v.findViewById(R.id.recordImgBg);
        mRecordProgressView = v.findViewById(R.id.recordProgressView);
        mRecordVoiceIv.setOnClickListener(this);
        mRecordCancelIv.setOnClickListener(this);
        mRecordSendIv.setOnClickListener(this);

        initState(RECORD_STATE);
    }

    /**
     * Only the normal case calls resetUi to hide everything. The other cases change just the views
     * they list and leave the rest as the previous state set them, so each one relies on the views
     * shown before it. For example, the finished state keeps mRecordingTime visible from the
     * recording state.
     */
    private void initState(int state) {
        switch (state) {
            case STATE_NORMAL:
                resetUi();

                mRecordTimeCount = 0;
                mRecordLimitTimeTips.setVisibility(View.VISIBLE);
                mRecordVoiceIv.setVisibility(View.VISIBLE);
                mRecordVoiceIv.setImageResource(R.drawable.chat_icon_record_normal);
                break;
            case STATE_RECORDING:
                mRecordImgBg.setVisibility(View.VISIBLE);
                mRecordImgBg.setImageResource(R.drawable.bg_circle_gray);
                mRecordVoiceIv.setImageResource(R.drawable.chat_icon_recording_play);
                mRecordLimitTimeTips.setVisibility(View.INVISIBLE);
                mRecordingTime.setVisibility(View.VISIBLE);
                mRecordProgressView.setVisibility(View.VISIBLE);
                mRecordingTime.setText("录制中 0s");
                break;
            case STATE_RECORD_FINISH:
                mRecordProgressView.setVisibility(View.INVISIBLE);
                mRecordCancelIv.setVisibility(View.VISIBLE);
                mRecordSendIv.setVisibility(View.VISIBLE);
                mRecordVoiceIv.setImageResource(R.drawable.chat_icon_recording_pause);
                mRecordImgBg.setImageResource(R.drawable.bg_circle_green);
                mRecordingTime.setText("录制完成");
                break;
            case STATE_RECORD_LISTENER:
                mRecordVoiceIv.setImageResource(R.drawable.chat_icon_recording_play);
                mRecordImgBg.setImageResource(R.drawable.bg_circle_gray);
                // Shows the raw count first; the playback countdown then overwrites it on each
                // tick.
                mRecordingTime.setText(String.valueOf(mRecordTimeCount));
                mRecordProgressView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void resetUi() {
        mRecordLimitTimeTips.setVisibility(View.INVISIBLE);
        mRecordingTime.setVisibility(View.GONE);
        mRecordVoiceIv.setVisibility(View.GONE);
        mRecordCancelIv.setVisibility(View.GONE);
        mRecordSendIv.setVisibility(View.GONE);
        mRecordImgBg.setVisibility(View.GONE);
        mRecordProgressView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.recordIv) {
            updateState(RECORD_STATE);
        } else if (id == R.id.cancelRecord) {
            // Playback is stopped only in the playing state. Both buttons then return to normal,
            // which clears the views and zeroes mRecordTimeCount.
            if (RECORD_STATE == STATE_RECORD_LISTENER) {
                AudioPlayer.getInstance().stopPlay();
            }
            RECORD_STATE = STATE_NORMAL;
            initState(RECORD_STATE);
        } else if (id == R.id.sendRecord) {//发送语音消息
            if (RECORD_STATE == STATE_RECORD_LISTENER) {
                AudioPlayer.getInstance().stopPlay();
            }
            // The message is built before the reset, from AudioPlayer's current path and duration.
            // With no message handler nothing is sent, but the panel still resets and the event is
            // still logged.
            sendVoiceMessage();
            RECORD_STATE = STATE_NORMAL;
            initState(RECORD_STATE);
            //语音发送
            EventTracker.onEvent("F4");
        }
    }

    /**
     * Receives the current state and moves to the next one. The recording and playback completion
     * callbacks can also change the state on their own when AudioPlayer reports completion.
     */
    private void updateState(int recordState) {
        switch (recordState) {
            case STATE_NORMAL://开始录音
                boolean hasPermission = getChatLayout().getInputLayout().checkPermission(AUDIO_RECORD);
                if (!hasPermission) {
                    TUIKitLog.i(TAG, "audio record checkPermission failed");
                    return;
                }

                // When any of these shared app flags is set, a toast is shown and recording does
                // not start.
                if (AppContext.isNetworkAvailable || AppContext.isForeground || AppContext.isUpgradeRequired) {
                    ToastUtil.toastShortMessage("正在房间中，退出后可发送语音噢");
                    return;
                }
                RECORD_STATE = STATE_RECORDING;
                initState(RECORD_STATE);
                // The completion callback cancels the timer and shows the finished state without a
                // length check, unlike the tap-to-stop path below.
                AudioPlayer.getInstance().startRecord(new AudioPlayer.Callback() {
                    @Override
                    public void onCompletion(Boolean success) {
                        rxTimer.cancel();
                        mRecordProgressView.stopProgressAnimal();
                        RECORD_STATE = STATE_RECORD_FINISH;
                        initState(RECORD_STATE);
                    }
                });
                mRecordProgressView.startRecord();
                // Each tick adds one second to mRecordTimeCount and shows it. For example, after
                // three ticks the label reads 录制中 3s.
                rxTimer.startPeriodicDelayedInt(1000, 1000L, new RxTimer.TimerCallback() {
                    @Override
                    public void action(long number) {
                        mRecordTimeCount += 1;
                        mRecordingTime.setText(String.format(Locale.getDefault(), "录制中 %ds", mRecordTimeCount));
                    }
                });

                break;
            case STATE_RECORDING:
                AudioPlayer.getInstance().stopRecord();
                rxTimer.cancel();
                mRecordProgressView.stopProgressAnimal();
                // recordComplete picks the next state: finished, or back to normal for a clip that
                // is too short. The initState call after it draws whichever state was chosen.
                boolean outLimit = true;
                recordComplete(outLimit);
                initState(RECORD_STATE);
                break;
            case STATE_RECORD_FINISH://开始播放
                RECORD_STATE = STATE_RECORD_LISTENER;
                initState(RECORD_STATE);
                AudioPlayer.getInstance().startPlay(AudioPlayer.getInstance().getPath(),
                        new AudioPlayer.Callback() {
                            @Override
                            public void onCompletion(Boolean success) {
                                rxTimer.cancel();
                                RECORD_STATE = STATE_RECORD_FINISH;
                                initState(RECORD_STATE);
                            }
                        });
                // The progress view gets mRecordTimeCount times 1000, and the countdown starts
                // from mRecordTimeCount. For example, 5 counted seconds gives 5000 and a countdown
                // from 5.
                mRecordProgressView.listenerRecord(mRecordTimeCount * 1000);
                rxTimer.startCountdown(mRecordTimeCount, new RxTimer.TimerCallback() {
                    @Override
                    public void action(long number) {
                        mRecordingTime.setText(String.format(Locale.getDefault(), "%ds", number));
                    }
                });
                break;
            // Stopping playback by tap returns to the finished state, so the clip can be played
            // again, cancelled or sent.
            case STATE_RECORD_LISTENER://停止播放
                RECORD_STATE = STATE_RECORD_FINISH;
                initState(RECORD_STATE);
                mRecordProgressView.stopProgressAnimal();
                AudioPlayer.getInstance().stopPlay();
                break;
        }
    }

    /**
     * Starts by assuming a usable clip. It falls back to normal with a "too short" toast when
     * outLimit is false, the duration is 0, or the duration is under 1000. For example, a duration
     * of 800 resets the panel, while 1500 stays in the finished state.
     */
    private void recordComplete(boolean outLimit) {
        RECORD_STATE = STATE_RECORD_FINISH;
        int duration = AudioPlayer.getInstance().getDuration();
        TUIKitLog.i(TAG, "recordComplete duration:" + duration);
        if (!outLimit || duration == 0) {
            RECORD_STATE = STATE_NORMAL;
            ToastUtil.toastShortMessage("录制声音太短");
            return;
        }
        if (duration < 1000) {
            RECORD_STATE = STATE_NORMAL;
            ToastUtil.toastShortMessage("录制声音太短");
        }
    }

    private void sendVoiceMessage() {
        int duration = AudioPlayer.getInstance().getDuration();
        InputLayout.MessageHandler messageHandler = getChatLayout().getInputLayout().getMessageHandler();
        if (messageHandler != null) {
            messageHandler.sendMessage(MessageInfoUtil.buildAudioMessage(AudioPlayer.getInstance().getPath(), duration));
        }
    }

    /**
     * Stops recording, playback and the timer, then redraws the normal state, so the panel starts
     * over from normal with the count zeroed.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        AudioPlayer.getInstance().stopRecord();
        AudioPlayer.getInstance().stopPlay();
        rxTimer.cancel();
        RECORD_STATE = STATE_NORMAL;
        initState(RECORD_STATE);
    }
}
