package com.normemex.voice.liveroom.extras;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.normemex.voice.TestSupport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.guess.GuessDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Guess the riddle: the host sets a riddle in the guess sheet (both fields needed), the room
 * gets the hint but listeners never the answer, a wrong chat line wins nothing, the right one wins
 * and is announced; the host can also take a riddle down, which tells the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GuessJobTest extends TestSupport {

    private RoomActivity screen;

    @Before
    public void setUp() throws Exception {
        // Clears riddle data and submits from earlier tests, so the first sheet opens blank.
        LiveBus.getInstance().remove(EventKeys.GUESS_DATA);
        LiveBus.getInstance().remove(EventKeys.GUESS_SUBMIT);
    }

    /**
     * Content of every msgid 34 notice this member received, in arrival order.
     */
    private static List<String> notices(OtherMember m) {
        List<String> list = new ArrayList<>();
        for (JsonObject msg : m.received) {
            if (msg.getAsJsonObject("msghead").get("msgid").getAsInt() == 34) {
                list.add(msg.getAsJsonObject("msgbody").get("content").getAsString());
            }
        }
        return list;
    }

    /** The riddle sheet, from the room page's tools (猜谜). */
    private GuessDialog open() throws Exception {
        tapTool(screen, "猜谜");
        // Null if no fragment tagged "guess" is attached.
        return (GuessDialog) screen.getSupportFragmentManager().findFragmentByTag("guess");
    }

    @Test
    public void theHostSetsARiddleAndTheRoomGuessesIt() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User guest = newUser(standIns, "听众小雨");
        State.Room room = newRoom(standIns, owner, "猜谜夜");
        screen = enterRoom(room, owner);
        // the owner takes the host seat: the host's tools hold the riddle
        screen.findViewById(R.id.anchor_view).performClick();
        waitFor(() -> MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());

        try (OtherMember g = new OtherMember(standIns, guest, room.rid)) {
            GuessDialog dialog = open();
            EditText answer = dialog.getView().findViewById(R.id.guess_et_answer);
            EditText hint = dialog.getView().findViewById(R.id.guess_et_hint);
            assertEquals("", answer.getText().toString());
            // Both fields are needed.
            dialog.getView().findViewById(R.id.guess_button).performClick();
            settle();
            // The answer field is checked first, then the hint.
            assertEquals("请输入题目", ShadowToast.getTextOfLatestToast());
            answer.setText("苹果");
            dialog.getView().findViewById(R.id.guess_button).performClick();
            settle();
            assertEquals("请输入提示", ShadowToast.getTextOfLatestToast());
            hint.setText("一种水果");
            dialog.getView().findViewById(R.id.guess_button).performClick();
            // Once a riddle is set the sheet is dismissed; getDialog() is null after that.
            waitFor(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
            waitFor(() -> notices(g).contains("猜谜开始，提示：一种水果"));

            // A listener asks for the riddle: the hint only.
            JsonObject data = g.api("/game/guessriddle/getGuessData?rid=" + room.rid).getAsJsonObject("data");
            assertEquals("一种水果", data.get("hint").getAsString());
            // A listener gets the hint but an empty answer.
            assertEquals("", data.get("answer").getAsString());

            // The host's sheet shows the running riddle.
            GuessDialog again = open();
            EditText shown = again.getView().findViewById(R.id.guess_et_answer);
            // The host's sheet is filled with the running riddle's answer.
            waitFor(() -> "苹果".equals(shown.getText().toString()));
            again.dismiss();

            // Wrong and right guesses in the public chat.
            g.say("香蕉");
            // A wait cannot show that something never arrives, so a fixed pause gives the wrong
            // guess time to be handled.
            Thread.sleep(300);
            assertFalse(notices(g).toString().contains("恭喜"));
            // Spaces inside and around the guess still match the answer.
            g.say(" 苹 果 ");
            waitFor(() -> notices(g).contains("恭喜 听众小雨 猜中答案：苹果"));
            // An empty hint means no riddle is running after a correct guess.
            assertEquals("", g.api("/game/guessriddle/getGuessData?rid=" + room.rid).getAsJsonObject("data").get("hint").getAsString());

            // A second riddle, taken down by the host: the room hears the answer.
            GuessDialog third = open();
            EditText a3 = third.getView().findViewById(R.id.guess_et_answer);
            // With no riddle running, the sheet opens blank again.
            waitFor(() -> "".equals(a3.getText().toString()));
            a3.setText("月亮");
            ((EditText) third.getView().findViewById(R.id.guess_et_hint)).setText("晚上出来");
            third.getView().findViewById(R.id.guess_button).performClick();
            waitFor(() -> notices(g).contains("猜谜开始，提示：晚上出来"));
            GuessDialog fourth = open();
            waitFor(() -> "月亮".equals(((EditText) fourth.getView().findViewById(R.id.guess_et_answer)).getText().toString()));
            // Pressing the button while a riddle runs takes it down and announces the answer.
            fourth.getView().findViewById(R.id.guess_button).performClick();
            waitFor(() -> notices(g).contains("猜谜结束，答案是：月亮"));
            g.say("月亮");
            Thread.sleep(300);
            // A guess after the riddle is taken down wins nothing.
            assertNull(g.find(34, "content", "恭喜 听众小雨 猜中答案：月亮"));
        }
    }
}
