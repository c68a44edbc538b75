package com.normemex.voice.msg.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A push message as the push channel delivers it; its body holds the custom JSON.
 */
public class NotificeEntiry extends BaseEntity {
    /**
     * body is null when the message has none, so check it before reading custom.
     */
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Ticker text, whether to vibrate, and the custom JSON (a NotificeDetailsEntiry).
     */
    public static class Body extends BaseEntity {
        private String ticker;
        /**
         * play_vibrate is false when the key is missing.
         */
        private boolean play_vibrate;
        /**
         * custom is a JSON string, not a nested object, and must be parsed on its own.
         */
        private String custom;

        public String getTicker() {
            return ticker;
        }

        public boolean getPlay_vibrate() {
            return play_vibrate;
        }

        public String getCustom() {
            return custom;
        }
    }
}
