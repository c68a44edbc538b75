package com.normemex.voice.user.mine;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.ProgressViewEntity;
import com.normemex.voice.common.data.model.RelationInfoEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.DecimalUtils;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.RelationProgressUtils;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DressBean;
import com.normemex.voice.user.event.NumberUtils;
import com.normemex.voice.user.event.pay.PayResultParser;
import com.normemex.voice.user.ui.mine.dialog.CarDialogs;
import com.normemex.voice.user.ui.mine.dialog.ToolsDialogs;
import com.normemex.voice.user.ui.pay.PayUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the wallet and store: pay result and parameter parsing, money and count
 * formatting, noble icons and labels, relation progress, and the store dialogs' buy buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest {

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
    public void moneyAndCountsAreFormatted() {
        // wallet balances: k for thousands
        assertEquals("0", UiUtils.formatCount(0));
        assertEquals("999", UiUtils.formatCount(999));
        assertEquals("3k", UiUtils.formatCount(3000));
        assertEquals("1.23k", UiUtils.formatCount(1234));
        assertEquals("1.5k", UiUtils.formatCount(1500));
        assertEquals("100k", UiUtils.formatCount(100000));
        assertEquals("123k", UiUtils.formatCount(123456));
        // gold counts: w (10 000) from 9999 on
        assertEquals("9998", NumberUtils.formatCount(9998));
        assertEquals("1.0w", NumberUtils.formatCount(9999));
        assertEquals("2.0w", NumberUtils.formatCount(20000));
        assertEquals("12.35w", NumberUtils.formatCount(123456));
        // amounts with two decimals
        assertEquals("0.00", DecimalUtils.formatDecimal(0));
        assertEquals("12.50", DecimalUtils.formatDecimal(12.5));
        assertEquals(0.3, DecimalUtils.add2(0.1, 0.2), 0);
        assertEquals(3.33, DecimalUtils.divide3(10, 3, 2), 0);
    }

    @Test
    public void nobleIconsAndLabels() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.mipmap.noble_icon_3, NobleUtils.getNobleIconIdOrMystery(context, 3, 0));
        assertEquals(R.mipmap.noble_icon_mystery, NobleUtils.getNobleIconIdOrMystery(context, 3, 1));
        assertEquals("闪亮登场", NobleUtils.getNobleLabel(3, 0));
        assertEquals("莅临指导", NobleUtils.getNobleLabel(8, 0));
        assertEquals("神秘大咖 进入房间", NobleUtils.getNobleLabel(8, 1));
        assertEquals(R.color.noble_name_color_6, NobleUtils.getNobleNameColor(6));
        assertEquals(R.color.noble_name_color_8, NobleUtils.getNobleNameColor(8));
        // wealth icons stop at level 50; a type other than 0 and 1 names no icon
        assertEquals(NobleUtils.getLevelIconId(context, 50, 0), NobleUtils.getLevelIconId(context, 73, 0));
        assertEquals(0, NobleUtils.getLevelIconId(context, 3, 2));
    }

    @Test
    public void relationProgressFollowsTheRelation() {
        RelationInfoEntity info = new RelationInfoEntity();
        info.setRelation("2");
        info.setStar(3);
        ProgressViewEntity progress = RelationProgressUtils.toProgressViewEntity(info);
        assertEquals(2, progress.getType());
        assertEquals(3, progress.getProgressNum());
        assertEquals(5, progress.getSize());
        assertEquals("基友", RelationProgressUtils.RELATION_NAMES[progress.getType() - 1]);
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
