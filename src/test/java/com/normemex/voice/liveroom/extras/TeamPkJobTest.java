package com.normemex.voice.liveroom.extras;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.normemex.voice.TestSupport;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Team PK: the host, on the host seat, opens the PK sheet from the room tools and starts an
 * in-room PK; the gifts to the red seats (1-4) and the blue seats (5-8) become the scores the room's
 * PK bar and the members see, and ending it shows the winner; and a cross-room challenge: the room
 * is looked up by id, challenged, accepted and ended from the same sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamPkJobTest extends TestSupport {

    /**
     * Set by hostTheRoom; every later lookup of the PK bar goes through this page.
     */
    private RoomActivity screen;

    /** The owner enters the room from the hall and taps the empty host seat. */
    private void hostTheRoom(State.Room r, State.User owner) throws Exception {
        // The owner must be on the host seat before the sheet's start button shows up.
        screen = enterRoom(r, owner);
        screen.findViewById(R.id.anchor_view).performClick();
        // Waits until the host seat is this user's own, not just taken, so the PK sheet sees the
        // host.
        waitFor(() -> MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());
    }

    /** Footer tools -> "团战": the PK sheet the room page shows. */
    private Dialog openPkSheet() throws Exception {
        tapTool(screen, "团战");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing() && sheet.findViewById(R.id.tv_pk_btn) != null);
        return sheet;
    }

    /**
     * Reads a view inside the room page's PK bar, which is where the scores and the result show.
     */
    private View pkBar(int id) {
        return screen.findViewById(R.id.team_pk_view).findViewById(id);
    }

    /**
     * Returns the body of the newest msgid-147 message this member has received, or null if none
     * has come yet. The loop keeps the last match, so later PK states replace earlier ones.
     */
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
        State.Room r = newRoom(standIns, owner, "周末电台");
        hostTheRoom(r, owner);

        try (OtherMember rm = new OtherMember(standIns, red, r.rid);
             OtherMember bm = new OtherMember(standIns, blue, r.rid)) {
            rm.api("/usermic/voiceMic/applyMic?rid=" + r.rid + "&num=1");
            rm.api("/usermic/voiceMic/upmic?rid=" + r.rid);
            bm.api("/usermic/voiceMic/applyMic?rid=" + r.rid + "&num=5");
            bm.api("/usermic/voiceMic/upmic?rid=" + r.rid);

            // The host starts an in-room PK (30 minutes by default) from the sheet.
            Dialog start = openPkSheet();
            TextView button = start.findViewById(R.id.tv_pk_btn);
            assertEquals("开启游戏", button.getText().toString());
            button.performClick();
            // Waits for both the members' copy of the PK state and this page's bar. Either one
            // alone can show up first.
            waitFor(() -> last147(rm) != null && pkBar(R.id.tv_left_num).isShown());
            assertEquals(1, last147(rm).get("gameStatus").getAsInt());
            // overTime is in epoch seconds, so this is the time left in whole seconds.
            long left = last147(rm).get("overTime").getAsLong() - System.currentTimeMillis() / 1000;
            // A 30-minute PK has between 1741 and 1800 seconds left, which allows for up to a
            // minute of delay.
            assertTrue(left > 29 * 60 && left <= 30 * 60);

            // Gifts to the red seat (104) and the blue seat (10) are the scores, here and at the members.
            assertEquals(200, bm.api("/gift/sendGift/send?rid=" + r.rid + "&gid=6&count=2&dstuid=" + red.uid).get("code").getAsInt());
            // The blue team's score comes from this one gift. It goes to seat 5, which the blue
            // member took above.
            assertEquals(200, rm.api("/gift/sendGift/send?rid=" + r.rid + "&gid=5&count=1&dstuid=" + blue.uid).get("code").getAsInt());
            waitFor(() -> "104".equals(((TextView) pkBar(R.id.tv_left_num)).getText().toString())
                    && "10".equals(((TextView) pkBar(R.id.tv_right_num)).getText().toString()));
            // The bar shows red's share of the total: 104 / (104 + 10) = 0.912, so the progress is
            // 91.
            assertEquals(91, ((SeekBar) pkBar(R.id.pKSeekBar)).getProgress());
            // Checks the scores the members receive, not just the ones the host's page shows.
            waitFor(() -> last147(bm).get("redScore").getAsInt() == 104 && last147(bm).get("blueScore").getAsInt() == 10);

            // The host ends it from the sheet: red wins, on this page and at the members.
            Dialog end = openPkSheet();
            // Once the PK is running, the same sheet button ends it instead of starting one.
            assertEquals("请求结束", ((TextView) end.findViewById(R.id.tv_pk_btn)).getText().toString());
            end.findViewById(R.id.tv_pk_btn).performClick();
            waitFor(() -> pkBar(R.id.iv_pk_result_left).getVisibility() == View.VISIBLE);
            assertEquals("104", ((TextView) pkBar(R.id.tv_left_num_result)).getText().toString());
            // gameStatus 3 is what the members get after the end. With red ahead, pkResult is 1.
            waitFor(() -> last147(rm).get("gameStatus").getAsInt() == 3);
            assertEquals(1, last147(rm).get("pkResult").getAsInt());
        }
    }

    @Test
    public void aCrossRoomChallengeIsLookedUpSentAcceptedAndEnded() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User rival = newUser(standIns, "对手阿强");
        State.Room r = newRoom(standIns, owner, "周末电台");
        State.Room other = newRoom(standIns, rival, "夜猫子");
        hostTheRoom(r, owner);

        try (OtherMember them = new OtherMember(standIns, rival, other.rid)) {
            Dialog sheet = openPkSheet();
            // Switches the sheet to the cross-room tab; the same button then sends a challenge.
            sheet.findViewById(R.id.tv_pk2).performClick();
            TextView button = sheet.findViewById(R.id.tv_pk_btn);
            assertEquals("发起约战", button.getText().toString());
            // An empty room id is refused.
            button.performClick();
            // Lets the refusal toast post before it is read.
            settle();
            assertEquals("请输入正确的房间号", ShadowToast.getTextOfLatestToast());

            EditText input = sheet.findViewById(R.id.et_input_chat_msg);
            input.setText(String.valueOf(other.rid));
            button.performClick();
            // The room is looked up and named, then the challenge goes out (60 minutes).
            waitFor(() -> input.getText().toString().equals(other.rid + "-对手阿强"));
            // The rival is a member of the other room, so the challenge reaching it proves it
            // crossed rooms.
            waitFor(() -> them.find(34, null, null) != null);
            assertTrue(them.find(34, null, null).getAsJsonObject("msgbody").get("content").getAsString().contains("厅战挑战（60分钟）"));
            // ... and the sheet counts down the answer.
            waitFor(() -> button.getText().toString().startsWith("发起约战("));

            // The challenged host accepts: both rooms play, this page shows the PK bar.
            assertEquals(200, them.api("/game/teamWarGame/setRoomWarStatus?rid=" + other.rid + "&send_rid=" + r.rid + "&status=1&is_agree=1").get("code").getAsInt());
            // The rival's 147 message and this page's bar together show that both rooms are
            // playing.
            waitFor(() -> last147(them) != null && pkBar(R.id.tv_left_num).isShown());

            // Ending from the sheet while it runs.
            Dialog running = openPkSheet();
            assertEquals("请求结束", ((TextView) running.findViewById(R.id.tv_pk_btn)).getText().toString());
            running.findViewById(R.id.tv_pk_btn).performClick();
            waitFor(() -> pkBar(R.id.iv_pk_result_left).getVisibility() == View.VISIBLE);
        }
    }
}
