package com.normemex.voice.liveroom.extras;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.normemex.voice.TestSupport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.beckoning.BeckonIntroDialog;
import com.normemex.voice.liveroom.ui.beckoning.BeckoningSelectObjectDialog;
import com.normemex.voice.liveroom.ui.headview.FortuneListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.backend.RoomExtrasHandlers;
import standin.backend.State;

import static org.junit.Assert.assertEquals;

/**
 * C12 heart hat: the host opens the game from its intro, the seat that receives most on each side
 * wears the hat (grade by the amount), a guest picks a heart seat and a mutual pick is announced,
 * the game's ranking lists who sent most, and closing the game gives the room the result.
 */
@RunWith(RobolectricTestRunner.class)
public class BeckoningJobTest extends TestSupport {

    private static final String STATUS_KEY = "/game/grapHatGame/setGameStatus";
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        LiveBus.getInstance().remove(STATUS_KEY);
    }

    @After
    public void tearDown() throws Exception {
        if (host != null) host.pause().stop().destroy();
        MicStatusManager.getInstance().releaseInstance();
        settle();
    }

    private static List<JsonObject> bodies(OtherMember m, int msgid, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject msg : m.received) {
            if (msg.getAsJsonObject("msghead").get("msgid").getAsInt() != msgid) continue;
            JsonObject body = msg.getAsJsonObject("msgbody");
            if (type < 0 || body.get("type").getAsInt() == type) list.add(body);
        }
        return list;
    }

    private static OnlineMicEntity seat(String uid, String nickname) {
        OnlineMicEntity e = new OnlineMicEntity();
        e.setUid(uid);
        e.setNickname(nickname);
        return e;
    }

    @Test
    public void theHeartHatGameRunsFromIntroToResult() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User girl = newUser(standIns, "女嘉宾小美");
        State.User boy = newUser(standIns, "男嘉宾小帅");
        State.User fan = newUser(standIns, "金主老王");
        State.Room room = newRoom(standIns, owner, "相亲角");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();

        try (OtherMember o = new OtherMember(standIns, owner, room.rid);
             OtherMember g = new OtherMember(standIns, girl, room.rid);
             OtherMember b = new OtherMember(standIns, boy, room.rid);
             OtherMember f = new OtherMember(standIns, fan, room.rid)) {
            o.api("/usermic/voiceMic/applyMic?rid=" + room.rid + "&num=0");
            o.api("/usermic/voiceMic/upmic?rid=" + room.rid);
            g.api("/usermic/voiceMic/applyMic?rid=" + room.rid + "&num=2");
            g.api("/usermic/voiceMic/upmic?rid=" + room.rid);
            b.api("/usermic/voiceMic/applyMic?rid=" + room.rid + "&num=6");
            b.api("/usermic/voiceMic/upmic?rid=" + room.rid);

            // The host (on the host seat) opens the game from its intro.
            signIn(owner);
            RoomViewModel vm = new ViewModelProvider(host.get()).get(RoomViewModel.class);
            MicStatusManager.getInstance().getHostStatus().setSelfOnHostMic(true);
            BeckonIntroDialog.Builder intro = new BeckonIntroDialog.Builder(host.get())
                    .setListener(new BeckonIntroDialog.OnIntroListener() {
                        @Override
                        public void onIntroStart(BaseDialog dialog, int mode) {
                            vm.setRoomLayout(String.valueOf(room.rid), mode == 0 ? 1 : 0);
                            dialog.dismiss();
                        }

                        @Override
                        public void onIntroDismiss(BaseDialog dialog) {
                        }
                    });
            intro.setMode(0);
            intro.show();
            settle();
            TextView start = intro.findViewById(R.id.tv_start);
            assertEquals("立即开启", start.getText().toString());
            start.performClick();
            waitFor(() -> Integer.valueOf(1).equals(LiveBus.getInstance().getEvent(STATUS_KEY, Integer.class).getValue()));
            waitFor(() -> !bodies(f, 117, 1).isEmpty());

            // Gifts: the girl (seat 2, up side) gets 52, the boy (seat 6, down side) 1314.
            f.api("/gift/sendGift/send?rid=" + room.rid + "&gid=3&count=1&dstuid=" + girl.uid);
            f.api("/gift/sendGift/send?rid=" + room.rid + "&gid=4&count=1&dstuid=" + boy.uid);
            waitFor(() -> bodies(f, 117, 2).size() == 2);
            JsonObject up = null;
            JsonObject down = null;
            for (JsonObject hat : bodies(f, 117, 2)) {
                if (hat.get("maxMicNum").getAsInt() < 5) up = hat;
                else down = hat;
            }
            assertEquals(girl.uid, up.get("maxUid").getAsInt());
            assertEquals(RoomExtrasHandlers.hatGrade(52), up.get("maxHatGrade").getAsInt());
            assertEquals(boy.uid, down.get("maxUid").getAsInt());
            assertEquals(6, down.get("maxHatGrade").getAsInt());

            // The girl picks her heart seat from the seats across (the app shows seats 5-8 to a guest below 5).
            signIn(girl);
            MicStatusManager.getInstance().getHostStatus().setSelfOnHostMic(false);
            MicStatusManager.getInstance().getHostStatus().setMicSelfPosition(2);
            List<Object> seats = new ArrayList<>();
            for (int i = 0; i < 8; i++) seats.add(seat("", ""));
            seats.set(3, seat(String.valueOf(boy.uid), boy.nickname));
            BeckoningSelectObjectDialog.Builder select = new BeckoningSelectObjectDialog.Builder(host.get())
                    .setListener(new BeckoningSelectObjectDialog.OnSeatSelectListener() {
                        @Override
                        public void onClose(BaseDialog dialog) {
                        }

                        @Override
                        public void onStart(BaseDialog dialog, int micPosition) {
                            vm.setHeartBeat(String.valueOf(room.rid), micPosition);
                        }
                    })
                    .setData(seats);
            select.show();
            settle();
            RecyclerView list = select.findViewById(R.id.recycler_view);
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 1000);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            select.findViewById(R.id.tv_start).performClick();
            waitFor(() -> {
                synchronized (standIns.backend.state()) {
                    return Integer.valueOf(6).equals(RoomExtrasHandlers.of(standIns.backend.state()).hats.get(room.rid).picks.get(girl.uid));
                }
            });
            // The boy picks her back: the room hears the match.
            assertEquals(200, b.api("/game/grapHatGame/setHeartBeatGuest?rid=" + room.rid + "&micNum=2").get("code").getAsInt());
            waitFor(() -> f.find(34, null, null) != null);
            assertEquals("男嘉宾小帅 与 女嘉宾小美 心动成功", f.find(34, null, null).getAsJsonObject("msgbody").get("content").getAsString());
            // A listener off the seats cannot pick.
            assertEquals(400, f.api("/game/grapHatGame/setHeartBeatGuest?rid=" + room.rid + "&micNum=2").get("code").getAsInt());

            // The game's ranking: who sent most while it ran.
            RoomInfoEntity info = new RoomInfoEntity();
            info.setRid(room.rid);
            FortuneListFragment rank = FortuneListFragment.Companion.getInstance(info, FortuneListFragment.Type.Rank);
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();
            RecyclerView rows = rank.getView().findViewById(R.id.rv_list);
            waitFor(() -> rows.getAdapter().getItemCount() == 1);
            rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1000, 1000);
            View row = rows.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("金主老王", ((TextView) row.findViewById(R.id.tv_nike_name)).getText().toString());
            assertEquals("1.37k钻石", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());

            // The host closes the game: the room gets each seat's result.
            signIn(owner);
            MicStatusManager.getInstance().getHostStatus().setSelfOnHostMic(true);
            intro.setMode(1);
            intro.show();
            settle();
            assertEquals("关闭游戏模式", start.getText().toString());
            start.performClick();
            waitFor(() -> !bodies(f, 117, 3).isEmpty());
            JsonObject result = bodies(f, 117, 3).get(0).getAsJsonObject("heartResult");
            assertEquals(6, result.getAsJsonObject("mic2").get("dstMicNum").getAsInt());
            assertEquals(2, result.getAsJsonObject("mic6").get("dstMicNum").getAsInt());
            assertEquals(1314, result.getAsJsonObject("mic6").get("getMoney").getAsInt());
            waitFor(() -> Integer.valueOf(0).equals(LiveBus.getInstance().getEvent(STATUS_KEY, Integer.class).getValue()));
        }
    }
}
