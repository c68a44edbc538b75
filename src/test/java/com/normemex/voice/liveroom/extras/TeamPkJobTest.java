package com.normemex.voice.liveroom.extras;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.normemex.voice.TestSupport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.teampk.PkManagerDialog;
import com.normemex.voice.liveroom.ui.teampk.TeamPkView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.backend.RoomExtrasHandlers;
import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * C11 team PK: the host starts an in-room PK from the PK sheet, the gifts to the red seats (1-4)
 * and the blue seats (5-8) become the scores the room sees, ending it names the winner; and a
 * cross-room challenge: the room is looked up by id, challenged, accepted and ended.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamPkJobTest extends TestSupport {

    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        // the bus is a process-wide singleton: no earlier test's room name / invite is replayed
        for (String key : new String[]{EventKeys.uiEventKey200, EventKeys.uiEventKey201, EventKeys.uiEventKey203}) {
            LiveBus.getInstance().remove(key);
        }
    }

    @After
    public void tearDown() throws Exception {
        if (host != null) host.pause().stop().destroy();
        settle();
    }

    /** The sheet as the room page opens it: in-room submits go to the view model's team PK status. */
    private PkManagerDialog.PkSettingBuilder sheet(RoomViewModel vm, int rid, int status, int gameId) {
        return new PkManagerDialog.PkSettingBuilder(host.get())
                .setViewModel(vm)
                .setRoomId(rid)
                .setListener(new PkManagerDialog.PkSettingListener() {
                    @Override
                    public void onSubmit(BaseDialog dialog, int pkStatus, int timeMinutes, String input, int game) {
                        vm.sendSeatRequest("/game/teamWarGame/setGameStatus", String.valueOf(rid), pkStatus == 0 ? 1 : 0, timeMinutes, "表演节目");
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .setStatus(status, gameId);
    }

    private static JsonObject last147(OtherMember m) {
        JsonObject found = null;
        for (JsonObject msg : m.received) {
            if (msg.getAsJsonObject("msghead").get("msgid").getAsInt() == 147) found = msg.getAsJsonObject("msgbody");
        }
        return found;
    }

    @Test
    public void giftsToTheSeatsDecideTheTeamPk() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User red = newUser(standIns, "红队小美");
        State.User blue = newUser(standIns, "蓝队小帅");
        State.User fan = newUser(standIns, "金主老王");
        State.Room room = newRoom(standIns, owner, "周末电台");
        signIn(owner);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        RoomViewModel vm = new ViewModelProvider(host.get()).get(RoomViewModel.class);

        try (OtherMember r = new OtherMember(standIns, red, room.rid);
             OtherMember b = new OtherMember(standIns, blue, room.rid);
             OtherMember f = new OtherMember(standIns, fan, room.rid)) {
            assertEquals(200, r.api("/usermic/voiceMic/applyMic?rid=" + room.rid + "&num=1").get("code").getAsInt());
            assertEquals(200, r.api("/usermic/voiceMic/upmic?rid=" + room.rid).get("code").getAsInt());
            assertEquals(200, b.api("/usermic/voiceMic/applyMic?rid=" + room.rid + "&num=5").get("code").getAsInt());
            assertEquals(200, b.api("/usermic/voiceMic/upmic?rid=" + room.rid).get("code").getAsInt());

            // The host opens the sheet (in-room PK, 30 minutes by default) and starts the game.
            PkManagerDialog.PkSettingBuilder start = sheet(vm, room.rid, 0, 2);
            start.show();
            settle();
            TextView button = start.findViewById(R.id.tv_pk_btn);
            assertEquals("开启游戏", button.getText().toString());
            button.performClick();
            waitFor(() -> last147(f) != null);
            JsonObject begun = last147(f);
            assertEquals(1, begun.get("gameStatus").getAsInt());
            assertEquals("表演节目", begun.get("topic").getAsString());
            long left = begun.get("overTime").getAsLong() - System.currentTimeMillis() / 1000;
            assertTrue(left > 29 * 60 && left <= 30 * 60);

            // A gift to the red seat and a smaller one to the blue seat move the scores.
            assertEquals(200, f.api("/gift/sendGift/send?rid=" + room.rid + "&gid=3&count=2&dstuid=" + red.uid).get("code").getAsInt());
            assertEquals(200, f.api("/gift/sendGift/send?rid=" + room.rid + "&gid=2&count=1&dstuid=" + blue.uid).get("code").getAsInt());
            waitFor(() -> last147(f).get("redScore").getAsInt() == 104 && last147(f).get("blueScore").getAsInt() == 10);

            // The room's PK panel shows them, the bar at the red share.
            TeamPkView panel = new TeamPkView(RuntimeEnvironment.getApplication());
            panel.showGrabHatInfo(GrabHatInfoBodyEntity.objectFromData(last147(r).toString()), 0);
            assertEquals("104", ((TextView) panel.findViewById(R.id.tv_left_num)).getText().toString());
            assertEquals(91, ((SeekBar) panel.findViewById(R.id.pKSeekBar)).getProgress());

            // Ending it from the sheet: red wins.
            // (the room page keeps one sheet and sets its state; the bus replays its last events)
            PkManagerDialog.PkSettingBuilder end = start.setStatus(1, 2);
            end.show();
            settle();
            assertEquals("关闭游戏", ((TextView) end.findViewById(R.id.tv_pk_btn)).getText().toString());
            end.findViewById(R.id.tv_pk_btn).performClick();
            waitFor(() -> last147(f).get("gameStatus").getAsInt() == 3);
            assertEquals(1, last147(f).get("pkResult").getAsInt());
            panel.showGrabHatInfo(GrabHatInfoBodyEntity.objectFromData(last147(b).toString()), 0);
            assertEquals(android.view.View.VISIBLE, panel.findViewById(R.id.iv_pk_result_left).getVisibility());

            // Gifts after the end count no more.
            f.api("/gift/sendGift/send?rid=" + room.rid + "&gid=4&count=1&dstuid=" + blue.uid);
            Thread.sleep(600);
            synchronized (standIns.backend.state()) {
                RoomExtrasHandlers.Pk pk = RoomExtrasHandlers.of(standIns.backend.state()).pk(room.rid);
                assertEquals(104, pk.red);
                assertEquals(10, pk.blue);
            }
        }
    }

    @Test
    public void aCrossRoomChallengeIsLookedUpSentAcceptedAndEnded() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User rival = newUser(standIns, "对手阿强");
        State.Room room = newRoom(standIns, owner, "周末电台");
        State.Room other = newRoom(standIns, rival, "夜猫子");
        signIn(owner);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        RoomViewModel vm = new ViewModelProvider(host.get()).get(RoomViewModel.class);

        try (OtherMember them = new OtherMember(standIns, rival, other.rid);
             OtherMember me = new OtherMember(standIns, owner, room.rid)) {
            PkManagerDialog.PkSettingBuilder sheet = sheet(vm, room.rid, 0, 2);
            sheet.show();
            settle();
            sheet.findViewById(R.id.tv_pk2).performClick();
            TextView button = sheet.findViewById(R.id.tv_pk_btn);
            assertEquals("发起约战", button.getText().toString());
            // An empty room id is refused.
            button.performClick();
            settle();
            assertEquals("请输入正确的房间号", ShadowToast.getTextOfLatestToast());

            EditText input = sheet.findViewById(R.id.et_input_chat_msg);
            input.setText(String.valueOf(other.rid));
            button.performClick();
            // The room is looked up and named, then the challenge goes out (60 minutes).
            waitFor(() -> input.getText().toString().equals(other.rid + "-对手阿强"));
            waitFor(() -> them.find(34, null, null) != null);
            assertTrue(them.find(34, null, null).getAsJsonObject("msgbody").get("content").getAsString().contains("厅战挑战（60分钟）"));
            // ... and the sheet counts down the answer.
            waitFor(() -> button.getText().toString().startsWith("发起约战("));

            // The challenged host accepts: both rooms play.
            assertEquals(200, them.api("/game/teamWarGame/setRoomWarStatus?rid=" + other.rid + "&send_rid=" + room.rid + "&status=1&is_agree=1").get("code").getAsInt());
            waitFor(() -> last147(me) != null && last147(them) != null);
            assertEquals(1, last147(me).get("gameStatus").getAsInt());

            // Ending from the sheet while it runs.
            PkManagerDialog.PkSettingBuilder running = sheet.setStatus(1, 3);
            running.show();
            settle();
            assertEquals("请求结束", ((TextView) running.findViewById(R.id.tv_pk_btn)).getText().toString());
            running.findViewById(R.id.tv_pk_btn).performClick();
            waitFor(() -> last147(me).get("gameStatus").getAsInt() == 3);
            assertEquals(0, last147(me).get("pkResult").getAsInt());
            assertNotNull(last147(them));
        }
    }
}
