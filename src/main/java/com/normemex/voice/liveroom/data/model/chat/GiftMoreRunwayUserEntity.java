package com.normemex.voice.liveroom.data.model.chat;

/**
 * Recipients of a multi-recipient gift shown on the headline runway; same JSON as
 * GiftMoreUserEntity.
 */
public class GiftMoreRunwayUserEntity extends GiftMoreUserEntity {
}
