package com.normemex.voice.liveroom.extras;

import com.normemex.voice.liveroom.RoomTestSupport;

/**
 * What the room-extras tests share (as the room tests): the stand-ins, the app set up as TomatoApp does for the room, users
 * made on the server, and another member of a room who is not this app (HTTP calls to the
 * backend and the chat socket spoken byte by byte).
 */
final class ExtrasTestSupport extends RoomTestSupport {

    private ExtrasTestSupport() {
    }
}
