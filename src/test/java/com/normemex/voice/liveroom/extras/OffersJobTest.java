package com.normemex.voice.liveroom.extras;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.normemex.voice.TestSupport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.FirstChargeActivity;
import com.normemex.voice.liveroom.ui.OneChargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * C21 offers: the one-yuan treasure box opens its pay sheet (Alipay or WeChat) and stays unpaid
 * (no prize, no diamonds) until a paid result arrives, which then shows the prize; the first-charge
 * page sends to payment and tells the room when it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class OffersJobTest extends TestSupport {

    @Before
    public void setUp() throws Exception {
        LiveBus.getInstance().remove(LiveBusKeys.DIAMOND_RESULT);
        LiveBus.getInstance().remove(EventKeys.uiEventKey144);
    }

    @After
    public void tearDown() throws Exception {
        settle();
    }

    @Test
    public void theTreasureBoxStaysUnpaidUntilAPaidResultComes() throws Exception {
        State.User me = newUser(standIns, "听众小雨");
        long before;
        synchronized (standIns.backend.state()) {
            before = me.money;
        }
        signIn(me);
        ActivityController<OneChargeActivity> box = Robolectric.buildActivity(OneChargeActivity.class).setup();
        TextView result = box.get().findViewById(R.id.tv_diamond_result);
        box.get().findViewById(R.id.ib_charge).performClick();
        settle();
        Dialog pay = ShadowAlertDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        View ali = pay.findViewById(R.id.pay_ali_checked);
        View weChat = pay.findViewById(R.id.pay_wechat_checked);
        pay.findViewById(R.id.rl_wechat).performClick();
        assertEquals(View.VISIBLE, weChat.getVisibility());
        assertEquals(View.GONE, ali.getVisibility());
        pay.findViewById(R.id.bt_recharge).performClick();
        settle();
        // Unpaid: no prize, the box still asks to pay, no diamonds moved.
        assertEquals("", result.getText().toString());
        assertFalse(box.get().isFinishing());
        synchronized (standIns.backend.state()) {
            assertEquals(before, me.money);
        }

        // A paid result (as the payment screen would post it) shows the prize; the next tap closes.
        LiveBus.getInstance().post2(LiveBusKeys.DIAMOND_RESULT, 88L);
        settle();
        assertEquals("您在宝箱中抽到 88 钻石", result.getText().toString());
        box.get().findViewById(R.id.ib_charge).performClick();
        assertTrue(box.get().isFinishing());
        box.pause().stop().destroy();
        assertEquals(Boolean.TRUE, LiveBus.getInstance().getEvent(EventKeys.uiEventKey144, Object.class).getValue());
    }

    @Test
    public void theFirstChargePageSendsToPaymentAndCloses() throws Exception {
        signIn(newUser(standIns, "听众小雨"));
        ActivityController<FirstChargeActivity> first = Robolectric.buildActivity(FirstChargeActivity.class).setup();
        first.get().findViewById(R.id.charge).performClick();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        assertEquals(Boolean.TRUE, LiveBus.getInstance().getEvent(EventKeys.uiEventKey144, Object.class).getValue());
    }
}
