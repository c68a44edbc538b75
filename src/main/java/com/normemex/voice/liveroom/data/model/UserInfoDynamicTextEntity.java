package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One text item of a user's feed previewed on the user card.
 */
public class UserInfoDynamicTextEntity extends BaseEntity {
}
