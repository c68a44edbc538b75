package com.normemex.voice.user.mine;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DressBean;
import com.normemex.voice.user.event.pay.PayResultParser;
import com.normemex.voice.user.ui.mine.dialog.CarDialogs;
import com.normemex.voice.user.ui.mine.dialog.ToolsDialogs;
import com.normemex.voice.user.ui.pay.PayUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the wallet and store: pay result and parameter parsing, balance formatting and the
 * store dialogs' buy buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest extends TestSupport {

    @Test
    public void payParamsAndResultsAreRead() throws Exception {
        JSONObject params = PayUtils.parseParams("app_id=2021&sign=a=b&total=10", "&");
        assertEquals("2021", params.getString("app_id"));
        assertEquals("a=b", params.getString("sign"));
        assertEquals("10", params.getString("total"));
        assertEquals("line1line2", PayUtils.readStreamToString(
                new ByteArrayInputStream("line1\nline2".getBytes(StandardCharsets.UTF_8))));

        PayResultParser cancelled = new PayResultParser("resultStatus={6001};memo={用户中途取消};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("用户中途取消", cancelled.getMemo());
        assertEquals(0, cancelled.checkSign());
        PayResultParser paid = new PayResultParser("resultStatus={9000};memo={};result={success=\"true\"&sign=\"xyz\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals(0, paid.getResultCode());
        PayResultParser unsigned = new PayResultParser("resultStatus={9000};memo={};result={success=\"true\"}");
        assertEquals(1, unsigned.checkSign());
    }

    @Test
    public void walletBalancesAreShownInThousands() {
        // wallet balances: k for thousands
        assertEquals("0", UiUtils.formatCount(0));
        assertEquals("999", UiUtils.formatCount(999));
        assertEquals("3k", UiUtils.formatCount(3000));
        assertEquals("1.23k", UiUtils.formatCount(1234));
        assertEquals("1.5k", UiUtils.formatCount(1500));
        assertEquals("100k", UiUtils.formatCount(100000));
        assertEquals("123k", UiUtils.formatCount(123456));
    }

    private static DressBean dress(String json) {
        return new Gson().fromJson(json, DressBean.class);
    }

    @Test
    public void storeDialogsOfferBuyRenewOrObtain() {
        UserEntity me = new UserEntity();
        me.setUid("1");
        me.setMoney("6000");
        me.setTokencoin("0");
        AppContext.currentUser = me;
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            Activity activity = controller.get();
            CarDialogs.CarDialog car = new CarDialogs.CarDialog((FragmentActivity) activity);
            // for sale, not owned: the price and "购买"
            car.bind(dress("{\"id\":\"301\",\"name\":\"跑车\",\"price\":\"5000\",\"day\":7,\"type\":3,\"state\":0,\"stock_type\":3}"));
            assertEquals("购买", ((TextView) car.findViewById(R.id.purchase)).getText().toString());
            assertEquals("5000 钻石/ 7 天", ((TextView) car.findViewById(R.id.price)).getText().toString());
            assertEquals(View.GONE, car.findViewById(R.id.obtainState).getVisibility());
            assertEquals("6k", ((TextView) car.findViewById(R.id.diamondCount)).getText().toString());
            // owned: "续费"
            car.bind(dress("{\"id\":\"301\",\"name\":\"跑车\",\"price\":\"5000\",\"day\":7,\"type\":3,\"state\":1,\"stock_type\":3}"));
            assertEquals("续费", ((TextView) car.findViewById(R.id.purchase)).getText().toString());
            // not for sale: the way to get it instead of a price
            car.bind(dress("{\"id\":\"303\",\"name\":\"活动座驾\",\"price\":\"0\",\"day\":0,\"type\":2,\"state\":0,\"stock_type\":3}"));
            assertEquals(View.VISIBLE, car.findViewById(R.id.obtainState).getVisibility());
            assertEquals("立即获取", ((TextView) car.findViewById(R.id.obtainState)).getText().toString());
            assertTrue(car.findViewById(R.id.obtainState).isEnabled());
            assertEquals(View.GONE, car.findViewById(R.id.price).getVisibility());

            ToolsDialogs.ToolsDialog frame = new ToolsDialogs.ToolsDialog((FragmentActivity) activity);
            frame.bind(dress("{\"id\":\"201\",\"img_url\":\"http://127.0.0.1/resource/dress/201.png\",\"name\":\"星光头像框\",\"price\":\"3000\",\"day\":7,\"type\":3,\"state\":1,\"stock_type\":2}"));
            assertEquals("续费", ((TextView) frame.findViewById(R.id.purchase)).getText().toString());
            assertFalse("an owned frame can't be got again", frame.findViewById(R.id.obtainState).isEnabled());
            frame.bind(dress("{\"id\":\"101\",\"img_url\":\"http://127.0.0.1/resource/dress/101.png\",\"name\":\"新人勋章\",\"price\":\"0\",\"day\":0,\"type\":1,\"state\":2,\"stock_type\":2}"));
            assertEquals("礼物墙", ((TextView) frame.findViewById(R.id.obtainState)).getText().toString());
            assertEquals(View.VISIBLE, frame.findViewById(R.id.valueDesc).getVisibility());
        } finally {
            controller.pause().stop().destroy();
            AppContext.currentUser = null;
        }
    }
}
