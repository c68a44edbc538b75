/*
 * Lets the user record a voice clip by holding a button, listen to it and upload it. A press
 * starts the shared VoiceRecorderPlayer writing to one file path, together with a 60-second
 * RxTimer and a matching circle animation. Releasing before 3 s deletes the file and resets;
 * otherwise the finish UI offers retry and upload, and later presses toggle playback with their
 * own countdown. mRecordStatus, mPlayStatus, mCountDownTime and isAnimaEed are the state shared by
 * the touch handler, timers, progress listener and LiveBus observers. Those observers deliver copy
 * text, playback end and upload results. Other app audio is switched off on press and switched
 * back on through the AppContext.isNotificationOn flag.
 */
package com.normemex.voice.friend.ui;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.dialog.LoadingDialog;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.common.utils.FileUtils2;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.CircleProgressView;
import com.normemex.voice.friend.R;
import com.normemex.voice.friend.data.model.RecordVoiceEntity;
import com.normemex.voice.friend.support.ChatEventKeys;

import java.util.List;
import java.util.Random;

import pub.devrel.easypermissions.EasyPermissions;

public class RecordVoiceActivity extends AbsLifecycleActivity<FindFriendViewModel> implements View.OnClickListener, View.OnTouchListener, EasyPermissions.PermissionCallbacks {
    /**
     * Intent extra holding the LiveBus key under which the upload result is posted again for
     * whoever listens on it.
     */
    public static final String ARG_UPDATE_EVENT_KEY = "arg_upload_result";
    private static final int MUST_PERMISSION_GRANTED = 10002;

    /**
     * Values of mPlayStatus. The field is 0 before any playback and after a manual reset.
     */
    public static final int STATUS_START_PLAY = 11;
    public static final int STATUS_STOP_PLAY = 12;
    public static final int STATUS_FINISH_PLAY = 13;

    /**
     * Values of mRecordStatus, which is 0 before the first press and after a manual reset. Only
     * TYPE_RECORD_FINISH makes a press play the clip instead of recording.
     */
    public static final int TYPE_RECORD_START = 1;
    public static final int TYPE_RECORD_LOADING = 2;
    public static final int TYPE_RECORD_FINISH = 3;
    public static final int TYPE_RECORD_STOP = 4;

    private ImageView mIvRecordingBg;
    private TextView mTvRefresh;
    private TextView mTvContent;
    private TextView mTvRecordingTips;
    private TextView mTvTime;
    private View mViewBg;
    private ImageButton mBtnRecording;
    private View mIbRecordAgain;
    private View mIbRecordOk;
    /**
     * This is both the countdown length and the maximum take in seconds, and the circle's 60000 ms
     * animation matches it. Releasing before COUNT_DOWN_MIN_TIME seconds discards the take.
     */
    public static final int COUNT_DOWN_TIME = 60;
    public static final int COUNT_DOWN_MIN_TIME = 3;
    private RxTimer mRxTime;
    private RxTimer mRxPlayTime;
    private CircleProgressView mCircleProgress;
    /**
     * Seconds elapsed in the current take. It keeps its value after the take ends, and
     * initPlayTime sizes the playback countdown from it.
     */
    private int mCountDownTime;
    private String mFilePath;
    /**
     * Content-length thresholds for text size: over 60 characters gives size 20, 41 to 60 gives
     * 24, and anything shorter gives 28. For example, a 50-character text is shown at 24.
     */
    public static final int MAX_WORK_NUMBER = 60;
    public static final int MEDIUM_WORK_NUMBER = 40;
    private int mRecordStatus, mPlayStatus;
    private String mUploadEvent;
    private Random mRandom;
    /**
     * One of these is chosen at random each time new copy text arrives.
     */
    private final int[] mRecordingImages = {R.mipmap.friend_bg_recording_1,
            R.mipmap.friend_bg_recording_2,
            R.mipmap.friend_bg_recording_3,
            R.mipmap.friend_bg_recording_4};
    /**
     * Becomes true once the circle animation has been stopped for the current take.
     * showRecordFinishUi and resetStatus both check it, so the stop happens only once per take.
     */
    private boolean isAnimaEed = false;

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only logs. Setup in initViews has already continued without waiting for the grant.
        LogUtil.errorWithTag("RecordVoiceActivity", "onPermissionsGranted: 2020/3/29" + perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denied request closes the screen.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to EasyPermissions, which then calls the granted or denied
        // callback above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        // Null when the starter passes no extra. Its only use is as the key for posting the upload
        // result again.
        mUploadEvent = getIntent().getStringExtra(ARG_UPDATE_EVENT_KEY);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText("录制声音");
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(this);

        // The request does not block: the rest of setup runs either way, and a later denial
        // finishes the activity.
        if (!EasyPermissions.hasPermissions(this, getPerList())) {
            EasyPermissions.requestPermissions(this, "申请麦克风权限", MUST_PERMISSION_GRANTED, getPerList());
        }
        // This one path is used by every take, its playback, its upload and its deletion.
        mFilePath = VoiceRecorderPlayer.getInstance().getFilePath();
        Log.d("ttttttttttt", "mFilePath:" + mFilePath);
        mIvRecordingBg = findViewById(R.id.iv_recording_bg);
        mTvRefresh = findViewById(R.id.tv_refresh);
        mTvContent = findViewById(R.id.tv_content);
        mTvRecordingTips = findViewById(R.id.tv_recording_tips);
        mTvTime = findViewById(R.id.tv_time);
        mViewBg = findViewById(R.id.view_bg);
        mBtnRecording = findViewById(R.id.btn_recording);
        mIbRecordAgain = findViewById(R.id.btn_recording_again);
        mIbRecordOk = findViewById(R.id.btn_recording_ok);
        mIbRecordAgain.setOnClickListener(this);
        mIbRecordOk.setOnClickListener(this);
        mCircleProgress = findViewById(R.id.circle_progress);
        mTvRefresh.setOnClickListener(this);
        mRandom = new Random();
        //进度监听
        mCircleProgress.setOnChangeListener(new CircleProgressView.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(float oldValue, float newValue) {
                // The listener gets (progress, 100). Only a full circle counts as the 60 s limit
                // being reached; a reset cancels the circle short of it, and forward steps are ignored.
                if (oldValue == 100) {
                    LogUtil.errorWithTag("RecordVoiceActivity", "onProgressChanged: 2020/3/31" + "录制完成" + "111");
                    EventTracker.trackEvent("N7"); //录制完成事件
                    showRecordFinishUi();
                    mRecordStatus = TYPE_RECORD_FINISH;
                }
            }
        });
        mBtnRecording.setOnTouchListener(this);
        UiUtils.showPlaybackToast();
        // Asks for the first copy text, which arrives through the recordVoiceText observer.
        initData();
    }

    private void initData() {
        mViewModel.fetchSoundCopywriting();
    }

    @Override
    public int getLayoutId() {
        return R.layout.friend_activity_record_voice;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the audio restore below still runs in
        // this same call.
        super.onBackPressed();
        if (AppContext.isNetworkAvailable && AppContext.isNotificationOn) {
            ComponentRouter.enableAudio();
            AppContext.setIsNotificationOn(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Refresh is throttled by ClickUtils.isFastClick and then loads new copy text.
        if (v.getId() == R.id.tv_refresh) {
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            mViewModel.fetchSoundCopywriting();
        } else if (v.getId() == R.id.btn_recording_again) {
            resetStatus(true);
        } else if (v.getId() == R.id.btn_recording_ok) {
            // The loading dialog is closed by the uploadResult or uploadDone observer. The 1 is
            // passed to the view model unchanged.
            LoadingDialog.show(this, "录音上传中...");
            mViewModel.uploadQiniuFiles(mFilePath, 1);
            EventTracker.trackEvent("F4"); //保存
        } else if (v.getId() == R.id.iv_fqbar_left_btn) {
            // Other audio is switched back on only if this screen switched it off, as recorded by
            // AppContext.isNotificationOn.
            if (AppContext.isNetworkAvailable && AppContext.isNotificationOn) {
                ComponentRouter.enableAudio();
                AppContext.setIsNotificationOn(false);
            }
            finish();

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The flag makes the disable happen once, and each restore path later undoes it once
            // and clears the flag.
            if (AppContext.isNetworkAvailable && !AppContext.isNotificationOn) {
                ComponentRouter.disableAudio();
                AppContext.setIsNotificationOn(true);
            }
            LogUtil.errorWithTag("RecordVoiceActivity", "onTouch: 2020/3/31=======>ACTION_DOWN");
            // After a finished take, a press toggles playback instead of starting a new recording.
            if (mRecordStatus == TYPE_RECORD_FINISH) {
                LogUtil.errorWithTag("RecordVoiceActivity", "onTouch: 2020/3/31" + "点击录制完成的");
                if (mPlayStatus == STATUS_START_PLAY) {//正在播放
                    cancelPlayTimer();
                    // Once the play timer is cancelled, updatePlayUI(0) puts back the idle listen
                    // label.
                    updatePlayUI(0);
                    mPlayStatus = STATUS_STOP_PLAY;
                    VoiceRecorderPlayer.getInstance().stopPlay();
                    mBtnRecording.setImageResource(R.mipmap.friend_icon_recording_pause);
                    if (AppContext.isNetworkAvailable && AppContext.isNotificationOn) {
                        ComponentRouter.enableAudio();
                        AppContext.setIsNotificationOn(false);
                    }
                } else {
                    LogUtil.errorWithTag("RecordVoiceActivity", "onTouch: 2020/3/31" + "===>开始播放录音");
                    // Both this callback and the playFinished observer mark playback finished and
                    // switch other audio back on.
                    VoiceRecorderPlayer.getInstance().startPlay(mFilePath, new VoiceRecorderPlayer.RecordCallback() {
                        @Override
                        public void onRecordResult(Boolean result) {
                            mBtnRecording.setImageResource(R.mipmap.friend_icon_recording_pause);
                            mPlayStatus = STATUS_FINISH_PLAY;
                            if (AppContext.isNetworkAvailable && AppContext.isNotificationOn) {
                                ComponentRouter.enableAudio();
                                AppContext.setIsNotificationOn(false);
                            }
                        }
                    });
                    mPlayStatus = STATUS_START_PLAY;
                    mBtnRecording.setImageResource(R.mipmap.friend_icon_recording_play);
                    // Starts the playback countdown, sized from the finished take's
                    // mCountDownTime.
                    initPlayTime();
                }
            } else {
                // Any other status starts a new take; initCountDown sets TYPE_RECORD_START and
                // resets the elapsed time to 0.
                mBtnRecording.setImageResource(R.mipmap.friend_icon_recording_play);
                mViewBg.setVisibility(View.VISIBLE);
                mCircleProgress.setVisibility(View.VISIBLE);
                initCountDown();
                // Starts recording into mFilePath; no completion callback, so a stale one cannot
                // run during the new recording.
                VoiceRecorderPlayer.getInstance().startRecord(null);
                // Runs the circle to 100 over 60000 ms, the same 60 s as the countdown timer.
                mCircleProgress.animateProgress(100, 60000);
                // This must come after startProgress so that this recording's finish or reset is
                // allowed to stop the circle again.
                isAnimaEed = false;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LogUtil.errorWithTag("RecordVoiceActivity", "onTouch: 2020/3/31=======>ACTION_UP");
            // While playback runs, other audio stays off; the playback-end handlers switch it back
            // on.
            if (mPlayStatus != STATUS_START_PLAY) {
                if (AppContext.isNetworkAvailable && AppContext.isNotificationOn) {
                    ComponentRouter.enableAudio();
                    AppContext.setIsNotificationOn(false);
                }
            }
            // After a finished take, mCountDownTime still holds that take's length, so releasing a
            // playback press skips this branch. For example, a release at 2 s deletes the file and
            // sets TYPE_RECORD_STOP, so the next press records again; a release at 10 s shows the
            // finish UI.
            if (mCountDownTime < COUNT_DOWN_MIN_TIME) {//录音时间太短了3秒
                resetStatus(false);
                mRecordStatus = TYPE_RECORD_STOP;
            } else if (!(mRecordStatus == TYPE_RECORD_FINISH || mPlayStatus == STATUS_START_PLAY)) {//录音完成
                mRecordStatus = TYPE_RECORD_FINISH;
                showRecordFinishUi();
            }
        }
        // Returning false leaves the event to the ImageButton's own handling. Being clickable, the
        // button claims the gesture, so ACTION_UP still reaches this listener.
        return false;
    }

    /**
     * Called from three places: the 60 s tick, the progress listener and release. It can therefore
     * run more than once for one take, and isAnimaEed limits the circle stop to the first call.
     */
    private void showRecordFinishUi() {
        LogUtil.errorWithTag("RecordVoiceActivity", "showRecordFinishUi: 2020/3/31+ 录制完成");
        mIbRecordAgain.setVisibility(View.VISIBLE);
        mIbRecordOk.setVisibility(View.VISIBLE);
        mViewBg.setBackgroundResource(R.drawable.friend_record_voice_bg2);
        mBtnRecording.setImageResource(R.mipmap.friend_icon_recording_pause);
        cancelTimer();
        VoiceRecorderPlayer.getInstance().stopRecord();
        mTvTime.setText("点击试听");
        if (!isAnimaEed) {
            isAnimaEed = true;
            mCircleProgress.cancelAnimation();
            mCircleProgress.finishAnimation();
            LogUtil.errorWithTag("RecordVoiceActivity", "showRecordFinishUi----isAnimaEed--------------------" + "录制完成");
        }
    }

    /**
     * isManual is true from the retry button after a finished take and false from a release under
     * 3 s during recording. In both cases the file at mFilePath is deleted.
     */
    private void resetStatus(boolean isManual) {
        LogUtil.errorWithTag("RecordVoiceActivity", "showRecordFinishUi: 2020/3/31+ 重置录音状态");
        FileUtils2.deleteFile(mFilePath);
        mBtnRecording.setImageResource(R.mipmap.friend_icon_recording_voice);
        if (isManual) {
            if (mPlayStatus == STATUS_START_PLAY) {//停止播放
                VoiceRecorderPlayer.getInstance().stopPlay();
                cancelPlayTimer();
            }
            mTvRecordingTips.setVisibility(View.VISIBLE);
            mTvRecordingTips.setText("长按录音即可录制，每次录制的语音不能超过60s");
            // Both statuses return to 0, so the next press records a new take.
            mPlayStatus = 0;
            mRecordStatus = 0;
        } else {
            mTvRecordingTips.setText("录制时间太短，不可少于3s，请重新录制");
            // The take is too short: the countdown and recorder are still running and are stopped
            // here. The caller then sets TYPE_RECORD_STOP.
            cancelTimer();
            VoiceRecorderPlayer.getInstance().stopRecord();
            mTvRecordingTips.setVisibility(View.VISIBLE);
        }
        mTvTime.setVisibility(View.INVISIBLE);
        mViewBg.setVisibility(View.INVISIBLE);
        mIbRecordAgain.setVisibility(View.INVISIBLE);
        mIbRecordOk.setVisibility(View.INVISIBLE);
        mCircleProgress.setVisibility(View.INVISIBLE);
        if (!isAnimaEed) {
            isAnimaEed = true;
            mCircleProgress.cancelAnimation();
            LogUtil.errorWithTag("RecordVoiceActivity", "showRecordFinishUi----isAnimaEed--------------------" + "录制重置");
        }
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getEvent(ChatEventKeys.uploadResult, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isUploadSuccess) {
                LoadingDialog.dismiss();
                // The result is posted again under the key from the intent before the toast. On
                // success, the user's sound data is fetched again.
                LiveBus.getInstance().post2(mUploadEvent, isUploadSuccess);
                if (isUploadSuccess) {
                    ToastUtils.showShort("上传成功");
                    mViewModel.fetchUserSound(AppContext.getCurrentUser().getUid(), LiveBusKeys.SOUND_SCOPE);
                } else ToastUtils.showShort("上传失败");
            }
        });

        LiveBus.getInstance().getEvent(ChatEventKeys.uploadDone, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean uploadDone) {
                // Only closes the loading dialog, with no toast and no repost.
                LoadingDialog.dismiss();
            }
        });
        LiveBus.getInstance().getEvent(ChatEventKeys.recordVoiceText, RecordVoiceEntity.class).observe(this, new Observer<RecordVoiceEntity>() {
            @Override
            public void onChanged(RecordVoiceEntity recordVoiceEntity) {
                // Each new text also switches the background image at random.
                mIvRecordingBg.setImageResource(mRecordingImages[mRandom.nextInt(mRecordingImages.length)]);
                if (recordVoiceEntity.getContent().length() > MAX_WORK_NUMBER) {
                    mTvContent.setTextSize(20);
                } else if (recordVoiceEntity.getContent().length() > MEDIUM_WORK_NUMBER) {
                    mTvContent.setTextSize(24);
                } else mTvContent.setTextSize(28);
                mTvContent.setText(recordVoiceEntity.getContent());
            }
        });
        LiveBus.getInstance().getEvent(ChatEventKeys.playFinished, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LogUtil.errorWithTag("RecordVoiceActivity", "onChanged: 2020/3/31" + "===>录音播放完成");

                mBtnRecording.setImageResource(R.mipmap.friend_icon_recording_pause);
                // Marks playback finished so that the next press plays again, and switches other
                // audio back on if this screen turned it off.
                mPlayStatus = STATUS_FINISH_PLAY;
                if (AppContext.isNetworkAvailable && AppContext.isNotificationOn) {
                    ComponentRouter.enableAudio();
                    AppContext.setIsNotificationOn(false);
                }
            }
        });
        LiveBus.getInstance().getEvent(ChatEventKeys.closeRecord, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Any closeRecord event finishes the screen, whatever its value.
                finish();
            }
        });
    }

    public String[] getPerList() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    /**
     * Called on each recording press. A new RxTimer replaces the field, and each tick turns the
     * callback value into elapsed seconds.
     */
    private void initCountDown() {
        mRecordStatus = TYPE_RECORD_START;
        mCountDownTime = 0;
        mRxTime = new RxTimer();
        mRxTime.startCountdown(COUNT_DOWN_TIME, new RxTimer.TimerCallback() {
            @Override
            public void action(long time) {
                // The callback value is treated as seconds remaining: 57 gives 3 s elapsed, and 0
                // gives 60, which ends the take.
                mCountDownTime = COUNT_DOWN_TIME - (int) time;
                updateTimeUI();
                // This is set on every tick, so TYPE_RECORD_START lasts only until the first tick.
                mRecordStatus = TYPE_RECORD_LOADING;
                if (mCountDownTime == COUNT_DOWN_TIME) {
                    //录音完成事件逻辑
                    mRecordStatus = TYPE_RECORD_FINISH;
                    showRecordFinishUi();
                }
                LogUtil.errorWithTag("RecordVoiceActivity", "action: 2020/3/31" + "=====" + mCountDownTime);
            }
        });
    }

    private void updateTimeUI() {
        mTvRecordingTips.setVisibility(View.INVISIBLE);
        mTvTime.setVisibility(View.VISIBLE);
        mTvTime.setText("录制中  " + mCountDownTime + "s");
        mViewBg.setVisibility(View.VISIBLE);
        mViewBg.setBackgroundResource(R.drawable.friend_record_voice_bg1);
    }

    private void initPlayTime() {
        mRxPlayTime = new RxTimer();
        // The timer gets one more than the take length, and each tick shows time - 1. For a 10 s
        // take the timer gets 11, a tick of 11 shows 10 s, and a tick of 1 shows the idle label.
        mRxPlayTime.startCountdown(mCountDownTime + 1, new RxTimer.TimerCallback() {
            @Override
            public void action(long time) {
                long t = time - 1;
                updatePlayUI(t);
            }
        });
    }

    private void updatePlayUI(long t) {
        if (t == 0) {
            mTvTime.setText("点击试听");
        } else mTvTime.setText("试听中  " + t + "s");
    }

    /**
     * Nulling the field after cancel makes repeated calls do nothing.
     */
    public void cancelPlayTimer() {
        if (mRxPlayTime != null) {
            mRxPlayTime.cancel();
            mRxPlayTime = null;
        }
    }

    /**
     * As with the play timer, nulling after cancel makes repeated calls do nothing.
     */
    public void cancelTimer() {
        if (mRxTime != null) {
            mRxTime.cancel();
            mRxTime = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Both timers, any recording in progress and any playback are stopped so that their
        // callbacks do not touch views after the activity is destroyed.
        super.onDestroy();
        cancelTimer();
        cancelPlayTimer();
        // The recorder is stopped only for a take still in progress; finishing or resetting a take
        // has already stopped it.
        if (mRecordStatus == TYPE_RECORD_START || mRecordStatus == TYPE_RECORD_LOADING) {
            VoiceRecorderPlayer.getInstance().stopRecord();
        }
        VoiceRecorderPlayer.getInstance().stopPlay();
        if (AppContext.isNetworkAvailable && AppContext.isNotificationOn) {
            ComponentRouter.enableAudio();
            AppContext.setIsNotificationOn(false);
        }
    }
}
