package com.normemex.voice.liveroom.extras;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.FirstChargeActivity;
import com.normemex.voice.liveroom.ui.OneChargeActivity;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.user.ui.pay.MyWalletActivity;
import com.normemex.voice.user.ui.pay.PayTranclateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.backend.BackendServer;
import standin.backend.State;
import standin.backend.UserStoreHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Offers, from the room's marketing banner: the one-yuan treasure box opens its pay sheet
 * (Alipay or WeChat) and stays unpaid (no prize, no diamonds) until the order is paid, which then
 * shows the prize; the first-charge page sends to the wallet and closes; the banners offer what the
 * user's paid charges leave.
 */
@RunWith(RobolectricTestRunner.class)
public class OffersJobTest extends TestSupport {

    /** Enters a room whose marketing banner is an offer of this type (0 one-yuan box, 1 first charge), and taps it. */
    private static void tapOffer(State.User me, int type) throws Exception {
        State.Room room = newRoom(standIns, newUser(standIns, "房主阿光"), "周末电台");
        synchronized (standIns.backend.state()) {
            // type and show_type are given the same value.
            standIns.backend.state().roomBanners.add(BackendServer.obj("type", type, "show_type", type, "title", "优惠",
                    "icon", standIns.backend.baseUrl() + "/resource/banner/1.png"));
        }
        tapBanner(enterRoom(room, me));
    }

    /** Taps the room's marketing banner once it shows. */
    private static void tapBanner(RoomActivity screen) throws Exception {
        View banner = screen.findViewById(R.id.banner_view);
        waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE);
        layout(screen.getWindow().getDecorView());
        // A down and an up at the same point, 50 ms apart, form a tap through the banner's touch
        // handling.
        long now = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void theTreasureBoxStaysUnpaidUntilTheOrderIsPaid() throws Exception {
        State.User me = newUser(standIns, "听众小雨", 0);
        tapOffer(me, 0);
        OneChargeActivity box = follow(OneChargeActivity.class);
        TextView result = box.findViewById(R.id.tv_diamond_result);
        tap(box.findViewById(R.id.ib_charge));
        settle();
        Dialog pay = ShadowAlertDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        View ali = pay.findViewById(R.id.pay_ali_checked);
        View weChat = pay.findViewById(R.id.pay_wechat_checked);
        // Alipay is preselected when the pay sheet opens.
        assertTrue("Alipay is chosen first", ali.isShown() && !weChat.isShown());

        // WeChat: the order is made, the payment answers cancelled; no prize, no diamonds.
        tap(pay.findViewById(R.id.rl_wechat));
        assertEquals(View.VISIBLE, weChat.getVisibility());
        assertEquals(View.GONE, ali.getVisibility());
        tap(pay.findViewById(R.id.bt_recharge));
        Activity relay = follow(PayTranclateActivity.class);
        waitFor("cancelled", relay::isFinishing);
        back(relay);
        UserStoreHandlers store = UserStoreHandlers.of(standIns.backend);
        // A cancelled payment leaves the order unpaid: no prize text and no money.
        assertFalse(store.isPaid(store.lastOrderId(me.uid)));
        assertEquals("", result.getText().toString());
        assertEquals(0L, (long) locked(() -> me.money));

        // Alipay, and the order paid: the box shows the diamonds it brought; the next tap closes it.
        tap(pay.findViewById(R.id.rl_alipay));
        // Keeps the last order id so the wait below can spot the new order this tap creates.
        String unpaid = store.lastOrderId(me.uid);
        // The next Alipay request answers paid.
        PayTask.setNextResultPaid();
        tap(pay.findViewById(R.id.bt_recharge));
        relay = follow(PayTranclateActivity.class);
        waitFor("a new order", () -> !unpaid.equals(store.lastOrderId(me.uid)));
        // The prize shows only once the backend marks the order paid, not on the payment answer
        // alone.
        assertTrue(store.payOrder(store.lastOrderId(me.uid)));
        waitFor("paid", relay::isFinishing);
        back(relay);
        waitFor("the prize", () -> "您在宝箱中抽到 1000 钻石".equals(result.getText().toString()));
        // With the prize shown, the charge button closes the box.
        box.findViewById(R.id.ib_charge).performClick();
        assertTrue(box.isFinishing());
    }

    /** A user whose recharge is paid (as the party hall learns) is offered the one-yuan box, no more the first charge. */
    @Test
    public void theRoomOffersWhatTheUsersChargesLeave() throws Exception {
        State.User me = newUser(standIns, "13800000041", "听众小雨");
        State.Room room = newRoom(standIns, newUser(standIns, "房主阿光"), "周末电台");
        UserStoreHandlers store = UserStoreHandlers.of(standIns.backend);
        // A paid recharge here sets the user's is_charge to 1.
        api(standIns, me, "/mobile/pay/createOrder?amount=6&type=100");
        assertTrue(store.payOrder(store.lastOrderId(me.uid)));
        synchronized (standIns.backend.state()) {
            // Both offers are added, first charge first, so the test checks which one the room
            // picks for a user who has charged.
            for (int type = 1; type >= 0; type--) {
                standIns.backend.state().roomBanners.add(BackendServer.obj("type", type, "show_type", type, "title", "优惠" + type,
                        "icon", standIns.backend.baseUrl() + "/resource/banner/" + type + ".png"));
            }
        }
        signIn(me);
        // The grant is given before the room is entered from the hall.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainTabActivity2 main = mainTabs();
        // the party hall asks for the user's offers; then the room is entered from the hall
        main.findViewById(R.id.cl_room).performClick();
        // The room must be entered only after the hall has learned the user's charges; otherwise
        // the banner may offer the first charge.
        waitFor("the user's charges", () -> AppContext.getCurrentUser().getIs_charge() == 1);
        main.findViewById(R.id.tv_tab_hall).performClick();
        RecyclerView recommended = shownTab(main).requireView().findViewById(R.id.rv_recommend);
        // Only the one room is recommended, so row 0 is it.
        waitFor("the room", () -> recommended.getAdapter() != null && recommended.getAdapter().getItemCount() == 1);
        row(recommended, 0).performClick();
        tapBanner(follow(RoomActivity.class));
        follow(OneChargeActivity.class);
    }

    @Test
    public void theFirstChargePageSendsToTheWalletAndCloses() throws Exception {
        tapOffer(newUser(standIns, "听众小雨"), 1);
        FirstChargeActivity first = follow(FirstChargeActivity.class);
        first.findViewById(R.id.charge).performClick();
        // Tapping charge closes the first-charge page and opens the wallet.
        assertTrue(first.isFinishing());
        follow(MyWalletActivity.class);
    }
}
