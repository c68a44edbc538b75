package com.normemex.voice.user.event.pay;

import android.text.TextUtils;

/**
 * Reads the result string the Alipay SDK hands back after a payment, of the form
 * resultStatus={9000};memo={...};result={...}. The sign check answers 0 when there is nothing to
 * check (no payment result, e.g. cancelled) or the result reports success with its sign attached,
 * and 1 (sign check failed) when a result came back without them.
 */
public class PayResultParser {

    private final String resultStatus;
    private final String memo;
    private final String result;

    public PayResultParser(String raw) {
        resultStatus = field(raw, "resultStatus");
        memo = field(raw, "memo");
        result = field(raw, "result");
    }

    /**
     * Takes the text between name={ and the next }, so resultStatus={9000};... gives 9000. A null
     * raw or a missing field gives "", never null. A value containing } is cut at that brace, and
     * with no closing brace the rest of raw is taken.
     */
    private static String field(String raw, String name) {
        if (raw == null) {
            return "";
        }
        String start = name + "={";
        int begin = raw.indexOf(start);
        if (begin < 0) {
            return "";
        }
        begin += start.length();
        int end = raw.indexOf("}", begin);
        return end < 0 ? raw.substring(begin) : raw.substring(begin, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public int checkSign() {
        if (TextUtils.isEmpty(result)) {
            return 0;
        }
        // Both markers only need to appear somewhere in result; their order and the sign's value
        // are not looked at.
        return result.contains("success=\"true\"") && result.contains("sign=\"") ? 0 : 1;
    }

    public int getResultCode() {
        // The code is the sign check, not resultStatus. A cancelled payment with an empty result
        // therefore gives 0.
        return checkSign();
    }
}
