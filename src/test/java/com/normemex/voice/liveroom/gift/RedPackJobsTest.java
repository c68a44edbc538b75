package com.normemex.voice.liveroom.gift;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.normemex.voice.TestSupport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.TruthRedPackArg;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.widget.RedPackView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.RoomExtrasHandlers;
import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Red packs in the voice room: this app's user sends a true-love red pack into the room and
 * another member (not this app) grabs a share; the other member sends one and this app's user,
 * refused while outside the host's true-love club, joins it from the red pack on the room page and
 * grabs a share.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPackJobsTest extends TestSupport {

    private RoomActivity screen;

    /** Enters the room from the hall as me. */
    private void openRoom(State.Room r, State.User me) throws Exception {
        screen = enterRoom(r, me);
    }

    /** Red packs need a wealth level of 6. */
    private static State.User wealthy(State.User u) {
        // The backend serves requests on its own threads, so state changes are made under its
        // lock.
        synchronized (standIns.backend.state()) {
            // 3200 is the wealth the tests use to reach the level red packs need.
            u.wealth = 3200;
        }
        return u;
    }

    /** The room page's true-love red pack (added before the welfare one). */
    private RedPackView truthRedPack() {
        // Index 0 relies on the true-love view being added to the page before the welfare one.
        return findAll(screen.getWindow().getDecorView(), RedPackView.class).get(0);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void appUserSendsATrueLoveRedPackAndTheOtherMemberGrabsAShare() throws Exception {
        State.User owner = wealthy(newUser(standIns, "房主阿光", 0));
        State.User me = wealthy(newUser(standIns, "听众小雨", 100000));
        State.Room r = newRoom(standIns, owner, "周末电台");
        openRoom(r, me);
        // try-with-resources disconnects the other member even when an assertion fails.
        try (OtherMember host = new OtherMember(standIns, owner, r.rid)) {
            host.takeHostSeat();
            // The pack is addressed to the host, so the host must be on the mic before the sheet
            // is opened.
            waitFor(() -> MicStatusManager.getInstance().getHostStatus().isHostOnMic());

            // the gift panel hands a true-love red pack for the host to the room page, which opens the send sheet
            TruthRedPackArg arg = new TruthRedPackArg();
            arg.setDstuid(String.valueOf(owner.uid));
            arg.setRid(r.rid);
            LiveBus.getInstance().post2(EventKeys.uiEventKey165, arg);
            settle();
            Dialog send = ShadowDialog.getLatestDialog();
            assertTrue(send.isShowing());
            ((EditText) send.findViewById(R.id.redCountEt)).setText("5");
            ((EditText) send.findViewById(R.id.redMoneyEt)).setText("10");
            tap(send.findViewById(R.id.send));

            // the room hears of it; the sum left the sender; the sheet closes
            waitFor(() -> !host.messages(137).isEmpty());
            JsonObject pack = host.messages(137).get(0).getAsJsonObject("msgbody").getAsJsonArray("data").get(0).getAsJsonObject();
            assertEquals(10000, pack.get("price").getAsInt());
            assertEquals(5, pack.get("userCount").getAsInt());
            assertEquals("听众小雨", pack.get("src_nickname").getAsString());
            // The sender began with 100000, so 90000 is left after a 10000 pack.
            assertEquals(100000 - 10000, money(standIns, me));
            waitFor(() -> !send.isShowing());

            // the other member grabs a share, once
            JsonObject grab = host.api("/gift/redPack/grabRedPack?red_pack_id=" + pack.get("red_id").getAsString() + "&rid=" + r.rid);
            assertEquals(200, code(grab));
            long coin = grab.getAsJsonObject("data").get("coin").getAsLong();
            // Five shares with at least 1 each means one share is at most 10000 - 4 = 9996.
            assertTrue(coin >= 1 && coin <= 10000 - 4);
            // The owner began with 0, so its balance is exactly the share.
            assertEquals(coin, money(standIns, owner));
            // A second grab by the same member is refused with 403, and the balance below stays
            // the same.
            assertEquals(403, code(host.api("/gift/redPack/grabRedPack?red_pack_id=" + pack.get("red_id").getAsString() + "&rid=" + r.rid)));
            assertEquals(coin, money(standIns, owner));
        }
    }

    @Test
    public void otherMemberSendsARedPackAndTheAppUserGrabsAShareOnTheRoomPage() throws Exception {
        // The owner funds a 20000 pack. This user's 1000 must cover TRUE_LOVE_PRICE for the join
        // below.
        State.User owner = wealthy(newUser(standIns, "房主阿光", 100000));
        State.User me = wealthy(newUser(standIns, "听众小雨", 1000));
        State.Room r = newRoom(standIns, owner, "周末电台");
        openRoom(r, me);
        try (OtherMember host = new OtherMember(standIns, owner, r.rid)) {
            host.takeHostSeat();
            // gid 3 is the pack the true-love view at index 0 shows; the welfare test uses gid 4
            // for index 1.
            assertEquals(200, code(host.api("/gift/redPack/sendRoomPack?rid=" + r.rid + "&dstuid=" + owner.uid
                    + "&gid=3&count=1&user_count=5&amount=20000&is_all=0")));

            // the red pack shows on the room page, ready to open
            RedPackView redPack = truthRedPack();
            waitFor(() -> redPack.getVisibility() == View.VISIBLE);
            // 开抢 rather than a countdown means the pack can be opened now.
            assertEquals("开抢", ((TextView) redPack.findViewById(R.id.countDownTime)).getText().toString());
            tap(redPack.findViewById(R.id.moveContainer));
            settle();
            Dialog open = ShadowDialog.getLatestDialog();
            assertTrue(open.isShowing());
            // The sheet fills in the sender and share count after it opens, so it is waited for.
            waitFor(() -> text(open, R.id.sendCount).equals("房主阿光发出,共5人可抢"));

            // a true-love pack: this user is not in the host's club, as the pack says; opening it is refused so
            assertEquals("加入房主阿光真爱团即可领取", text(open, R.id.tip1));
            tap(open.findViewById(R.id.obtainBg));
            // The refusal is a toast. The button comes back and no money moves.
            waitFor(() -> "加入房主阿光真爱团即可领取".equals(lastToast()));
            waitFor(() -> open.findViewById(R.id.obtainBg).getVisibility() == View.VISIBLE);
            assertEquals(1000, money(standIns, me));

            // joined from the pack (its 马上开通), the user opens it: a share of the 20000 diamonds is theirs
            tap(open.findViewById(R.id.openTruth));
            settle();
            Dialog club = ShadowDialog.getLatestDialog();
            tap(club.findViewById(R.id.cl_go_group));
            waitFor(() -> text(open, R.id.tip1).equals("已加入房主阿光真爱团，可以领取~"));
            // Joining the club is the only charge before the grab.
            long paid = 1000 - RoomExtrasHandlers.TRUE_LOVE_PRICE;
            assertEquals(paid, money(standIns, me));
            tap(open.findViewById(R.id.obtainBg));
            // The grab is answered asynchronously. A rise above the post-join balance is the
            // share.
            waitFor(() -> money(standIns, me) > paid);
            long coin = money(standIns, me) - paid;
            // The result is a new dialog, so this waits until the latest dialog is no longer the
            // open sheet.
            waitFor(() -> ShadowDialog.getLatestDialog() != open && ShadowDialog.getLatestDialog().isShowing());
            Dialog result = ShadowDialog.getLatestDialog();
            assertEquals("恭喜您抢到" + coin + "钻石", text(result, R.id.obtainResult));
            assertTrue(!open.isShowing());
            // this user cannot take another share, so the room page no longer offers it
            waitFor(() -> redPack.getVisibility() == View.GONE);
        }
    }

    /** A welfare pack whose only share went to someone else: the refusal brings the grab button back. */
    @Test
    public void welfareRedPackTakenByAnotherIsRefusedOnTheRoomPage() throws Exception {
        State.User owner = wealthy(newUser(standIns, "房主阿光", 100000));
        State.User me = wealthy(newUser(standIns, "听众小雨", 1000));
        State.Room r = newRoom(standIns, owner, "周末电台");
        openRoom(r, me);
        try (OtherMember host = new OtherMember(standIns, owner, r.rid)) {
            host.takeHostSeat();
            assertEquals(200, code(host.api("/gift/redPack/sendRoomPack?rid=" + r.rid + "&dstuid=" + owner.uid
                    + "&gid=4&count=1&user_count=1&amount=1000&is_all=0")));
            // Index 1 is the welfare view, added after the true-love one.
            RedPackView welfare = findAll(screen.getWindow().getDecorView(), RedPackView.class).get(1);
            waitFor(() -> welfare.getVisibility() == View.VISIBLE);
            tap(welfare.findViewById(R.id.moveContainer));
            settle();
            Dialog open = ShadowDialog.getLatestDialog();
            waitFor(() -> open.isShowing() && text(open, R.id.welfareCountDesc).equals("房主阿光发出,共1人可抢"));

            // the other member takes the only share first; this user's grab is refused
            JsonObject pack = host.api("/gift/redPack/getRoomRedPackList?rid=" + r.rid).getAsJsonObject("data")
                    .getAsJsonObject("welfare").getAsJsonArray("data").get(0).getAsJsonObject();
            // With user_count 1, the other member's grab takes the only share.
            assertEquals(200, code(host.api("/gift/redPack/grabRedPack?red_pack_id=" + pack.get("red_id").getAsString() + "&rid=" + r.rid)));
            tap(open.findViewById(R.id.welfareObtainBg));
            waitFor(() -> "红包已被抢完".equals(lastToast()));
            // After the refusal, the grab button returns and the sheet stays open with no money
            // moved.
            waitFor(() -> open.findViewById(R.id.welfareObtainBg).getVisibility() == View.VISIBLE);
            assertTrue(open.isShowing());
            assertEquals(1000, money(standIns, me));
        }
    }
}
