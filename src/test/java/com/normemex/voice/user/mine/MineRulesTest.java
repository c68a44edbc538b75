/*
 * Passes fixed strings and numbers to PayUtils, PayResultParser and UiUtils.formatCount under the
 * Robolectric runner and compares what comes back.
 */
package com.normemex.voice.user.mine;

import com.normemex.voice.TestSupport;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.user.event.pay.PayResultParser;
import com.normemex.voice.user.ui.pay.PayUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/**
 * The rules of the wallet: pay result and parameter parsing and balance formatting.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest extends TestSupport {

    @Test
    public void payParamsAndResultsAreRead() throws Exception {
        // The sign value "a=b" must come back whole, so each pair is expected to split at its
        // first "=" only.
        JSONObject params = PayUtils.parseParams("app_id=2021&sign=a=b&total=10", "&");
        assertEquals("2021", params.getString("app_id"));
        assertEquals("a=b", params.getString("sign"));
        assertEquals("10", params.getString("total"));
        // Reading "line1\nline2" is expected to give "line1line2", with the line break dropped.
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
        // A success result with no sign field is expected to give checkSign 1, while the cancelled
        // result above gives 0.
        assertEquals(1, unsigned.checkSign());
    }

    @Test
    public void walletBalancesAreShownInThousands() {
        // wallet balances: k for thousands
        assertEquals("0", UiUtils.formatCount(0));
        assertEquals("999", UiUtils.formatCount(999));
        // Here 3000 gives "3k", 1234 gives "1.23k" and 1500 gives "1.5k": the value is divided by
        // 1000, kept to at most two decimals, and trailing zeros are dropped.
        assertEquals("3k", UiUtils.formatCount(3000));
        assertEquals("1.23k", UiUtils.formatCount(1234));
        assertEquals("1.5k", UiUtils.formatCount(1500));
        assertEquals("100k", UiUtils.formatCount(100000));
        // 123456 gives "123k" rather than "123.46k", so no decimals are shown here.
        assertEquals("123k", UiUtils.formatCount(123456));
    }
}
