package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A room's public chat settings on entering.
 */
public class PublicChatEntity extends BaseEntity {
}
