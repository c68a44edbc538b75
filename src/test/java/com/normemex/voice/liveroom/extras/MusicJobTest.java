package com.normemex.voice.liveroom.extras;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestSupport;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.service.UploadMusicService;
import com.normemex.voice.liveroom.ui.music.LocalMusicFragment;
import com.normemex.voice.liveroom.ui.music.MusicDbManager;
import com.normemex.voice.liveroom.ui.music.RecommendMusicFragment;
import com.normemex.voice.liveroom.ui.music.UploadMusicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import standin.backend.RoomExtrasHandlers;
import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C15 background music: the phone's songs (WAV files the test writes, indexed the way MediaStore
 * indexes audio) are listed, unknown-artist ones behind a footer; a song goes to "my list" (the
 * music database); the upload page sends a song to the upload service, which uploads it with a
 * music upload token and offers it as a recommended song; songs others uploaded are listed as
 * recommended and can be reported; my list plays in the room's music panel.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicJobTest extends TestSupport {

    /** What MediaStore would answer for the audio files in one folder (title from the file name). */
    public static class LocalAudio extends ContentProvider {
        static File dir;
        static final List<String[]> artists = new ArrayList<>(); // {file name, artist}

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.IS_MUSIC});
            long id = 1;
            for (String[] a : artists) {
                File f = new File(dir, a[0]);
                long ms = (f.length() - 44) * 1000 / 8000;
                c.addRow(new Object[]{id++, a[0].substring(0, a[0].lastIndexOf('.')), a[1], ms, f.length(), f.getAbsolutePath(),
                        a[1], 1, 1});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/x-wav";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalAudio.dir = new File(app.getFilesDir(), "Music");
        LocalAudio.dir.mkdirs();
        LocalAudio.artists.clear();
        Robolectric.buildContentProvider(LocalAudio.class).create("media");
    }

    @After
    public void tearDown() throws Exception {
        if (host != null) host.pause().stop().destroy();
        settle();
    }

    /** A WAV file of the given seconds (8 kHz, 8-bit, mono). */
    static void wav(File dir, String name, String artist, int seconds) throws IOException {
        int data = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(b.array());
        }
        LocalAudio.artists.add(new String[]{name, artist});
    }

    private void layout(RecyclerView list) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private <F extends Fragment> F add(F fragment) {
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void phoneSongsGoToMyListAndToTheUploadService() throws Exception {
        State.User me = newUser(standIns, "主播小雨");
        signIn(me);
        // the music database is a process-wide singleton: start from an empty list
        MusicDbManager db0 = MusicDbManager.getInstance(RuntimeEnvironment.getApplication());
        for (MusicEntity left : db0.findAllOrdered()) db0.deleteByUrl(left);
        wav(LocalAudio.dir, "晴天.wav", "周杰伦", 10);
        wav(LocalAudio.dir, "demo.wav", "<unknown>", 12);
        wav(LocalAudio.dir, "ring.wav", "铃声", 3);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();

        LocalMusicFragment local = add(new LocalMusicFragment());
        settle();
        RecyclerView list = local.getView().findViewById(R.id.rv_list);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // The 3 s clip is no song; the unknown artist waits behind the footer.
        assertEquals(2, adapter.getItemCount());
        layout(list);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("晴天", ((TextView) first.findViewById(R.id.tv_music_name)).getText().toString());
        assertEquals("(0分10秒)   周杰伦", ((TextView) first.findViewById(R.id.tv_music_author)).getText().toString());
        TextView footer = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_show_unknow);
        footer.performClick();
        layout(list);
        assertEquals(2, adapter.getItemCount());
        assertEquals("demo", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_music_name)).getText().toString());

        // Adding the song puts it in my list, kept in the music database.
        first.findViewById(R.id.iv_add_music).performClick();
        List<MusicEntity> mine = MusicDbManager.getInstance(RuntimeEnvironment.getApplication()).findAllOrdered();
        assertEquals(1, mine.size());
        assertEquals(new File(LocalAudio.dir, "晴天.wav").getAbsolutePath(), mine.get(0).getUrl());

        // Uploading it: the upload page opens with the song's name and singer.
        first.findViewById(R.id.cpv_music_upload).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UploadMusicActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<UploadMusicActivity> upload = Robolectric.buildActivity(UploadMusicActivity.class, open).setup();
        assertEquals("晴天.wav", ((TextView) upload.get().findViewById(R.id.tv_music_filename)).getText().toString());
        assertEquals("周杰伦", ((EditText) upload.get().findViewById(R.id.et_music_singer_name)).getText().toString());
        View send = upload.get().findViewById(R.id.btn_upload_music);
        ((CheckBox) upload.get().findViewById(R.id.cb_have_read_agreement)).setChecked(true);
        ((CheckBox) upload.get().findViewById(R.id.cb_have_read_agreement)).setChecked(false);
        assertFalse("the agreement must be read", send.isEnabled());
        ((CheckBox) upload.get().findViewById(R.id.cb_have_read_agreement)).setChecked(true);
        ((EditText) upload.get().findViewById(R.id.et_music_name)).setText("晴天（翻唱）");
        upload.get().findViewById(R.id.rb_type_accompany).performClick();
        send.performClick();
        assertTrue(upload.get().isFinishing());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadMusicService.class.getName(), service.getComponent().getClassName());
        MusicEntity sent = service.getParcelableExtra("music");
        assertEquals("晴天（翻唱）", sent.getTitle());
        assertEquals(2, sent.getMusicType());
        upload.destroy();

        // The upload service asks the server for a music upload token for it.
        ServiceController<UploadMusicService> running = Robolectric.buildService(UploadMusicService.class, service).create().startCommand(0, 1);
        waitFor(() -> {
            synchronized (standIns.backend.state()) {
                return standIns.backend.state().uploadTokens.values().stream().anyMatch(k -> k.startsWith("music/" + me.uid + "/"));
            }
        });
        // ... uploads the file there (Qiniu's form upload) and offers it as a recommended song.
        waitFor(() -> {
            synchronized (standIns.backend.state()) {
                return !RoomExtrasHandlers.of(standIns.backend.state()).songs.isEmpty();
            }
        });
        synchronized (standIns.backend.state()) {
            RoomExtrasHandlers.Song song = RoomExtrasHandlers.of(standIns.backend.state()).songs.get(0);
            assertEquals("晴天（翻唱）", song.name);
            assertEquals("周杰伦", song.singer);
            assertEquals("10", song.duration);
            assertEquals(2, song.type);
            String key = song.url.substring(standIns.backend.baseUrl().length() + 1);
            assertEquals(new File(LocalAudio.dir, "晴天.wav").length(), standIns.backend.state().files.get(key).bytes.length);
        }
        waitFor(() -> {
            List<MusicEntity> rows = MusicDbManager.getInstance(RuntimeEnvironment.getApplication()).findByUrl(sent.getUrl());
            return !rows.isEmpty() && rows.get(0).getUploadState() == 2;
        });
        running.destroy();
    }

    @Test
    public void songsOthersUploadedAreRecommendedAndCanBeReported() throws Exception {
        State.User singer = newUser(standIns, "歌手阿光");
        State.User me = newUser(standIns, "主播小雨");
        // Another user's song, uploaded the way the upload service does it (file to the upload
        // token's key, then applyRecommendMusic).
        String key;
        synchronized (standIns.backend.state()) {
            State.Upload up = new State.Upload();
            key = "music/" + singer.uid + "/1_0.mp3";
            up.key = key;
            up.bytes = new byte[]{1, 2, 3};
            up.contentType = "audio/mpeg";
            standIns.backend.state().files.put(key, up);
        }
        assertEquals(200, api(standIns, singer, "/music/uploadMusic/applyRecommendMusic?music_singer=%E9%98%BF%E5%85%89&music_name=%E5%A4%9C%E6%9B%B2&duration=215&size=3&key=" + key + "&third=0&type=1").get("code").getAsInt());
        assertEquals(400, api(standIns, singer, "/music/uploadMusic/applyRecommendMusic?music_name=x&key=music/none.mp3").get("code").getAsInt());

        signIn(me);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        RecommendMusicFragment recommend = add(new RecommendMusicFragment());
        RecyclerView list = recommend.getView().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 1);
        layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("夜曲", ((TextView) row.findViewById(R.id.tv_music_name)).getText().toString());

        // Reporting it (the first reason).
        row.findViewById(R.id.iv_online_music_more).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_1).performClick();
        waitFor(() -> {
            synchronized (standIns.backend.state()) {
                return !RoomExtrasHandlers.of(standIns.backend.state()).musicReports.isEmpty();
            }
        });
        synchronized (standIns.backend.state()) {
            java.util.Map<String, Object> report = RoomExtrasHandlers.of(standIns.backend.state()).musicReports.get(0);
            assertEquals(me.uid, report.get("uid"));
            assertEquals(1, report.get("type"));
            assertNotNull(report.get("music_id"));
        }
    }

    @Test
    public void myListPlaysInTheRoomMusicPanel() throws Exception {
        signIn(newUser(standIns, "主播小雨"));
        wav(LocalAudio.dir, "夜曲.wav", "周杰伦", 10);
        wav(LocalAudio.dir, "稻香.wav", "周杰伦", 11);
        Application app = RuntimeEnvironment.getApplication();
        MusicDbManager db = MusicDbManager.getInstance(app);
        for (MusicEntity left : db.findAllOrdered()) db.deleteByUrl(left);
        long t = 1000;
        for (String name : new String[]{"夜曲", "稻香"}) {
            MusicEntity m = new MusicEntity();
            m.setId(t);
            m.setTitle(name);
            m.setArtist("周杰伦");
            m.setUrl(new File(LocalAudio.dir, name + ".wav").getAbsolutePath());
            m.setDuration(10000);
            m.setIsAddMyList(true);
            m.setAddTime(t++);
            db.insert(m);
        }
        // The panel binds the playing service (the room's voice engine mixes the song in).
        com.normemex.voice.liveroom.agora.AgoraManager.getInstance().init(app);
        ServiceController<com.normemex.voice.liveroom.ui.music.MusicPlayingService> service =
                Robolectric.buildService(com.normemex.voice.liveroom.ui.music.MusicPlayingService.class).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.normemex.voice.liveroom.ui.music.MusicPlayingService.class),
                service.get().onBind(new Intent()));
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        com.normemex.voice.liveroom.ui.roomfooter.LiveRoomMusic.MusicDialog panel =
                new com.normemex.voice.liveroom.ui.roomfooter.LiveRoomMusic.MusicDialog(host.get());
        panel.show();
        settle();
        RecyclerView list = panel.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        layout(list);
        // newest first: the second song added heads the list
        assertEquals("稻香", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_music_name)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertEquals(1, com.normemex.voice.common.base.AppContext.playStatus);
        // Tapping it again pauses.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertEquals(2, com.normemex.voice.common.base.AppContext.playStatus);
        panel.dismiss();
        service.destroy();
    }
}
