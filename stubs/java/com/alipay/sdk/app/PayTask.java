// Stand-in for the Alipay SDK PayTask (billing, can't reach Alipay here): the real name of d; pay
// and payV2 answer unpaid (6001) unless a test set the next result paid (d.setNextResultPaid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask extends d {
    public PayTask(Activity activity) {
        super(activity);
    }

    public String pay(String orderInfo, boolean showLoading) {
        return a(orderInfo, showLoading);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String raw = a(orderInfo, showLoading);
        Map<String, String> result = new HashMap<>();
        for (String part : raw.split("\\};")) {
            int eq = part.indexOf("={");
            if (eq > 0) {
                result.put(part.substring(0, eq), part.substring(eq + 2).replaceAll("\\}$", ""));
            }
        }
        return result;
    }
}
