package com.normemex.voice.common.data.model;

/**
 * One gift badge a user wears.
 */
public class GiftBadgeEntity extends BaseEntity {
}
