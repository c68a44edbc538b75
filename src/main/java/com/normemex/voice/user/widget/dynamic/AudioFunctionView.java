/*
 * Runs the voice-recording panel and reacts to RecoderCallback events by starting or stopping a
 * VoiceRecordPlayer recording and updating the time label. It builds a RecoderUtil with itself as
 * the callback and hands that same RecoderUtil to the VoiceCircleView. Recording and playback both
 * use one fixed file. Once a recording stops, the re-record and finish buttons appear. Re-record
 * starts a new recording on the circle view and hides the style picker. Finish shows the style
 * picker and notifies the RecordListener through onTrialStart.
 */
package com.normemex.voice.user.widget.dynamic;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.VoiceRecordPlayer;
import com.normemex.voice.user.ui.dynamic.adapter.VoiceStyleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioFunctionView extends FrameLayout implements View.OnClickListener, RecoderCallback {
    private static final String TAG = "AudioFunctionView";
    private LayoutInflater inflater;
    /**
     * start() and the finish click call this listener directly, so it has to be set through
     * setAudioFuncListener before recording begins; stop() skips it when it is null.
     */
    public RecordListener listener;
    private RecoderUtil recorderUtil;
    private LocateCenterHorizontalView styleList; // 主播风格
    private VoiceCircleView circleView;
    private RxTimer timer;
    private TextView timeText;
    private TextView tipsText;
    private ImageView rerecordButton;
    private ImageView finishButton;
    private VoiceRecordPlayer audioFileManager;
    private String filePath;
    /**
     * Length of the last recording in seconds, taken from the tick passed to stop(); reset() and
     * getRecoderTime() report it.
     */
    private long recordedSeconds;

    public AudioFunctionView(Context context) {
        this(context, null);
    }

    public AudioFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AudioFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_deploy_dynamic_voice, this);
        // This view is passed in as the RecoderCallback, and the same RecoderUtil goes to the
        // circle view, which links the circle to the callbacks below.
        recorderUtil = new RecoderUtil(this);
        styleList = findViewById(R.id.rv_style);
        circleView = (VoiceCircleView) findViewById(R.id.vcv);
        circleView.setRecoderUtil(recorderUtil);
        timeText = (TextView) findViewById(R.id.tv_time);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        rerecordButton = (ImageView) findViewById(R.id.iv_rerecord);
        rerecordButton.setOnClickListener(this);
        finishButton = (ImageView) findViewById(R.id.iv_finish);
        finishButton.setOnClickListener(this);
        timer = new RxTimer();
        // The name is fixed inside the app's external movies directory, so every recording and
        // playback here uses the same path; getmFilePath() returns it to callers.
        filePath = getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator + "fanqievoice.mp3";

    }

    private void setupStyleList() {
        List<String> styleDes = new ArrayList<>();
        styleDes.add("搞怪");
        styleDes.add("萝莉");
        styleDes.add("欲女");
        styleDes.add("御姐");
        styleDes.add("小奶狗");
        styleDes.add("大叔");
        styleDes.add("美眉");
        styleDes.add("机器人");
        styleDes.add("是否是");
        styleDes.add("机谁是谁器人");
        styleDes.add("说的");
        // The adapter check makes this setup run only on the first finish click; later clicks keep
        // the existing list. setInitPos has to come before setAdapter because
        // LocateCenterHorizontalView throws once an adapter is set, and position 3 centres the
        // fourth label at first layout.
        if (styleList.getAdapter() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            styleList.setLayoutManager(layoutManager);
            styleList.setHasFixedSize(true);
            styleList.setInitPos(3);
            VoiceStyleAdapter adapter = new VoiceStyleAdapter(getContext(), styleDes);
            styleList.setAdapter(adapter);
            styleList.setOnSelectedPositionChangedListener(new LocateCenterHorizontalView.OnSelectedPositionChangedListener() {
                @Override
                public void onPositionSelected(int position) {
                }
            });
        }
    }

    @Override
    public void start() {

        tipsText.setVisibility(View.GONE);
        timeText.setVisibility(View.VISIBLE);
        timeText.setTextColor(getResources().getColor(R.color.fanqie_primary_color));
        // The player is created lazily on the first start and then reused by later recordings, by
        // stop() and by resume(), which all expect start() to have run first.
        if (audioFileManager == null) {
            audioFileManager = new VoiceRecordPlayer();
        }
        audioFileManager.startRecord(filePath);
        // Recording start is reported through onRecordSaved, while stop() reports through
        // onRecordStart.
        listener.onRecordSaved();
    }

    @Override
    public void stop(long tick) {
        // The tick is saved before anything else so reset() can show the full length later; a stop
        // at tick 7 makes reset() show 7 seconds.
        recordedSeconds = tick;
        switchButtons(true);
        audioFileManager.stopRecord();
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    @Override
    public void tick(long tick) {
        timeText.setText("录制中 " + tick + "s");
        LogUtil.errorWithTag(TAG, "timer:" + tick);
    }

    @Override
    public void resume() {
        // Playback toggles on the same file that start() records into.
        audioFileManager.togglePlay("ljm", filePath);
    }

    @Override
    public void countdown(long tick) {
        // During listening the label shows the countdown value, while tick() shows elapsed
        // recording time.
        timeText.setText("试听中 " + tick + "s");
    }

    @Override
    public void reset() {
        // Restores the label to the full recorded length kept by stop().
        timeText.setText("试听中 " + recordedSeconds + "s");
    }

    public VoiceCircleView getVoiceCircleView() {
        return circleView;
    }

    public void setAudioFuncListener(RecordListener listener) {
        this.listener = listener;
    }

    public interface RecordListener {
        void onRecordStart();

        void onRecordSaved();

        void onTrialStart();
    }

    public String getmFilePath() {
        return filePath;
    }

    @Override
    public void onClick(View v) {
        // Re-record starts a new recording on the circle view and hides both buttons until the
        // next stop() shows them again.
        if (v.getId() == R.id.iv_rerecord) {
            circleView.startRecording();
            styleList.setVisibility(View.GONE);
            switchButtons(false);
        } else if (v.getId() == R.id.iv_finish) {
            styleList.setVisibility(View.VISIBLE);
            listener.onTrialStart();
            setupStyleList();

        }
    }

    /**
     * Both buttons always share one visibility: true after a recording stops, false while
     * re-recording.
     */
    public void switchButtons(boolean show) {
        rerecordButton.setVisibility(show ? View.VISIBLE : View.GONE);
        finishButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    public long getRecoderTime() {
        return recordedSeconds;
    }
}
