package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

/**
 * Body of a room-clear notice (msgid 150); its factory is reached as
 * ClearRoomEntity.Companion.objectFromData.
 */
public class ClearRoomEntity extends BaseMsgBodyEntity {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Private, so the static field above is the only Companion.
         */
        private Companion() {
        }

        public ClearRoomEntity objectFromData(String str) {
            // Null input returns null; malformed JSON throws JsonSyntaxException.
            return new Gson().fromJson(str, ClearRoomEntity.class);
        }
    }
}
