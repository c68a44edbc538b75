/*
 * Robolectric tests for the hall's helpers, with entities parsed from JSON shaped as the tests
 * write it. The tests cover the sectioned room list, the conversion of a built room, tab names,
 * task progress and reward status, the weekly sign-in flags and tag labels. rooms() builds room
 * arrays that carry only a rid, and rows() flattens a built list into header markers and rids, so
 * that each test compares one ordered sequence.
 */
package com.normemex.voice.livehall;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normemex.voice.TestSupport;
import com.normemex.voice.common.data.model.FriendTabTitleEntity;
import com.normemex.voice.livehall.data.model.BuildRoomInfoEntity;
import com.normemex.voice.livehall.data.model.HomeIndexEntity;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;
import com.normemex.voice.livehall.data.model.SignInDataEntity;
import com.normemex.voice.livehall.data.model.TaskDataEntity;
import com.normemex.voice.livehall.home.HallUtil;
import com.normemex.voice.livehall.home.HomeRoomListBuilder;
import com.normemex.voice.livehall.home.TaskHelper;
import com.normemex.voice.livehall.ui.adapter.TagUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the hall jobs rest on: the hall list's sections, room entities, tasks, sign-in, tags. */
@RunWith(RobolectricTestRunner.class)
public class HallRulesTest extends TestSupport {

    /**
     * One shared parser turns the test JSON into the app's own entity classes.
     */
    private static final Gson GSON = new Gson();

    /**
     * Builds a JSON array of rid-only rooms, each rid quoted as a string: rooms(1, 2) gives
     * [{"rid":"1"},{"rid":"2"}], and no arguments give [].
     */
    private static String rooms(int... rids) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < rids.length; i++) sb.append(i == 0 ? "" : ",").append("{\"rid\":\"").append(rids[i]).append("\"}");
        return sb.append("]").toString();
    }

    /**
     * Header rows become "#" plus their title so they cannot be mistaken for a rid; every other
     * row becomes its rid.
     */
    private static List<String> rows(List<HomeRoomEntity> list) {
        List<String> out = new ArrayList<>();
        for (HomeRoomEntity e : list) out.add(e.isHeader ? "#" + e.header : e.getRid());
        return out;
    }

    @Test
    public void hallListIsFeaturedThenNewcomersThenTheOtherRecommendations() {
        // Room 2 is both featured and recommended.
        HomeIndexEntity index = GSON.fromJson("{\"featuredRoom\":" + rooms(1, 2) + ",\"newcomerRoom\":" + rooms(3, 4)
                + ",\"recommendRoom\":" + rooms(2, 5, 6) + "}", HomeIndexEntity.class);
        // Room 2 appears only under featured, so the recommended section keeps just 5 and 6.
        assertEquals(Arrays.asList("#精选", "1", "2", "#新人", "3", "4", "#推荐", "5", "6"),
                rows(HomeRoomListBuilder.INSTANCE.getHomeRoomEntityList(index)));

        // one featured room is paired with the first recommendation that is neither featured nor new
        index = GSON.fromJson("{\"featuredRoom\":" + rooms(1) + ",\"newcomerRoom\":[],\"recommendRoom\":" + rooms(1, 5)
                + "}", HomeIndexEntity.class);
        // Room 1 is skipped as already featured, and 5 fills the featured pair; the expected list
        // has no other section headers.
        assertEquals(Arrays.asList("#精选", "1", "5"), rows(HomeRoomListBuilder.INSTANCE.getHomeRoomEntityList(index)));
    }

    @Test
    public void oneNewcomerRoomIsPairedWithARoomNotListedYet() {
        // two featured rooms and one newcomer; the first recommendation is a featured room
        HomeIndexEntity index = GSON.fromJson("{\"featuredRoom\":" + rooms(1, 2) + ",\"newcomerRoom\":" + rooms(3)
                + ",\"recommendRoom\":" + rooms(1, 5, 6) + "}", HomeIndexEntity.class);
        // The recommendations are 1, 5 and 6. Room 1 is featured, so 5 becomes the newcomer's
        // partner and only 6 is left under recommended.
        assertEquals(Arrays.asList("#精选", "1", "2", "#新人", "3", "5", "#推荐", "6"),
                rows(HomeRoomListBuilder.INSTANCE.getHomeRoomEntityList(index)));
    }

    @Test
    public void randomRecommendationsAreDistinctAndTabKeysAreKept() {
        // Arrays.asList is fixed-size, so the rooms are copied into an ArrayList that
        // getRecommendList can shrink.
        List<HomeRoomEntity> all = new ArrayList<>(Arrays.asList(GSON.fromJson(rooms(1, 2, 3, 4, 5), HomeRoomEntity[].class)));
        List<HomeRoomEntity> picked = HomeRoomListBuilder.INSTANCE.getRecommendList(all, 3);
        assertEquals(3, picked.size());
        assertEquals(3, new java.util.HashSet<>(rows(picked)).size());
        // The three picked rooms are taken out of the source list, leaving 5 - 3 = 2.
        assertEquals(2, all.size());

        // Keys are stored through INSTANCE and read back through the static getters, under the
        // same tab name.
        HomeRoomListBuilder.INSTANCE.putTabLockEventKey("交友", "lock-key");
        HomeRoomListBuilder.INSTANCE.putTabPwdEventKey("交友", "pwd-key");
        assertEquals("lock-key", HomeRoomListBuilder.getTabLockEventKey("交友"));
        assertEquals("pwd-key", HomeRoomListBuilder.getTabPwdEventKey("交友"));
    }

    @Test
    public void builtRoomBecomesAHallRoomAndTabsGiveTheirNames() {
        // A build with tag "heartgame" gives game id 1 and a room flagged as built.
        BuildRoomInfoEntity info = GSON.fromJson("{\"rid\":\"200001\",\"status\":\"1\",\"tag\":\"heartgame\"}", BuildRoomInfoEntity.class);
        HomeRoomEntity room = HallUtil.getHomeRoomEntity(info);
        assertEquals("200001", room.getRid());
        assertEquals("1", room.getStatus());
        assertEquals(1, room.getGameId());
        assertTrue(room.isBuildRoom());
        // Tag "2" gives game id 0.
        info = GSON.fromJson("{\"rid\":\"200002\",\"status\":\"0\",\"tag\":\"2\"}", BuildRoomInfoEntity.class);
        assertEquals(0, HallUtil.getHomeRoomEntity(info).getGameId());

        List<FriendTabTitleEntity> tabs = Arrays.asList(GSON.fromJson(
                "[{\"tab_id\":0,\"tab_name\":\"热门\"},{\"tab_id\":1,\"tab_name\":\"交友\"}]", FriendTabTitleEntity[].class));
        // Names come back in the order of the tab list.
        assertArrayEquals(new String[]{"热门", "交友"}, HallUtil.INSTANCE.getTitleTab(tabs));
    }

    @Test
    public void taskProgressAndClaimableRewards() {
        // The key task_staus is spelled as the entity expects it. The new-user statuses 0, 1 and 2
        // give a progress of 2.
        TaskDataEntity data = GSON.fromJson("{\"new_user_task_list\":[{\"task_staus\":0},{\"task_staus\":1},{\"task_staus\":2}],"
                + "\"voice_task_list\":[],\"dynamic_task_list\":[{\"task_staus\":2}],\"video_invitefriends_task_list\":[]}",
                TaskDataEntity.class);
        assertEquals(2, TaskHelper.getTaskProgressNum(data.getNew_user_task_list()));
        // This data holds a status-1 task and reports a claimable reward. The next data, with only
        // statuses 2 and 0, does not.
        assertTrue(TaskHelper.isReceiveStatus(data));
        data = GSON.fromJson("{\"new_user_task_list\":[{\"task_staus\":2}],\"dynamic_task_list\":[{\"task_staus\":0}]}",
                TaskDataEntity.class);
        assertFalse(TaskHelper.isReceiveStatus(data));
        // An argument of 6 reports an ad and 5 does not.
        assertTrue(TaskHelper.isHasAd(6));
        assertFalse(TaskHelper.isHasAd(5));
    }

    @Test
    public void todaysSignInAndMakeUpDays() {
        int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar counts from Sunday = 1, so this maps the week to Monday = 1 through Sunday = 7:
        // Wednesday (4) gives 3 and Sunday (1) gives 7.
        int today = d == Calendar.SUNDAY ? 7 : d - 1;
        StringBuilder signed = new StringBuilder("{");
        // Keys "1" to "7", with today's value "1" and every other day "2".
        for (int i = 1; i <= 7; i++) signed.append(i == 1 ? "" : ",").append('"').append(i).append("\":\"").append(i == today ? "1" : "2").append('"');
        SignInDataEntity.ListBean list = GSON.fromJson(signed.append("}").toString(), SignInDataEntity.ListBean.class);
        assertTrue(TaskHelper.isToDaySignIn(list));
        // No day holds "0", and no make-up signing is reported.
        assertFalse(TaskHelper.isSunSupplementarySignature(list));

        // Day 1 holds "0", day 2 holds "1" and the rest hold "2".
        list = GSON.fromJson("{\"1\":\"0\",\"2\":\"1\",\"3\":\"2\",\"4\":\"2\",\"5\":\"2\",\"6\":\"2\",\"7\":\"2\"}",
                SignInDataEntity.ListBean.class);
        assertTrue(TaskHelper.isSunSupplementarySignature(list));
        // Day 2 is the only "1", so today counts as signed only when today is day 2.
        assertEquals(today == 2, TaskHelper.isToDaySignIn(list));
    }

    @Test
    public void tagsGiveTheirLabels() {
        // Views need a real context, here the Robolectric application.
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        View line = new View(RuntimeEnvironment.getApplication());
        // The label comes from the tag string: "grapHat" gives 心动 and "teamgame" gives 团战.
        TagUtils.setTagIcon("grapHat", 0, tv, line);
        assertEquals("心动", tv.getText().toString());
        TagUtils.setTagIcon("teamgame", 0, tv, line);
        assertEquals("团战", tv.getText().toString());
        // With an empty tag, type 2 still labels 情感.
        TagUtils.setTagIconText("", 2, tv, line);
        assertEquals("情感", tv.getText().toString());
        // A null tag with type 5 labels 陪玩.
        TagUtils.setTagBackground(null, 5, tv);
        assertEquals("陪玩", tv.getText().toString());
        // an unknown big type leaves the label as it was
        TagUtils.setTagIcon("", 9, tv, line);
        assertEquals("陪玩", tv.getText().toString());

        List<HomeRoomEntity> all = new ArrayList<>(Arrays.asList(GSON.fromJson(rooms(1, 2, 3, 4), HomeRoomEntity[].class)));
        // Two of the four rooms are picked.
        List<?> two = TagUtils.pickRandomRooms(all, 2);
        assertEquals(2, two.size());
    }
}
