package com.normemex.voice.liveroom.data.model.chat;

import java.io.Serializable;

/**
 * Game-join state of a multi-mic room, kept at index 7 of the room's mic list.
 */
public class ManyMicAddGameEntity implements Serializable {
}
