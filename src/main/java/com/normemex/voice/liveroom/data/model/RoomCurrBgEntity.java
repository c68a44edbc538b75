package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A room's current background.
 */
public class RoomCurrBgEntity extends BaseEntity {
}
