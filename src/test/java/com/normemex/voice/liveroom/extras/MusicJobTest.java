package com.normemex.voice.liveroom.extras;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.service.UploadMusicService;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.music.LocalMusicFragment;
import com.normemex.voice.liveroom.ui.music.MusicActivity;
import com.normemex.voice.liveroom.ui.music.MusicDbManager;
import com.normemex.voice.liveroom.ui.music.MusicPlayingService;
import com.normemex.voice.liveroom.ui.music.RecommendMusicFragment;
import com.normemex.voice.liveroom.ui.music.UploadMusicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
 * Background music, from the music panel the host opens from the room's tools, and its music
 * page: the phone's songs (WAV files the test writes, indexed the way MediaStore
 * indexes audio) are listed, unknown-artist ones behind a footer; a song goes to "my list" (the
 * music database); the upload page sends a song to the upload service, which uploads it with a
 * music upload token and offers it as a recommended song; songs others uploaded are listed as
 * recommended and can be reported; my list plays in the room's music panel, whose 添加音乐 adds
 * more.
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

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalAudio.dir = new File(app.getFilesDir(), "Music");
        LocalAudio.dir.mkdirs();
        LocalAudio.artists.clear();
        Robolectric.buildContentProvider(LocalAudio.class).create("media");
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

    /** The host of their own room opens the room's music panel from the tools (the panel binds the music service). */
    private static Dialog musicPanel(State.User host) throws Exception {
        RoomActivity screen = hostRoom(newRoom(standIns, host, "周末电台"), host);
        bindable(MusicPlayingService.class);
        tapTool(screen, "音乐");
        return ShadowDialog.getLatestDialog();
    }

    /** From the music panel's add control, the music page with the tab at position (a page of this type) shown; its list. */
    private static RecyclerView musicPage(Dialog panel, int position, Class<? extends Fragment> type) throws Exception {
        View add = panel.findViewById(R.id.tv_add_music);
        tap(add != null && add.isShown() ? add : panel.findViewById(R.id.iv_add_music));
        MusicActivity page = follow(MusicActivity.class);
        SlidingTabLayout tabs = page.findViewById(R.id.tab_music);
        tap((View) tabs.getTitleView(position).getParent());
        // the pager scrolls to that page as frames are drawn
        ViewPager pager = page.findViewById(R.id.vp_music);
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        waitFor("the page shown", () -> {
            layout(page.getWindow().getDecorView()).draw(new Canvas(frame));
            return pager.getScrollX() == position * pager.getWidth();
        });
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView().findViewById(R.id.rv_list);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void phoneSongsGoToMyListAndToTheUploadService() throws Exception {
        State.User me = newUser(standIns, "主播小雨");
        wav(LocalAudio.dir, "晴天.wav", "周杰伦", 10);
        wav(LocalAudio.dir, "demo.wav", "<unknown>", 12);
        wav(LocalAudio.dir, "ring.wav", "铃声", 3);
        RecyclerView list = musicPage(musicPanel(me), 1, LocalMusicFragment.class);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // The 3 s clip is no song; the unknown artist waits behind the footer.
        waitFor("the phone's songs", () -> adapter.getItemCount() == 2);
        View first = row(list, 0);
        assertEquals("晴天", ((TextView) first.findViewById(R.id.tv_music_name)).getText().toString());
        assertEquals("(0分10秒)   周杰伦", ((TextView) first.findViewById(R.id.tv_music_author)).getText().toString());
        row(list, 1).findViewById(R.id.tv_show_unknow).performClick();
        assertEquals(2, adapter.getItemCount());
        assertEquals("demo", ((TextView) row(list, 1).findViewById(R.id.tv_music_name)).getText().toString());

        // Adding the song puts it in my list, kept in the music database.
        first = row(list, 0);
        first.findViewById(R.id.iv_add_music).performClick();
        List<MusicEntity> mine = MusicDbManager.getInstance(RuntimeEnvironment.getApplication()).findAllOrdered();
        assertEquals(1, mine.size());
        assertEquals(new File(LocalAudio.dir, "晴天.wav").getAbsolutePath(), mine.get(0).getUrl());

        // Uploading it: the upload page opens with the song's name and singer.
        first.findViewById(R.id.cpv_music_upload).performClick();
        UploadMusicActivity upload = follow(UploadMusicActivity.class);
        assertEquals("晴天.wav", ((TextView) upload.findViewById(R.id.tv_music_filename)).getText().toString());
        assertEquals("周杰伦", ((EditText) upload.findViewById(R.id.et_music_singer_name)).getText().toString());
        View send = upload.findViewById(R.id.btn_upload_music);
        CheckBox agreed = upload.findViewById(R.id.cb_have_read_agreement);
        assertFalse("the agreement must be read", send.isEnabled());
        agreed.setChecked(true);
        ((EditText) upload.findViewById(R.id.et_music_name)).setText("晴天（翻唱）");
        upload.findViewById(R.id.rb_type_accompany).performClick();
        send.performClick();
        assertTrue(upload.isFinishing());
        back(upload);

        // The upload service asks for a music upload token, uploads the file there (Qiniu's form
        // upload) and offers it as a recommended song.
        runStartedServices();
        running(UploadMusicService.class);
        waitFor("offered", () -> locked(() -> !RoomExtrasHandlers.of(standIns.backend.state()).songs.isEmpty()));
        synchronized (standIns.backend.state()) {
            assertTrue(standIns.backend.state().uploadTokens.values().stream().anyMatch(k -> k.startsWith("music/" + me.uid + "/")));
            RoomExtrasHandlers.Song song = RoomExtrasHandlers.of(standIns.backend.state()).songs.get(0);
            assertEquals("晴天（翻唱）", song.name);
            assertEquals("周杰伦", song.singer);
            assertEquals("10", song.duration);
            assertEquals(2, song.type);
            String key = song.url.substring(standIns.backend.baseUrl().length() + 1);
            assertEquals(new File(LocalAudio.dir, "晴天.wav").length(), standIns.backend.state().files.get(key).bytes.length);
        }
        String url = mine.get(0).getUrl();
        waitFor("marked uploaded", () -> {
            List<MusicEntity> rows = MusicDbManager.getInstance(RuntimeEnvironment.getApplication()).findByUrl(url);
            return !rows.isEmpty() && rows.get(0).getUploadState() == 2;
        });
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

        RecyclerView list = musicPage(musicPanel(me), 0, RecommendMusicFragment.class);
        waitFor(() -> list.getAdapter().getItemCount() >= 1);
        View row = row(list, 0);
        assertEquals("夜曲", ((TextView) row.findViewById(R.id.tv_music_name)).getText().toString());

        // Reporting it (the first reason).
        row.findViewById(R.id.iv_online_music_more).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_1).performClick();
        waitFor(() -> locked(() -> !RoomExtrasHandlers.of(standIns.backend.state()).musicReports.isEmpty()));
        synchronized (standIns.backend.state()) {
            java.util.Map<String, Object> report = RoomExtrasHandlers.of(standIns.backend.state()).musicReports.get(0);
            assertEquals(me.uid, report.get("uid"));
            assertEquals(1, report.get("type"));
            assertNotNull(report.get("music_id"));
        }

        // The song is taken down while the list still shows it; reporting it again is refused with the server's reason.
        synchronized (standIns.backend.state()) {
            RoomExtrasHandlers.of(standIns.backend.state()).songs.clear();
        }
        row.findViewById(R.id.iv_online_music_more).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_1).performClick();
        waitFor(() -> "歌曲不存在".equals(lastToast()));
    }

    @Test
    public void myListPlaysInTheRoomMusicPanel() throws Exception {
        wav(LocalAudio.dir, "晴天.wav", "周杰伦", 12);
        wav(LocalAudio.dir, "夜曲.wav", "周杰伦", 10);
        wav(LocalAudio.dir, "稻香.wav", "周杰伦", 11);
        // my list, as the music page leaves it on this phone
        MusicDbManager db = MusicDbManager.getInstance(RuntimeEnvironment.getApplication());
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
        Dialog panel = musicPanel(newUser(standIns, "主播小雨"));
        RecyclerView list = panel.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // newest first: the second song added heads the list
        assertEquals("稻香", ((TextView) row(list, 0).findViewById(R.id.tv_music_name)).getText().toString());
        row(list, 0).performClick();
        settle();
        assertEquals(1, AppContext.playStatus);
        // Tapping it again pauses.
        row(list, 0).performClick();
        settle();
        assertEquals(2, AppContext.playStatus);

        // The panel's 添加音乐 opens the music page again; a phone song added there joins the panel's list.
        RecyclerView phone = musicPage(panel, 1, LocalMusicFragment.class);
        waitFor("the phone's songs", () -> phone.getAdapter().getItemCount() == 3);
        int sunny = -1;
        for (int i = 0; i < 3; i++) {
            if ("晴天".contentEquals(((TextView) row(phone, i).findViewById(R.id.tv_music_name)).getText())) sunny = i;
        }
        tap(row(phone, sunny).findViewById(R.id.iv_add_music));
        Activity page = (Activity) phone.getContext();
        tap(page.findViewById(R.id.iv_toolbar_back));
        back(page);
        waitFor("three songs listed", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("晴天", ((TextView) row(list, 0).findViewById(R.id.tv_music_name)).getText().toString());
    }
}
