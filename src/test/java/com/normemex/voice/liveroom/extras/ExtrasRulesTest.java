/*
 * Checks the rules behind the room extras without a room page, through Robolectric. Covered are
 * team PK time and seat-level formatting, the PK bar share, heart-hat grades mapped to pictures
 * and labels, and music list merging and duration text. The music database's ordering and the
 * room-owner and identity checks are covered too. Several of these live in process-wide
 * singletons, so state can pass between tests: tearDown resets the mic manager and PK timer, and
 * the database test first empties its list.
 */
package com.normemex.voice.liveroom.extras;

import android.widget.SeekBar;
import android.widget.TextView;

import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.repository.AccountManager;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MicEntity;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.beckoning.HeartHatUtils;
import com.normemex.voice.liveroom.ui.music.MusicDbManager;
import com.normemex.voice.liveroom.ui.roomfooter.MusicHelper;
import com.normemex.voice.liveroom.ui.teampk.TeamPkUtils;
import com.normemex.voice.liveroom.ui.teampk.TeamPkView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of the room extras: team PK, heart hat, music list and DB, room permissions. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasRulesTest extends TestSupport {

    /**
     * Runs after each test so a host identity set in the permissions test, or a PK end time, does
     * not carry into the next test.
     */
    @After
    public void tearDown() {
        MicStatusManager.getInstance().releaseInstance();
        TeamPkUtils.stopPkTimer();
    }

    @Test
    public void teamPkTimesAndSeatLevels() {
        assertEquals("00:00", TeamPkUtils.formatDuration(0));
        // 125 seconds is 2 minutes 5 seconds, shown as minutes and seconds only; 3725 seconds adds
        // an hour field (1 h 2 min 5 s).
        assertEquals("02:05", TeamPkUtils.formatDuration(125));
        assertEquals("01:02:05", TeamPkUtils.formatDuration(3725));
        // Only the last character of the padded 7 is pinned, not what pads it.
        assertEquals("7", TeamPkUtils.padTwoDigits(7).substring(1));
        assertEquals("12", TeamPkUtils.padTwoDigits(12));

        // End times are whole epoch seconds; 61 seconds ahead must read 59 or 60, so the test
        // allows either around a second boundary.
        TeamPkUtils.setPkEndTime(System.currentTimeMillis() / 1000 + 61);
        int left = TeamPkUtils.getRemainingSeconds();
        assertTrue(left == 59 || left == 60);
        TeamPkUtils.setPkEndTime(System.currentTimeMillis() / 1000 - 5);
        // An end time already past reads as 0, not as a negative count.
        assertEquals(0, TeamPkUtils.getRemainingSeconds());

        MicEntity mic = new MicEntity();
        mic.setMicNum(3);
        // A seat with a number but no grade or level gets no label (null); grade 2 with level 3
        // reads "LV2-3".
        assertNull(TeamPkUtils.formatMicLevel(mic));
        mic.setMicGrade(2);
        mic.setMicLevel(3);
        assertEquals("LV2-3", TeamPkUtils.formatMicLevel(mic));
    }

    @Test
    public void teamPkBarIsTheRedShareOfTheScore() {
        TeamPkView view = new TeamPkView(RuntimeEnvironment.getApplication());
        view.showGrabHatInfo(GrabHatInfoBodyEntity.objectFromData(
                "{\"type\":1,\"gameStatus\":1,\"redScore\":30,\"blueScore\":10,\"redScore_new\":\"30\",\"blueScore_new\":\"10\"}"), 0);
        // Red 30 against blue 10 gives 30 / (30 + 10) = 75 on the bar.
        assertEquals(75, ((SeekBar) view.findViewById(R.id.pKSeekBar)).getProgress());
        assertEquals("30", ((TextView) view.findViewById(R.id.tv_left_num)).getText().toString());
        assertEquals("10", ((TextView) view.findViewById(R.id.tv_right_num)).getText().toString());
        view.showGrabHatInfo(GrabHatInfoBodyEntity.objectFromData("{\"type\":1,\"gameStatus\":1,\"redScore\":0,\"blueScore\":0}"), 0);
        // With both scores 0 the bar sits at the middle, 50. The JSON here has no "_new" fields,
        // and the left label still reads "0".
        assertEquals(50, ((SeekBar) view.findViewById(R.id.pKSeekBar)).getProgress());
        assertEquals("0", ((TextView) view.findViewById(R.id.tv_left_num)).getText().toString());
    }

    @Test
    public void heartHatGradesPickTheirPicturesAndLabels() {
        GrabHatInfoBodyEntity hat = new GrabHatInfoBodyEntity();
        hat.setUpMaxHatGrade(3);
        hat.setDownMaxHatGrade(7);
        // The up side uses the woman pictures and the down side the man pictures. Down grade 7 has
        // no mipmap (-1) but has a drawable and an animation file. Up grade 3 has no animation
        // name (empty).
        assertEquals(R.mipmap.heart_hat_woman_lv_3, HeartHatUtils.getUpHatMipmap(hat));
        assertEquals(-1, HeartHatUtils.getDownHatMipmap(hat));
        assertEquals(R.drawable.ic_heart_hat_man_lv_7, HeartHatUtils.getDownHatDrawable(hat));
        assertEquals("", HeartHatUtils.getUpHatSvgaName(hat));
        assertEquals("heart_hat_man_lv_7.svga", HeartHatUtils.getDownHatSvgaName(hat));
        hat.setDownMaxHatGrade(14);
        // Grade 14 yields the lv_11 animation file.
        assertEquals("heart_hat_man_lv_11.svga", HeartHatUtils.getDownHatSvgaName(hat));
        // The up label needs a level as well as a grade: null until the level is set, then grade 3
        // with level 2 reads "LV3-2".
        assertNull(HeartHatUtils.formatUpHatLevel(hat));
        hat.setUpMaxHatLevel(2);
        assertEquals("LV3-2", HeartHatUtils.formatUpHatLevel(hat));
        assertTrue(HeartHatUtils.containsEmoji("心动\u2764"));
        assertFalse(HeartHatUtils.containsEmoji("心动"));

        OnlineMicEntity a = new OnlineMicEntity();
        a.setUid("11");
        a.setHotprice(520);
        OnlineMicEntity b = new OnlineMicEntity();
        b.setUid("12");
        b.setHotprice(1314);
        // The entry whose uid matches "12" supplies the stored up-side hot price, 1314, and user
        // id, both read back statically.
        HeartHatUtils.updateUpUser("12", Arrays.asList(a, b));
        assertEquals(1314, HeartHatUtils.getUpHotprice());
        assertEquals("12", HeartHatUtils.upUserId);
    }

    /**
     * Builds a song marked for my list, with its id taken from the URL's hash, so two songs with
     * one URL share an id; the database test relies on that when it replaces a row.
     */
    private static MusicEntity song(String url, String title, String artist, long addTime) {
        MusicEntity m = new MusicEntity();
        m.setId(Math.abs(url.hashCode()));
        m.setUrl(url);
        m.setTitle(title);
        m.setArtist(artist);
        m.setAddTime(addTime);
        m.setIsAddMyList(true);
        return m;
    }

    @Test
    public void musicListsMergeByPathAndDurationsRound() {
        MusicHelper helper = MusicHelper.getInstance();
        List<MusicEntity> saved = new ArrayList<>(Arrays.asList(song("/m/a.mp3", "晴天", "周杰伦", 1)));
        // Merging matches songs by URL: the incoming a.mp3 is dropped and the saved title kept,
        // while b.mp3 is added, giving 2 songs.
        helper.mergeMusic(saved, Arrays.asList(song("/m/a.mp3", "晴天(2)", "x", 2), song("/m/b.mp3", "稻香", "周杰伦", 3)));
        assertEquals(2, saved.size());
        assertEquals("晴天", saved.get(0).getTitle());
        // Removal also matches by URL only, so a song with empty title and artist still removes
        // a.mp3.
        helper.removeMusic(saved, Arrays.asList(song("/m/a.mp3", "", "", 0)));
        assertEquals("/m/b.mp3", saved.get(0).getUrl());
        // Input is milliseconds rounded to the nearest second: 125400 ms gives 125 s, "2分05秒";
        // 59600 ms rounds up to 60 s, "1分00秒". Seconds always show two digits.
        assertEquals("2分05秒", helper.formatDuration(125400));
        assertEquals("1分00秒", helper.formatDuration(59600));
        assertEquals("0分08秒", helper.formatDuration(8000));
        helper.saveMusic(saved);
        assertEquals("/m/b.mp3", helper.loadSavedMusic().get(0).getUrl());
    }

    @Test
    public void myMusicListIsKeptInTheDatabaseNewestFirst() {
        MusicDbManager db = MusicDbManager.getInstance(RuntimeEnvironment.getApplication());
        // the manager is a process-wide singleton: start from an empty list
        for (MusicEntity left : db.findAllOrdered()) db.deleteByUrl(left);
        // The my-list sweep skips other.mp3 since it is not on my list, so it is deleted by URL to
        // clear a row left by an earlier run.
        db.deleteByUrl(song("/m/other.mp3", "", "", 0));
        db.insert(song("/m/old.mp3", "旧歌", "甲", 1000));
        db.insert(song("/m/new.mp3", "新歌", "乙", 3000));
        MusicEntity notMine = song("/m/other.mp3", "别的", "丙", 2000);
        notMine.setIsAddMyList(false);
        db.insert(notMine);
        // findAllOrdered returns only my-list songs, newest addTime first: 3000 before 1000. The
        // other song at 2000 is left out, yet findByUrl still finds it.
        List<MusicEntity> mine = db.findAllOrdered();
        assertEquals(Arrays.asList("新歌", "旧歌"), Arrays.asList(mine.get(0).getTitle(), mine.get(1).getTitle()));
        assertEquals(1, db.findByUrl("/m/other.mp3").size());
        // insert replaces the row of the same id (an upload updating its state)
        MusicEntity again = song("/m/new.mp3", "新歌", "乙", 3000);
        again.setUploadState(2);
        db.insert(again);
        assertEquals(2, db.findByUrl("/m/new.mp3").get(0).getUploadState());
        db.deleteByUrl(again);
        assertTrue(db.findByUrl("/m/new.mp3").isEmpty());
        // After new.mp3 is deleted, only old.mp3 remains on my list.
        assertEquals(1, db.findAllOrdered().size());
    }

    @Test
    public void roomPermissionsFollowTheIdentity() {
        UserEntity me = new UserEntity();
        me.setUid("100");
        me.setToken("t100");
        // Sets the current user both in AccountManager and in AppContext.currentUser; the owner
        // check then compares uid "100" with the room owner's uid.
        AccountManager.getInstance().saveUser(me);
        AppContext.currentUser = me;
        RoomInfoEntity room = new RoomInfoEntity();
        room.setRoom_type(RoomUtils.ROOM_TYPE_HOST);
        room.setRoomowner_uid("100");
        assertTrue(RoomUtils.isCurrentUserRoomOwner(room));
        room.setRoomowner_uid("200");
        assertFalse(RoomUtils.isCurrentUserRoomOwner(room));
        assertFalse(RoomUtils.isCurrentUserRoomOwnerAny(room));

        // Identity "3" is admin but not super admin, "4" is super admin, and "0" is not admin. By
        // the static code checks, "2" is an agent but not an admin.
        MicStatusManager.getInstance().setHostIdentity("3");
        assertTrue(RoomUtils.isIdentityAdmin());
        assertFalse(RoomUtils.isIdentitySuperAdmin());
        MicStatusManager.getInstance().setHostIdentity("4");
        assertTrue(RoomUtils.isIdentitySuperAdmin());
        MicStatusManager.getInstance().setHostIdentity("0");
        assertFalse(RoomUtils.isIdentityAdmin());
        assertTrue(RoomUtils.isAdminIdentityCode("3"));
        assertTrue(RoomUtils.isAgentIdentityCode("2"));
        assertFalse(RoomUtils.isAdminIdentityCode("2"));
    }
}
