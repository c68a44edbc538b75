package com.normemex.voice.liveroom;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.liveroom.agora.AgoraManager;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.RoomChatFragment;
import com.normemex.voice.liveroom.ui.livenet.RoomLiveManager2;
import com.normemex.voice.liveroom.ui.music.MusicPlayingService;
import com.normemex.voice.liveroom.ui.roomcontent.LiveRoomMicListView;
import com.normemex.voice.liveroom.ui.roommanager.RoomManagementFragment;
import com.normemex.voice.nschat.lib.codec.AppFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice room: entering a room starts the room engine (chat socket + voice), the page
 * shows the head, the seats and the public chat; another member who is not this app takes the
 * host seat and speaks, this app's user takes a seat by tapping it and speaks through the input
 * box, and each side sees the other.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest extends TestSupport {

    private RoomActivity screen;

    @Before
    public void setUp() {
        AppContext.isNetworkAvailable = false;
    }

    /** Enters the room from the hall as me; the room page's chat fragment. */
    private RoomChatFragment openRoom(State.Room r, State.User me) throws Exception {
        screen = enterRoom(r, me);
        return (RoomChatFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** The lines the public chat list shows now. */
    private List<String> chatLines() {
        RecyclerView chat = screen.findViewById(R.id.rv_chat);
        layout(screen.getWindow().getDecorView());
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < chat.getChildCount(); i++) {
            TextView title = chat.getChildAt(i).findViewById(R.id.tv_content_title);
            TextView content = chat.getChildAt(i).findViewById(R.id.tv_content);
            lines.add((title.getVisibility() == View.VISIBLE ? title.getText() + " " : "") + content.getText());
        }
        return lines;
    }

    private boolean chatShows(String text) {
        for (String line : chatLines()) if (line.contains(text)) return true;
        return false;
    }

    private View seatView(int serverSeat) {
        LiveRoomMicListView seats = screen.findViewById(R.id.mic_list);
        layout(screen.getWindow().getDecorView());
        RecyclerView list = (RecyclerView) seats.getChildAt(0);
        return list.getLayoutManager().findViewByPosition(RoomUtils.serverCodeToMicSite(serverSeat));
    }

    private String seatName(int serverSeat) {
        return ((TextView) seatView(serverSeat).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void twoMembersSeeEachOthersSeatsAndChatLines() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User me = newUser(standIns, "听众小雨");
        State.Room r = newRoom(standIns, owner, "周末电台");

        RoomChatFragment page = openRoom(r, me);
        assertNotNull(page);
        // The room entered; the head shows its id and name, the welcome line is in the chat.
        waitFor(() -> MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRoom_token() != null);
        TextView roomId = screen.findViewById(R.id.tv_room_id);
        assertEquals("ID:" + r.rid, roomId.getText().toString());
        assertEquals("周末电台", ((TextView) screen.findViewById(R.id.tv_room_title)).getText().toString());
        assertTrue(chatShows("欢迎来到"));
        // The voice engine joined the room's channel as a listener.
        waitFor(() -> !AgoraManager.getInstance().isChannelLeft());
        // Eight empty seats, numbered by the server's order.
        assertEquals("3号麦", seatName(3));

        try (OtherMember host = new OtherMember(standIns, owner, r.rid)) {
            // The owner entering is announced in this app's chat.
            waitFor(() -> chatShows("房主阿光"));

            // The owner takes the host seat (apply, then up once the voice role changed).
            assertEquals(200, host.api("/usermic/voiceMic/applyMic?rid=" + r.rid + "&num=0").get("code").getAsInt());
            assertEquals(200, host.api("/usermic/voiceMic/upmic?rid=" + r.rid + "&type=1").get("code").getAsInt());
            TextView hostName = screen.findViewById(R.id.tv_tip);
            waitFor(() -> "房主阿光".equals(hostName.getText().toString()));
            assertTrue(MicStatusManager.getInstance().getHostStatus().isHostOnMic());

            // The owner's chat line shows in this app's public chat.
            host.say("大家晚上好");
            waitFor(() -> chatShows("大家晚上好"));

            // This app's user taps seat 3, the app applies, switches to broadcaster and goes up.
            seatView(3).performClick();
            waitFor(() -> "听众小雨".equals(seatName(3)));
            assertTrue(MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic());
            synchronized (standIns.backend.state()) {
                assertEquals(Integer.valueOf(me.uid), r.mics.get(3));
            }
            waitFor(() -> host.find(102, "uid", String.valueOf(me.uid)) != null);
            assertEquals("3", host.find(102, "uid", String.valueOf(me.uid)).getAsJsonObject("msgbody").get("micSite").getAsString());

            // Tapping the host seat shows the host's card; its menu lists report and blacklist.
            screen.findViewById(R.id.anchor_view).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "房主阿光"));
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_user_menu).performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            assertEquals(2, ((RecyclerView) menu.getContentView().findViewById(R.id.rv_list)).getAdapter().getItemCount());
            menu.dismiss();
            ShadowDialog.getLatestDialog().dismiss();

            // The footer's speak button opens the input box; the line goes out on the socket.
            screen.findViewById(R.id.tv_speak).performClick();
            settle();
            Dialog input = ShadowDialog.getLatestDialog();
            assertNotNull(input);
            ((EditText) input.findViewById(R.id.et_input_chat_msg)).setText("你好阿光");
            input.findViewById(R.id.tv_send_msg).performClick();
            waitFor(() -> host.find(3, "content", "你好阿光") != null);
            JsonObject line = host.find(3, "content", "你好阿光").getAsJsonObject("msgbody");
            assertEquals("听众小雨", line.get("srcnickname").getAsString());
            assertEquals(me.uid, line.get("srcuid").getAsInt());
            assertEquals(r.rid, host.find(3, "content", "你好阿光").getAsJsonObject("msghead").get("rid").getAsInt());
            // ... and this app shows its own line too.
            waitFor(() -> chatShows("你好阿光"));

            // The footer's 表情 lists the room's emoji; 开心 goes out to the other member.
            View footer = screen.findViewById(R.id.room_footer);
            tap(footer.findViewById(R.id.iv_emoj));
            waitFor(() -> ShadowDialog.getLatestDialog() != input
                    && !findAll(ShadowDialog.getLatestDialog().findViewById(R.id.vp_emoj), RecyclerView.class).isEmpty());
            RecyclerView emoji = findAll(ShadowDialog.getLatestDialog().findViewById(R.id.vp_emoj), RecyclerView.class).get(0);
            layout(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            for (int i = 0; i < emoji.getChildCount(); i++) {
                if (shows(emoji.getChildAt(i), "开心")) tap(emoji.getChildAt(i));
            }
            waitFor(() -> host.find(3, "content", "[开心]") != null);
            assertEquals(me.uid, host.find(3, "content", "[开心]").getAsJsonObject("msgbody").get("srcuid").getAsInt());
            assertEquals(1, host.find(3, "content", "[开心]").getAsJsonObject("msgbody").getAsJsonObject("emoj").get("id").getAsInt());

            // 麦克风 closes this seat's mic on the server; its icon turns from open to closed.
            ImageView mic = footer.findViewById(R.id.iv_mute);
            assertEquals(R.mipmap.ic_live_room_mic_metu_open, shadowOf(mic.getDrawable()).getCreatedFromResId());
            tap(mic);
            waitFor(() -> shadowOf(mic.getDrawable()).getCreatedFromResId() == R.mipmap.ic_live_room_mic_metu_close);
            synchronized (standIns.backend.state()) {
                assertTrue(r.mutedSeats.contains(3));
            }
        }
    }

    /** The host's tools sheet lists the room's tools and games; each opens its screen. */
    @Test
    public void theToolsSheetOpensEachTool() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.Room r = newRoom(standIns, owner, "夜聊");
        openRoom(r, owner);
        Application app = RuntimeEnvironment.getApplication();
        // the music panel binds the music service (Robolectric hands over the service's binder)
        MusicPlayingService music = Robolectric.buildService(MusicPlayingService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicPlayingService.class), music.onBind(new Intent()));
        screen.findViewById(R.id.anchor_view).performClick();
        waitFor(() -> MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());

        tapTool(screen, "房间管理");
        Intent manage = nextStarted(SubPageActivity.class);
        assertEquals(RoomManagementFragment.class, manage.getSerializableExtra(SubPageActivity.CLASSFRAMENT));
        tapTool(screen, "房间特效");
        assertEquals("直播间特效已关闭", lastToast());
        // each of these opens the screen that holds the given view
        String[] tools = {"背景设置", "公屏", "上锁", "音乐", "猜谜", "心动", "团战", "游戏"};
        int[] views = {R.id.tabLayout, R.id.cb_close_chat_msg, R.id.et_paw, R.id.live_play_console, R.id.guess_button,
                R.id.tv_start, R.id.tv_pk1, R.id.rv_platform};
        for (int i = 0; i < tools.length; i++) {
            tapTool(screen, tools[i]);
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(tools[i], shown.isShowing() && shown.findViewById(views[i]) != null);
            shown.dismiss();
            settle();
        }
    }

    /** The owner locks the room from the tools; the members hear it and a newcomer needs the password. */
    @Test
    public void theToolsLockTheRoom() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User guest = newUser(standIns, "听众小雨");
        State.User late = newUser(standIns, "路人小王");
        State.Room r = newRoom(standIns, owner, "夜聊");
        openRoom(r, owner);
        try (OtherMember listener = new OtherMember(standIns, guest, r.rid)) {
            tapTool(screen, "上锁");
            Dialog lock = ShadowDialog.getLatestDialog();
            ((EditText) lock.findViewById(R.id.et_paw)).setText("8888");
            lock.findViewById(R.id.tv_ok).performClick();
            waitFor(() -> {
                synchronized (standIns.backend.state()) {
                    return "8888".equals(r.pass);
                }
            });
            waitFor(() -> listener.find(116, "is_lock", "1") != null);
            JsonObject refused = api(standIns, late, "/room/roomLive/enterRoom?rid=" + r.rid);
            assertEquals("房间已上锁，请输入密码", refused.get("message").getAsString());
        }
    }

    @Test
    public void leavingTheSeatFreesItForEveryone() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User me = newUser(standIns, "听众小雨");
        State.Room r = newRoom(standIns, owner, "周末电台");
        openRoom(r, me);
        waitFor(() -> !AgoraManager.getInstance().isChannelLeft());
        try (OtherMember host = new OtherMember(standIns, owner, r.rid)) {
            seatView(5).performClick();
            waitFor(() -> "听众小雨".equals(seatName(5)));

            // The mic bar's "down" button: confirm with the server, switch to listener, report it.
            screen.findViewById(R.id.upDownMic).performClick();
            waitFor(() -> "5号麦".equals(seatName(5)));
            assertTrue(!MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic());
            synchronized (standIns.backend.state()) {
                assertTrue(r.mics.isEmpty());
            }
            waitFor(() -> host.find(103, "uid", String.valueOf(me.uid)) != null);
        }
    }

    /** A locked seat cannot be taken: the tap is refused on the spot. */
    @Test
    public void aLockedSeatRefusesTheTap() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User me = newUser(standIns, "听众小雨");
        State.Room r = newRoom(standIns, owner, "周末电台");
        openRoom(r, me);
        try (OtherMember host = new OtherMember(standIns, owner, r.rid)) {
            assertEquals(200, host.api("/usermic/voiceMic/lockMic?rid=" + r.rid + "&num=2&type=1").get("code").getAsInt());
            waitFor(() -> "已锁麦".equals(seatName(2)));
            seatView(2).performClick();
            settle();
            synchronized (standIns.backend.state()) {
                assertTrue(r.mics.isEmpty());
            }
            OnlineMicEntity seat = MicStatusManager.getInstance().getHostStatus().getmMicList().get(RoomUtils.serverCodeToMicSite(2));
            assertTrue(seat.isLock());
        }
    }

    /** The owner taps the empty host seat and goes on it as the room's host; the head keeps the room's title. */
    @Test
    public void ownerTakesTheHostSeat() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User guest = newUser(standIns, "听众小雨");
        State.Room r = newRoom(standIns, owner, "周末电台");
        openRoom(r, owner);
        waitFor(() -> !AgoraManager.getInstance().isChannelLeft());
        try (OtherMember listener = new OtherMember(standIns, guest, r.rid)) {
            TextView hostName = screen.findViewById(R.id.tv_tip);
            assertEquals("点击上麦", hostName.getText().toString());
            screen.findViewById(R.id.anchor_view).performClick();
            waitFor(() -> "房主阿光".equals(hostName.getText().toString()));
            // the head keeps the room's title once the host sits
            assertEquals("周末电台", ((TextView) screen.findViewById(R.id.tv_room_title)).getText().toString());
            assertTrue(MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());
            synchronized (standIns.backend.state()) {
                assertEquals(Integer.valueOf(owner.uid), r.mics.get(0));
            }
            waitFor(() -> listener.find(102, "micSite", "0") != null);
        }
    }

    /** The head's follow button follows the host; the online count opens who is in the room. */
    @Test
    public void headFollowsTheHostAndListsThePeopleInTheRoom() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User me = newUser(standIns, "听众小雨");
        State.Room r = newRoom(standIns, owner, "周末电台");
        openRoom(r, me);
        waitFor(() -> MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRoom_token() != null);
        try (OtherMember host = new OtherMember(standIns, owner, r.rid)) {
            View follow = screen.findViewById(R.id.rl_follow);
            assertEquals(View.VISIBLE, follow.getVisibility());
            follow.performClick();
            waitFor(() -> follow.getVisibility() == View.GONE);
            synchronized (standIns.backend.state()) {
                assertTrue(me.follows.contains(owner.uid));
            }

            screen.findViewById(R.id.tv_user_amount).performClick();
            settle();
            Dialog people = ShadowDialog.getLatestDialog();
            assertNotNull(people);
            RecyclerView list = people.findViewById(R.id.rv_list);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        }
    }

    /** A voice report with the reconnect flag an earlier closed socket left keeps the live chat socket. */
    @Test
    public void aVoiceReportKeepsTheLiveSocketThatTheSeatMessageComesOn() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User guest = newUser(standIns, "听众小雨");
        State.Room r = newRoom(standIns, owner, "周末电台");
        openRoom(r, owner);
        waitFor(() -> !AgoraManager.getInstance().isChannelLeft());
        try (OtherMember listener = new OtherMember(standIns, guest, r.rid)) {
            AppFlags.enabled = true;
            RoomLiveManager2 manager = ReflectionHelpers.getField(running(NotificationService.class), "roomLiveManager");
            manager.onConnectionStateChanged(3);
            screen.findViewById(R.id.anchor_view).performClick();
            TextView hostName = screen.findViewById(R.id.tv_tip);
            waitFor(() -> "房主阿光".equals(hostName.getText().toString()));
            assertTrue(MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());
            settle();
            assertEquals(1, chatLines().stream().filter(line -> line.contains("聊天服务器连接成功")).count());
        }
    }

    /** The host switches the room to free mic; a member's apply then seats them at once. */
    @Test
    public void theHostsFreeMicSwitchReachesTheMember() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User me = newUser(standIns, "听众小雨");
        State.Room r = newRoom(standIns, owner, "周末电台");
        synchronized (standIns.backend.state()) {
            r.allowMic = 0;
        }
        openRoom(r, me);
        waitFor(() -> !AgoraManager.getInstance().isChannelLeft());
        try (OtherMember host = new OtherMember(standIns, owner, r.rid)) {
            assertEquals(200, host.api("/usermic/voiceMic/setRoomAutoMic?rid=" + r.rid + "&status=1").get("code").getAsInt());
            waitFor(() -> MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getAllow_mic() == 1);
            screen.findViewById(R.id.applyMic).performClick();
            waitFor(() -> "听众小雨".equals(seatName(1)));
            synchronized (standIns.backend.state()) {
                assertEquals(Integer.valueOf(me.uid), r.mics.get(1));
            }
        }
    }

    private static String allText(View v) {
        StringBuilder text = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text.append(allText(((ViewGroup) v).getChildAt(i)));
        }
        return text.toString();
    }

    /** The texts of what a layer showed while it flew across (each is gone again when it has flown). */
    private static List<String> noteAdded(ViewGroup layer) {
        List<String> added = new ArrayList<>();
        layer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(allText(child));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return added;
    }

    /** A danmaku from the other member flies over this page; one sent from the input box flies at the other. */
    @Test
    public void barragesFlyOverTheOtherMembersPage() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User me = newUser(standIns, "听众小雨");
        State.Room r = newRoom(standIns, owner, "周末电台");
        openRoom(r, me);
        List<String> flown = noteAdded(screen.findViewById(R.id.danmu_view));
        try (OtherMember host = new OtherMember(standIns, owner, r.rid)) {
            assertEquals(200, host.api("/gift/sendBarrage/send?rid=" + r.rid + "&type=1&content=hello").get("code").getAsInt());
            waitFor(() -> flown.contains("房主阿光：hello"));

            screen.findViewById(R.id.tv_speak).performClick();
            settle();
            Dialog input = ShadowDialog.getLatestDialog();
            input.findViewById(R.id.tv_danMu).performClick();
            settle();
            ((EditText) input.findViewById(R.id.et_input_chat_msg)).setText("你好阿光");
            input.findViewById(R.id.tv_send_msg).performClick();
            waitFor(() -> host.find(3001, "content", "你好阿光") != null);
            assertEquals("听众小雨", host.find(3001, "content", "你好阿光").getAsJsonObject("msgbody").get("srcnickname").getAsString());
            waitFor(() -> flown.contains("听众小雨：你好阿光"));
        }
    }

    /** While the heart game runs, the seat that received most wears its side's hat. */
    @Test
    public void theHeartHatShowsOnTheSeatThatReceivedMost() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User girl = newUser(standIns, "女嘉宾小美");
        State.User me = newUser(standIns, "听众小雨");
        State.Room r = newRoom(standIns, owner, "相亲角");
        openRoom(r, me);
        try (OtherMember host = new OtherMember(standIns, owner, r.rid);
             OtherMember guest = new OtherMember(standIns, girl, r.rid)) {
            guest.api("/usermic/voiceMic/applyMic?rid=" + r.rid + "&num=2");
            guest.api("/usermic/voiceMic/upmic?rid=" + r.rid);
            waitFor(() -> "女嘉宾小美".equals(seatName(2)));
            assertEquals(View.GONE, seatView(2).findViewById(R.id.iv_hat).getVisibility());
            assertEquals(200, host.api("/game/grapHatGame/setGameStatus?rid=" + r.rid + "&status=1").get("code").getAsInt());
            host.api("/gift/sendGift/send?rid=" + r.rid + "&gid=6&count=1&dstuid=" + girl.uid);
            waitFor(() -> seatView(2).findViewById(R.id.iv_hat).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, seatView(3).findViewById(R.id.iv_hat).getVisibility());
        }
    }

    /**
     * A big gift with the runway on flies its banner in; the public chat still draws. A big gift
     * in another room flies in with that room's icon, which, tapped, opens that room.
     */
    @Test
    public void aBigGiftsHeadlineFliesInWithoutBreakingTheChat() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User me = newUser(standIns, "听众小雨");
        State.Room r = newRoom(standIns, owner, "周末电台");
        synchronized (standIns.backend.state()) {
            owner.money = 1000000;
        }
        RoomChatFragment page = openRoom(r, me);
        // the fly-in banner layer the page adds next to the headline bar
        ViewGroup root = (ViewGroup) page.requireView();
        View headline = screen.findViewById(R.id.tv_headline);
        while (headline.getParent() != root) headline = (View) headline.getParent();
        ViewGroup layer = (ViewGroup) root.getChildAt(root.indexOfChild(headline) + 1);
        List<String> flown = noteAdded(layer);
        try (OtherMember host = new OtherMember(standIns, owner, r.rid)) {
            assertEquals(200, host.api("/gift/sendGift/send?rid=" + r.rid + "&dstuid=" + me.uid + "&gid=7&count=400&isrunway=0").get("code").getAsInt());
            waitFor(() -> flown.size() == 1);
            assertTrue(flown.get(0).contains("房主阿光") && flown.get(0).contains("听众小雨"));
            // the public chat still draws its rows (the gift headline is no chat row)
            assertTrue(chatShows("房主阿光 进入房间"));
        }
        State.User otherOwner = newUser(standIns, "房主阿强");
        State.Room other = newRoom(standIns, otherOwner, "深夜食堂");
        ShadowChoreographer.setPaused(true); // banners fly with the clock, so this one stays to be tapped
        try (OtherMember host = new OtherMember(standIns, otherOwner, other.rid);
             OtherMember giver = new OtherMember(standIns, newUser(standIns, "土豪阿金", 1000000), other.rid)) {
            giver.api("/gift/sendGift/send?rid=" + other.rid + "&dstuid=" + otherOwner.uid + "&gid=7&count=400&isrunway=0");
            waitFor(() -> flown.size() == 2 && layer.getChildCount() == 1 && layer.getTranslationX() == 0);
            ImageView room = layer.getChildAt(0).findViewById(R.id.iv_gift_icon);
            assertNotNull(room.getDrawable());
            tap(room);
            assertEquals(other.rid, ((RoomInfoEntity) nextStarted(RoomActivity.class).getSerializableExtra(RoomActivity.KEY_ANCHOR)).getRid());
        }
    }
}
