package com.normemex.voice.liveroom.extras;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.normemex.voice.TestSupport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.roomcontent.LiveRoomMicListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.backend.RoomExtrasHandlers;
import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Heart hat, from the room page: the host on the host seat opens the game from the tools
 * sheet's intro, the seat that receives most on each side wears the hat (grade by the amount); a
 * guest on a seat picks a heart seat from the footer's heart, a mutual pick is announced, and
 * closing the game gives the room the result.
 */
@RunWith(RobolectricTestRunner.class)
public class BeckoningJobTest extends TestSupport {

    /**
     * The same string is both the LiveBus key for the game status and the API path the host uses
     * to set it.
     */
    private static final String STATUS_KEY = "/game/grapHatGame/setGameStatus";
    private RoomActivity screen;

    @Before
    public void setUp() throws Exception {
        // Clears any status left on the bus by an earlier test, so the wait for status 1 below
        // cannot pass on a stale value.
        LiveBus.getInstance().remove(STATUS_KEY);
    }

    /** Enters the room from the hall as me. */
    private void openRoom(State.Room r, State.User me) throws Exception {
        screen = enterRoom(r, me);
    }

    /**
     * Bodies of the messages this member received with the given msgid, in arrival order. A
     * negative type matches every body; otherwise each body must carry an int "type".
     */
    private static List<JsonObject> bodies(OtherMember m, int msgid, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject msg : m.received) {
            if (msg.getAsJsonObject("msghead").get("msgid").getAsInt() != msgid) continue;
            JsonObject body = msg.getAsJsonObject("msgbody");
            if (type < 0 || body.get("type").getAsInt() == type) list.add(body);
        }
        return list;
    }

    /** The hat picture the page shows on a seat (0: none). */
    private int hat(int serverSeat) {
        layout(screen.getWindow().getDecorView());
        RecyclerView seats = (RecyclerView) ((LiveRoomMicListView) screen.findViewById(R.id.mic_list)).getChildAt(0);
        ImageView hat = seats.getLayoutManager().findViewByPosition(RoomUtils.serverCodeToMicSite(serverSeat)).findViewById(R.id.iv_hat);
        // A hidden hat gives 0, which matches no drawable id.
        return hat.getVisibility() == View.VISIBLE ? shadowOf(hat.getDrawable()).getCreatedFromResId() : 0;
    }

    /**
     * The seat is applied for first and then taken; upmic carries no seat number.
     */
    private static void takeSeat(OtherMember m, int seat) throws Exception {
        m.api("/usermic/voiceMic/applyMic?rid=" + m.rid + "&num=" + seat);
        m.api("/usermic/voiceMic/upmic?rid=" + m.rid);
    }

    @Test
    public void theHostOpensTheGameFromTheToolsAndTheTopSeatsWearTheHats() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User girl = newUser(standIns, "女嘉宾小美");
        State.User boy = newUser(standIns, "男嘉宾小帅");
        State.User fan = newUser(standIns, "金主老王");
        State.Room r = newRoom(standIns, owner, "相亲角");
        openRoom(r, owner);
        try (OtherMember g = new OtherMember(standIns, girl, r.rid);
             OtherMember b = new OtherMember(standIns, boy, r.rid);
             OtherMember f = new OtherMember(standIns, fan, r.rid)) {
            takeSeat(g, 2);
            takeSeat(b, 6);
            // The owner takes the host seat, opens the tools sheet and its heart game.
            screen.findViewById(R.id.anchor_view).performClick();
            // The host's tools hold the game, so the owner must be on the host seat before the
            // tools are tapped.
            waitFor(() -> MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());
            tapTool(screen, "心动");
            TextView start = ShadowDialog.getLatestDialog().findViewById(R.id.tv_start);
            assertEquals("立即开启", start.getText().toString());
            start.performClick();
            // Status 1 on the bus means the game is open on the owner's page.
            waitFor(() -> Integer.valueOf(1).equals(LiveBus.getInstance().getEvent(STATUS_KEY, Integer.class).getValue()));
            // The fan receiving msgid 117, type 1 shows the room heard the game open. The gifts
            // below are sent only after this, so they count towards the hats.
            waitFor(() -> !bodies(f, 117, 1).isEmpty());

            // Gifts: the girl (seat 2, up side) gets 52, the boy (seat 6, down side) 1314.
            f.api("/gift/sendGift/send?rid=" + r.rid + "&gid=6&count=1&dstuid=" + girl.uid);
            // The down-side gift must outrank the up-side gift; the hat grade follows the amount
            // received.
            f.api("/gift/sendGift/send?rid=" + r.rid + "&gid=7&count=1&dstuid=" + boy.uid);
            // On the owner's page the girl wears the up side's hat of grade 3, the boy the down side's of grade 6.
            waitFor(() -> hat(2) == R.drawable.ic_heart_hat_woman_lv_3 && hat(6) == R.drawable.ic_heart_hat_man_lv_6);
        }
    }

    @Test
    public void aGuestPicksTheirHeartSeatFromTheFooter() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User girl = newUser(standIns, "女嘉宾小美");
        State.User boy = newUser(standIns, "男嘉宾小帅");
        State.User fan = newUser(standIns, "金主老王");
        State.Room r = newRoom(standIns, owner, "相亲角");
        openRoom(r, girl);
        try (OtherMember o = new OtherMember(standIns, owner, r.rid);
             OtherMember b = new OtherMember(standIns, boy, r.rid);
             OtherMember f = new OtherMember(standIns, fan, r.rid)) {
            // Seat 0 is the host seat, and only its holder sets the game status.
            takeSeat(o, 0);
            takeSeat(b, 6);
            // Here the owner is another member, so the game opens through the API rather than the
            // tools sheet.
            assertEquals(200, o.api(STATUS_KEY + "?rid=" + r.rid + "&status=1").get("code").getAsInt());
            // The girl taps seat 2 and goes on it.
            LiveRoomMicListView seats = screen.findViewById(R.id.mic_list);
            RecyclerView seatList = (RecyclerView) seats.getChildAt(0);
            // Waits until the boy shows on seat 6, so the page's seats match the backend before
            // the girl taps hers.
            waitFor(() -> {
                layout(screen.getWindow().getDecorView());
                TextView name = seatList.getLayoutManager().findViewByPosition(RoomUtils.serverCodeToMicSite(6)).findViewById(R.id.tv_name);
                return "男嘉宾小帅".equals(name.getText().toString());
            });
            seatList.getLayoutManager().findViewByPosition(RoomUtils.serverCodeToMicSite(2)).performClick();
            waitFor(() -> MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic());

            // The footer's heart: the seats across (5-8) to pick from; she picks the boy's.
            screen.findViewById(R.id.heartIcon).performClick();
            settle();
            Dialog pick = ShadowDialog.getLatestDialog();
            RecyclerView across = pick.findViewById(R.id.recycler_view);
            layout(pick.getWindow().getDecorView());
            // Four rows for the seats across, 5 to 8 in order, so position 1 is seat 6.
            assertEquals(4, across.getAdapter().getItemCount());
            across.findViewHolderForAdapterPosition(1).itemView.performClick();
            pick.findViewById(R.id.tv_start).performClick();
            waitFor(() -> {
                // The backend state is changed on server threads; it is read under the same lock.
                synchronized (standIns.backend.state()) {
                    return Integer.valueOf(6).equals(RoomExtrasHandlers.of(standIns.backend.state()).hats.get(r.rid).picks.get(girl.uid));
                }
            });
            // The boy picks her back: the room hears the match.
            assertEquals(200, b.api("/game/grapHatGame/setHeartBeatGuest?rid=" + r.rid + "&micNum=2").get("code").getAsInt());
            // msgid 34 carries room notices.
            waitFor(() -> f.find(34, null, null) != null);
            assertEquals("男嘉宾小帅 与 女嘉宾小美 心动成功", f.find(34, null, null).getAsJsonObject("msgbody").get("content").getAsString());
            // A listener off the seats cannot pick.
            assertEquals(400, f.api("/game/grapHatGame/setHeartBeatGuest?rid=" + r.rid + "&micNum=2").get("code").getAsInt());

            // The host closes the game: the room gets each seat's pick.
            assertEquals(200, o.api(STATUS_KEY + "?rid=" + r.rid + "&status=0").get("code").getAsInt());
            // Type 3 is the closing result. heartResult is keyed "mic" plus the seat, and
            // dstMicNum holds the seat that seat picked.
            waitFor(() -> !bodies(f, 117, 3).isEmpty());
            JsonObject result = bodies(f, 117, 3).get(0).getAsJsonObject("heartResult");
            assertEquals(6, result.getAsJsonObject("mic2").get("dstMicNum").getAsInt());
            assertEquals(2, result.getAsJsonObject("mic6").get("dstMicNum").getAsInt());
        }
    }
}
