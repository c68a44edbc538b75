package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A room's spring sports (PK) data.
 */
public class SpringSportEntity extends BaseEntity {
}
