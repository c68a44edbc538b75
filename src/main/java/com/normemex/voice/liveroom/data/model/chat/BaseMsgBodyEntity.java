package com.normemex.voice.liveroom.data.model.chat;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Base of every room chat message body ("msgbody"); ChatMsgDeserializer picks the subclass from
 * the head's msgid. Declares no JSON fields of its own, so subclasses can name theirs freely (Gson
 * refuses a name declared twice).
 */
public class BaseMsgBodyEntity extends BaseEntity {
}
