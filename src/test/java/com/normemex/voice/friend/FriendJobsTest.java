package com.normemex.voice.friend;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.TestSupport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.friend.ui.RecordVoiceActivity;
import com.normemex.voice.livehall.data.model.TaskListEntity;
import com.normemex.voice.livehall.ui.activitys.TaskListActivity;
import com.normemex.voice.ui.main.MainTabActivity2;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The friend jobs: the voice introduction (recorded into the recorder's file by a press, played
 * back, uploaded with a token from the server, then served as the user's sound with its length),
 * voice playback for other modules.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest extends TestSupport {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Opened from the task centre's 录制声音签名 row, a 2 s press is too short and kept for neither 重录 nor 保存;
     * a 5 s press records, is played back with its length,
     * uploaded, and becomes the user's voice with that length; back in the task centre the task is to collect.
     */
    @Test
    // a tall screen, so the task centre shows the row where the tap lays it out
    @Config(qualifiers = "w480dp-h4000dp")
    public void aFiveSecondVoiceIntroIsRecordedPlayedBackAndUploaded() throws Exception {
        // Wait for the task list to arrive, because voiceTask fails at once if the 录制声音签名 row is
        // not there yet.
        ShadowChoreographer.setPaused(true); // frames follow the clock, as on a phone
        UserEntity a = signIn(newUser(standIns, "小A"));
        MainTabActivity2 main = mainTabs();
        tap(main.findViewById(R.id.tv_tab_mine));
        settle();
        tap(shownTab(main).requireView().findViewById(R.id.cl_task));
        TaskListActivity tasks = follow(TaskListActivity.class);
        RecyclerView list = tasks.findViewById(R.id.rv_list_task);
        waitFor(() -> list.getAdapter().getItemCount() > 11);
        assertTrue(shows(voiceTask(list), "去完成"));
        tap(voiceTask(list));
        final RecordVoiceActivity activity = follow(RecordVoiceActivity.class);
        final TextView time = activity.findViewById(R.id.tv_time);

        View button = activity.findViewById(R.id.btn_recording);
        View ok = activity.findViewById(R.id.btn_recording_ok);
        View again = activity.findViewById(R.id.btn_recording_again);
        assertFalse("nothing recorded yet", ok.isShown() || again.isShown());
        // The ACTION_UP reuses this down time so both events form one gesture. Each new press
        // takes a fresh time.
        long down = SystemClock.uptimeMillis();
        press(button, MotionEvent.ACTION_DOWN, down);
        // The finger stays down until the timer reads 2 s, which is under the 3 s minimum the tip
        // names. The text has two spaces and must match exactly.
        waitFor(() -> "录制中  2s".contentEquals(time.getText()));
        press(button, MotionEvent.ACTION_UP, down);
        assertTrue("a 2 s take is too short", shows(activity.findViewById(R.id.tv_recording_tips), "录制时间太短，不可少于3s，请重新录制"));
        assertFalse("a 2 s take is not kept", ok.isShown() || again.isShown());
        down = SystemClock.uptimeMillis();
        press(button, MotionEvent.ACTION_DOWN, down);
        waitFor(() -> "录制中  5s".contentEquals(time.getText()));
        press(button, MotionEvent.ACTION_UP, down);
        assertTrue(ok.isShown() && again.isShown() && shows(again, "重录") && shows(ok, "保存"));
        // what the microphone recorded: an MPEG-4 of 5 s (movie header: timescale 1000, duration 5000)
        byte[] voice = ByteBuffer.allocate(40).putInt(40).put("moov".getBytes("UTF-8")).putInt(32).put("mvhd".getBytes("UTF-8"))
                .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(5000).array();
        // This overwrites the recorder's file after the take, so playback and upload read these
        // exact bytes. It is a 40-byte buffer: a moov box of 40 holding an mvhd box of 32 (40
        // minus its own 8-byte header). 36 bytes are put, and the last 4 stay zero.
        String path = VoiceRecorderPlayer.getInstance().getFilePath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(voice);
        }
        // The player shadow is told this file's length (5000 ms, no preparation delay). Otherwise
        // it does not know the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));

        // With a take kept, pressing the button plays it back rather than recording, and the timer
        // shows the 5 s length.
        down = SystemClock.uptimeMillis();
        press(button, MotionEvent.ACTION_DOWN, down);
        waitFor(() -> "试听中  5s".contentEquals(time.getText()));

        tap(ok);
        waitFor(() -> "上传成功".equals(lastToast()));
        // The server is read back directly, not through the app.
        String url = standIns.backend.baseUrl() + "/chara/userSound/getUserSound?uid=" + a.getUid();
        com.google.gson.JsonObject sound;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            sound = new com.google.gson.JsonParser().parse(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
        // The length is kept in whole seconds: 5000 ms gives 5.
        assertEquals(5, sound.get("duration").getAsInt());
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(sound.get("sound_url").getAsString()).build()).execute()) {
            // The served file must be byte for byte what was written above.
            assertArrayEquals(voice, r.body().bytes());
        }
        tap(activity.findViewById(R.id.iv_fqbar_left_btn));
        waitFor(activity::isFinishing);
        back(activity);
        // Back in the task centre, the row turns to 领取 once the task counts as done.
        waitFor(() -> shows(voiceTask(list), "领取"), list);
    }

    /** The task centre's row of 录制声音签名, laid out. */
    private static View voiceTask(RecyclerView list) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            TaskListEntity task = (TaskListEntity) adapter.getData().get(i);
            // Header items are skipped, and the adapter position adds the header count. For
            // example, data index 3 with one header is row 4.
            if (!task.isHeader && "录制声音签名".equals(task.getTitle())) return row(list, i + adapter.getHeaderLayoutCount());
        }
        throw new AssertionError("录制声音签名 is not listed");
    }

    /** A finger going down on (or up from) the middle of a shown control of its laid-out screen. */
    private static void press(View control, int action, long down) {
        // The screen is laid out first so size and location are current. A hidden or zero-size
        // control is refused, since the touch would land elsewhere.
        View root = layout(control.getRootView());
        assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // Coordinates are window coordinates, because the event goes to the root. For example, a
        // control at (100, 200) sized 80 x 40 is touched at (140, 220).
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                at[0] + control.getWidth() / 2f, at[1] + control.getHeight() / 2f, 0));
        // Runs what the touch posted before the next step.
        idle();
    }

    /** cp_friend plays a voice to its end and reports it under the caller's event. */
    @Test
    public void componentPlaysVoiceToTheEnd() throws Exception {
        String url = standIns.backend.baseUrl() + "/sound/1/intro.mp3";
        // The voice lasts 1500 ms. The looper is later run 3 s ahead, twice that, so completion is
        // reached.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1500, 0));
        final AtomicReference<Boolean> finished = new AtomicReference<>();
        // The reference stays null until the event is reported. observeForever needs no lifecycle
        // owner.
        LiveBus.getInstance().getEvent("test_play_event", Boolean.class).observeForever(finished::set);

        CC.obtainBuilder("cp_friend").setActionName("a_task").addParam("kpm", "play_voice").addParam("key_play_event", "test_play_event")
                .addParam("key_play_url", url).build().call();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished.get() != null;
            }
        });
        assertEquals(Boolean.TRUE, finished.get());
        // close_voice with the event reports it finished and stops playback.
        finished.set(null);
        CC.obtainBuilder("cp_friend").setActionName("a_task").addParam("kpm", "close_voice").addParam("key_play_event", "test_play_event").build().call();
        // The report is posted on the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, finished.get());
    }
}
