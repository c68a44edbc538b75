package com.normemex.voice.liveroom.data.model.chat;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * 收到房间有麦位锁住信息
 */
public class LockMicResultEntity extends BaseEntity {
}
