// Stand-in for the Alipay SDK PayTask under its obfuscated name d (billing, can't reach Alipay
// here): a(order, showLoading) answers unpaid, resultStatus 6001 (user cancelled). Only a test's
// own call to setNextResultPaid makes the next answer 9000 (paid), once.
package com.alipay.sdk.app;

import android.app.Activity;

public class d {
    private static boolean nextPaid;
    protected final Activity activity;

    public d(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the next payment answers 9000. */
    public static synchronized void setNextResultPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    public String a(String orderInfo, boolean showLoading) {
        if (takePaid()) {
            // the paid answer echoes the signed order with success="true", as Alipay's does
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
