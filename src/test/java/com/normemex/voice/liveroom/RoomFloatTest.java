package com.normemex.voice.liveroom;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.floatwindow.FloatWindowUtil;
import com.normemex.voice.liveroom.agora.AgoraManager;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.ChatMsgActivity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RadioBroadcastingViewModel;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.roomcontent.RoomContentManager;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.liveroom.event.EventKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandIns;
import standin.backend.State;

import static com.normemex.voice.liveroom.RoomTestSupport.newRoom;
import static com.normemex.voice.liveroom.RoomTestSupport.newUser;
import static com.normemex.voice.liveroom.RoomTestSupport.settle;
import static com.normemex.voice.liveroom.RoomTestSupport.signIn;
import static com.normemex.voice.liveroom.RoomTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A6 (the room folded into a float window and back, the locked-room password), C22 (the in-room
 * message centre) and C23 (radio broadcast title) through the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomFloatTest {

    private StandIns standIns;
    private Application app;
    private ServiceController<NotificationService> service;
    private ActivityController<RoomActivity> room;

    @Before
    public void setUp() throws Exception {
        standIns = RoomTestSupport.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppContext.isNetworkAvailable = false;
    }

    @After
    public void tearDown() throws Exception {
        FloatWindowUtil.getInstance().dismissWindow();
        if (room != null && !room.get().isDestroyed()) room.pause().stop().destroy();
        if (service != null) service.destroy();
        RoomContentManager.getInstance().release();
        MicStatusManager.getInstance().releaseInstance();
        AppContext.isNetworkAvailable = false;
        settle();
        standIns.stopAll();
    }

    private void openRoom(State.Room r, State.User me) throws Exception {
        signIn(me);
        if (service == null) service = Robolectric.buildService(NotificationService.class).create();
        RoomInfoEntity info = new RoomInfoEntity();
        info.setRid(r.rid);
        room = Robolectric.buildActivity(RoomActivity.class, RoomActivity.getStartIntent(app, info)).setup();
    }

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
        openRoom(r, me);
        waitFor(() -> standIns.relay.members(r.rid).contains((long) me.uid));
        waitFor(() -> !AgoraManager.getInstance().isChannelLeft());
        String token = MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRoom_token();

        try (RoomTestSupport.OtherMember host = new RoomTestSupport.OtherMember(standIns, owner, r.rid)) {
            // The head's fold button: with the overlay permission the room page closes, the room
            // stays (socket and voice) and is marked as floated.
            ShadowSettings.setCanDrawOverlays(true);
            room.get().findViewById(R.id.ib_lift).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            assertTrue(room.get().isFinishing());
            assertTrue(AppContext.isNetworkAvailable);
            assertEquals("周末电台", AppContext.appStatusMessage);
            room.pause().stop().destroy();

            // On the next screen the float window shows the room's topic.
            FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            FloatWindowUtil.getInstance().showWindow(other);
            WindowManager wm = (WindowManager) other.getSystemService(Context.WINDOW_SERVICE);
            java.util.List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
            View floatView = views.get(views.size() - 1);
            assertEquals("周末电台", ((TextView) floatView.findViewById(R.id.tv_title)).getText().toString());

            // While folded the room engine still takes the room's chat.
            host.say("有人在吗");
            waitFor(() -> speakLineKept("有人在吗"));

            // Back in the room (the float window's tap opens the same room): the page shows what
            // came in meanwhile, without entering the room again.
            FloatWindowUtil.getInstance().dismissWindow();
            openRoom(r, me);
            settle();
            assertFalse(AppContext.isNetworkAvailable);
            assertEquals(token, MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRoom_token());
            TextView roomId = room.get().findViewById(R.id.tv_room_id);
            assertEquals("ID:" + r.rid, roomId.getText().toString());
            assertTrue(chatHas("有人在吗"));

            // And the page takes the socket again.
            host.say("欢迎回来");
            waitFor(() -> chatHas("欢迎回来"));
        }
    }

    private boolean chatHas(String text) {
        androidx.recyclerview.widget.RecyclerView chat = room.get().findViewById(R.id.rv_chat);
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
        openRoom(r, me);
        waitFor(() -> standIns.relay.members(r.rid).contains((long) me.uid));
        try (RoomTestSupport.OtherMember host = new RoomTestSupport.OtherMember(standIns, owner, r.rid)) {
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
            assertFalse(room.get().isFinishing());
            synchronized (standIns.backend.state()) {
                assertEquals("8888", me.extra.get("unlocked." + r.rid));
            }
        }
    }

    /** C22: the message centre inside the room comes from the push component. */
    @Test
    public void roomMessageCentreShowsTheMessagePage() throws Exception {
        signIn(newUser(standIns, "听众小雨"));
        ActivityController<ChatMsgActivity> c = Robolectric.buildActivity(ChatMsgActivity.class, ChatMsgActivity.newInstance(app)).setup();
        settle();
        Fragment page = c.get().getSupportFragmentManager().findFragmentById(R.id.fl_msg_content);
        assertNotNull(page);
        assertEquals("MessageCenterFragment", page.getClass().getSimpleName());
        assertTrue(AppContext.isUpgradeRequired);
        c.pause().stop().destroy();
        assertFalse(AppContext.isUpgradeRequired);
    }

    /** C23: starting a radio broadcast sets the owner's live title. */
    @Test
    public void radioBroadcastSetsTheLiveTitle() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.Room r = newRoom(standIns, owner, "旧标题");
        signIn(owner);
        AtomicReference<Object> result = new AtomicReference<>();
        LiveBus.getInstance().getEvent(EventKeys.roomDataEventKey, BaseResponse.class).observeForever(result::set);
        new RadioBroadcastingViewModel(app).startBroadcast("午夜电台", "上海");
        waitFor(() -> result.get() != null);
        assertEquals(200, ((BaseResponse) result.get()).getCode());
        synchronized (standIns.backend.state()) {
            assertEquals("午夜电台", r.title);
        }
    }
}
