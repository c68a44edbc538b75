/*
 * Carries the answer of an order request: the order number, a channel code that picks how to pay,
 * and a nested Params with the signed fields to hand to that channel. All fields are read-only
 * once parsed, and nothing here checks that the fields the chosen channel needs are present.
 */
package com.normemex.voice.user.data.model;

import com.google.gson.annotations.SerializedName;
import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A recharge order: its number, the pay channel (type 100 Alipay, 110 WeChat) and the channel's
 * signed parameters.
 */
public class OrderData extends BaseEntity {
    private String orderid;
    private int type;
    private Params params;

    public String getOrderid() {
        return orderid;
    }

    public int getType() {
        return type;
    }

    public Params getParams() {
        return params;
    }

    /**
     * The pay channel's parameters (WeChat fields; Alipay uses only sign).
     */
    public static class Params extends BaseEntity {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the JSON key is mapped onto packageX through Gson's
         * SerializedName; renaming this field is harmless only while the annotation keeps the key.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
