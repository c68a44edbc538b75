/*
 * Classifies live-room game state and mic seats: a game counts as started only when its status is
 * 1, and a user's seat maps to POSITION_UP for mic numbers 1 to 4, POSITION_DOWN above 4, or 0
 * when the number is 0 or less or the uid does not match.
 */
package com.normemex.voice.liveroom.ui.game;

import com.normemex.voice.liveroom.data.model.MicEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ScufflePkBodyEntity;

public class GameMicUtils {
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    public static final int POSITION_UP = 1;
    public static final int POSITION_DOWN = 2;

    public static boolean isGameStarted(ScufflePkBodyEntity body) {
        return body != null && body.getGameStatus() == 1;
    }

    public static boolean isFirstType(int type) {
        return type == TYPE_FIRST;
    }

    public static boolean isSecondType(int type) {
        return type == TYPE_SECOND;
    }

    public static boolean isThirdType(int type) {
        return type == TYPE_THIRD;
    }

    /**
     * Checks the up-side leader before the down-side one: with upMaxMicNum 3, upMaxUid 1001 and an
     * online uid of "1001" it returns POSITION_UP; the numeric uid is turned into a string so it
     * can be compared with the online uid.
     */
    public static int getGrabHatMicPosition(OnlineMicEntity onlineMic, GrabHatInfoBodyEntity grabHatInfo) {
        if (grabHatInfo.getUpMaxMicNum() > 0
                && grabHatInfo.getUpMaxMicNum() <= 4
                && String.valueOf(grabHatInfo.getUpMaxUid()).equals(onlineMic.getUid())) {
            return POSITION_UP;
        } else if (grabHatInfo.getDownMaxMicNum() > 0
                && grabHatInfo.getDownMaxMicNum() > 4
                && String.valueOf(grabHatInfo.getDownMaxUid()).equals(onlineMic.getUid())) {
            return POSITION_DOWN;
        } else {
            return 0;
        }
    }

    /**
     * Applies the same seat rule to a single mic; mic.getUid() must be non-null because equals is
     * called on it, and mic number 6 with a matching uid gives POSITION_DOWN.
     */
    public static int getMicPosition(OnlineMicEntity onlineMic, MicEntity mic) {
        if (mic.getMicNum() > 0
                && mic.getMicNum() <= 4
                && mic.getUid().equals(onlineMic.getUid())) {
            return POSITION_UP;
        } else if (mic.getMicNum() > 0
                && mic.getMicNum() > 4
                && mic.getUid().equals(onlineMic.getUid())) {
            return POSITION_DOWN;
        } else {
            return 0;
        }
    }
}
