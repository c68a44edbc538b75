package com.normemex.voice.friend;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.billy.cc.core.component.c;
import com.normemex.voice.TestSupport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.friend.ui.RecordVoiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The friend jobs: E1 the voice introduction (recorded into the recorder's file, uploaded with a
 * token from the server, then served as the user's sound), E2 voice playback for other modules.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest extends TestSupport {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /** E1: the text to read shows; the recorded file is uploaded and becomes the user's voice. */
    @Test
    public void voiceIntroIsUploadedFromTheRecordedFile() throws Exception {
        UserEntity a = entity(newUser(standIns, "小A"));
        AppContext.currentUser = a;
        byte[] voice = "voice-intro-bytes".getBytes("UTF-8");
        File file = new File(VoiceRecorderPlayer.getInstance().getFilePath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(voice);
        }

        final AtomicReference<Boolean> uploaded = new AtomicReference<>();
        LiveBus.getInstance().getEvent("test_voice_uploaded", Boolean.class).observeForever(uploaded::set);
        Intent intent = new Intent(app, RecordVoiceActivity.class).putExtra(RecordVoiceActivity.ARG_UPDATE_EVENT_KEY, "test_voice_uploaded");
        final RecordVoiceActivity activity = open(RecordVoiceActivity.class, intent);
        final TextView content = activity.findViewById(R.id.tv_content);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return content.getText().length() > 0;
            }
        });

        activity.findViewById(R.id.btn_recording_ok).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploaded.get() != null;
            }
        });
        assertTrue(uploaded.get());

        String url = standIns.backend.baseUrl() + "/chara/userSound/getUserSound?uid=" + a.getUid();
        String soundUrl;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            soundUrl = new com.google.gson.JsonParser().parse(r.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("sound_url").getAsString();
        }
        assertFalse(soundUrl.isEmpty());
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(soundUrl).build()).execute()) {
            assertArrayEquals(voice, r.body().bytes());
        }
    }

    /** E2: cp_friend plays a voice to its end and reports it under the caller's event. */
    @Test
    public void componentPlaysVoiceToTheEnd() throws Exception {
        String url = standIns.backend.baseUrl() + "/sound/1/intro.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1500, 0));
        final AtomicReference<Boolean> finished = new AtomicReference<>();
        LiveBus.getInstance().getEvent("test_play_event", Boolean.class).observeForever(finished::set);

        c.a("cp_friend").a("a_task").a("kpm", "play_voice").a("key_play_event", "test_play_event")
                .a("key_play_url", url).d().u();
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
        c.a("cp_friend").a("a_task").a("kpm", "close_voice").a("key_play_event", "test_play_event").d().u();
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, finished.get());
    }
}
