package com.normemex.voice.liveroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.liveroom.agora.AgoraManager;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.data.remote.ChatSocketManager;
import com.normemex.voice.liveroom.ui.ChatMsgActivity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import io.netty.channel.EventLoopGroup;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room folded into a float window and back, the locked-room password; leaving or folding
 * a room and entering another; and the in-room message centre, through the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomFloatTest extends TestSupport {

    private RoomActivity screen;

    private static boolean speakLineKept(String content) {
        for (ChatMsgEntity msg : MicStatusManager.getInstance().getHostStatus().getChatDatas()) {
            if (msg.msgbody instanceof SpeakMsgBodyEntity && content.equals(((SpeakMsgBodyEntity) msg.msgbody).content)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void foldedRoomKeepsRunningInAFloatWindowAndComesBack() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User me = newUser(standIns, "听众小雨");
        State.Room r = newRoom(standIns, owner, "周末电台");
        screen = enterRoom(r, me);
        waitFor(() -> !AgoraManager.getInstance().isChannelLeft());
        String token = MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRoom_token();

        try (OtherMember host = new OtherMember(standIns, owner, r.rid)) {
            // The head's fold button: with the overlay permission the room page closes, the room
            // stays (socket and voice) and is marked as floated.
            ShadowSettings.setCanDrawOverlays(true);
            screen.findViewById(R.id.ib_lift).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            assertTrue(screen.isFinishing());
            assertTrue(AppContext.isNetworkAvailable);
            assertEquals("周末电台", AppContext.appStatusMessage);

            // Back on the main tabs the float window shows the room's topic.
            Activity main = back(screen);
            WindowManager wm = (WindowManager) main.getSystemService(Context.WINDOW_SERVICE);
            java.util.List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
            View floatView = views.get(views.size() - 1);
            assertEquals("周末电台", ((TextView) floatView.findViewById(R.id.tv_title)).getText().toString());

            // While folded the room engine still takes the room's chat.
            host.say("有人在吗");
            waitFor(() -> speakLineKept("有人在吗"));

            // The float window's tap opens the same room: the page shows what came in meanwhile,
            // without entering the room again.
            floatView.performClick();
            screen = follow(RoomActivity.class);
            assertFalse(AppContext.isNetworkAvailable);
            assertEquals(token, MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRoom_token());
            TextView roomId = screen.findViewById(R.id.tv_room_id);
            assertEquals("ID:" + r.rid, roomId.getText().toString());
            assertTrue(chatHas("有人在吗"));

            // And the page takes the socket again.
            host.say("欢迎回来");
            waitFor(() -> chatHas("欢迎回来"));
        }
    }

    /** The float window dragged and let go docks at the nearer side of the screen. */
    @Test
    public void draggedFloatWindowDocksAtTheNearerSide() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        screen = enterRoom(newRoom(standIns, owner, "周末电台"), newUser(standIns, "听众小雨"));
        ShadowSettings.setCanDrawOverlays(true);
        screen.findViewById(R.id.ib_lift).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Activity main = back(screen);
        WindowManager wm = (WindowManager) main.getSystemService(Context.WINDOW_SERVICE);
        java.util.List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        View floatView = views.get(views.size() - 1);

        long t = android.os.SystemClock.uptimeMillis();
        floatView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 110, 300, 0));
        floatView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 110, 300, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        assertEquals(100, params.x);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(0, params.x);
    }

    /**
     * 退出房间 in the room's menu lets go of the room, its seat and its chat socket's threads; another
     * room then opens from the hall.
     */
    @Test
    public void leftRoomLetsGoAndAnotherRoomOpensFromTheHall() throws Exception {
        State.User me = newUser(standIns, "房主小雨");
        State.Room mine = newRoom(standIns, me, "小雨的房间");
        State.User owner = newUser(standIns, "房主阿光");
        State.Room other = newRoom(standIns, owner, "周末电台");
        screen = hostRoom(mine, me);
        EventLoopGroup socketThreads = ReflectionHelpers.getField(ChatSocketManager.getInstance(), "eventLoopGroup");
        screen.findViewById(R.id.iv_right).performClick();
        settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView funcs = menu.findViewById(R.id.rv_func);
        layout(menu.getWindow().getDecorView());
        for (int i = 0; i < funcs.getAdapter().getItemCount(); i++) {
            View row = funcs.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains("退出房间")) row.performClick();
        }
        settle();
        assertTrue(screen.isFinishing());
        Activity main = back(screen);
        waitFor("the room lets go", () -> !standIns.relay.members(mine.rid).contains((long) me.uid)
                && locked(() -> !mine.online.contains(me.uid) && mine.mics.isEmpty()) && socketThreads.isTerminated());
        secondRoomShows(main, other, owner, me);
    }

    /** From a folded room (收起) another room opens from the hall; the first one lets go. */
    @Test
    public void anotherRoomOpensFromTheHallWhileOneIsFolded() throws Exception {
        State.User me = newUser(standIns, "房主小雨");
        State.Room mine = newRoom(standIns, me, "小雨的房间");
        State.User owner = newUser(standIns, "房主阿光");
        State.Room other = newRoom(standIns, owner, "周末电台");
        screen = hostRoom(mine, me);
        ShadowSettings.setCanDrawOverlays(true);
        screen.findViewById(R.id.ib_lift).performClick();
        settle();
        Activity main = back(screen);
        secondRoomShows(main, other, owner, me);
        assertFalse(standIns.relay.members(mine.rid).contains((long) me.uid));
        assertFalse(locked(() -> mine.online.contains(me.uid) || !mine.mics.isEmpty()));
    }

    /**
     * Another user's room tapped in the hall: its page shows and takes that room's chat; the socket
     * the app closed on the way tells this room of no disconnect.
     */
    private void secondRoomShows(Activity main, State.Room other, State.User owner, State.User me) throws Exception {
        screen = enterRoom(main, other, me);
        TextView roomId = screen.findViewById(R.id.tv_room_id);
        waitFor(() -> ("ID:" + other.rid).equals(roomId.getText().toString()));
        try (OtherMember host = new OtherMember(standIns, owner, other.rid)) {
            host.say("欢迎来到周末电台");
            waitFor(() -> chatHas("欢迎来到周末电台"));
        }
        View chat = layout(screen.getWindow().getDecorView()).findViewById(R.id.rv_chat);
        assertTrue(shows(chat, "聊天服务器连接成功"));
        assertFalse(shows(chat, "聊天服务器连接断开"));
    }

    private boolean chatHas(String text) {
        androidx.recyclerview.widget.RecyclerView chat = screen.findViewById(R.id.rv_chat);
        for (int i = 0; i < chat.getAdapter().getItemCount(); i++) {
            ChatMsgEntity msg = ((com.normemex.voice.liveroom.ui.chat.RoomChatRecyclerAdapter) chat.getAdapter()).getMessages().get(i);
            if (msg.msgbody instanceof SpeakMsgBodyEntity && text.equals(((SpeakMsgBodyEntity) msg.msgbody).content)) return true;
        }
        return false;
    }

    /** The owner locks the room: a listener must give the password in time, else leaves. */
    @Test
    public void lockedRoomAsksListenersForThePassword() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User me = newUser(standIns, "听众小雨");
        State.Room r = newRoom(standIns, owner, "周末电台");
        screen = enterRoom(r, me);
        try (OtherMember host = new OtherMember(standIns, owner, r.rid)) {
            assertEquals(200, host.api("/room/roomLock/setRoomLock?rid=" + r.rid + "&pass=8888").get("code").getAsInt());
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.ed_paw) != null);
            Dialog tips = ShadowDialog.getLatestDialog();
            // A wrong password keeps the dialog; the right one closes it and the user stays.
            ((EditText) tips.findViewById(R.id.ed_paw)).setText("1234");
            tips.findViewById(R.id.tv_message_confirm).performClick();
            settle();
            assertTrue(tips.isShowing());
            ((EditText) tips.findViewById(R.id.ed_paw)).setText("8888");
            tips.findViewById(R.id.tv_message_confirm).performClick();
            waitFor(() -> !tips.isShowing());
            assertFalse(screen.isFinishing());
            synchronized (standIns.backend.state()) {
                assertEquals("8888", me.extra.get("unlocked." + r.rid));
            }
        }
    }

    /** The room footer's private-chat control opens the message centre (from the push component). */
    @Test
    public void roomMessageCentreShowsTheMessagePage() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        screen = enterRoom(newRoom(standIns, owner, "周末电台"), newUser(standIns, "听众小雨"));
        screen.findViewById(R.id.iv_private_speak).performClick();
        ChatMsgActivity messages = follow(ChatMsgActivity.class);
        Fragment page = messages.getSupportFragmentManager().findFragmentById(R.id.fl_msg_content);
        assertNotNull(page);
        assertEquals("MessageCenterFragment", page.getClass().getSimpleName());
        assertTrue(AppContext.isUpgradeRequired);
        back(messages);
        assertFalse(AppContext.isUpgradeRequired);
    }
}
