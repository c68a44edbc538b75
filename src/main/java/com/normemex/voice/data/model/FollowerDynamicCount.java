/*
 * Holds one integer count, num, which defaults to zero.
 */
package com.normemex.voice.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * 动态数量
 */
public class FollowerDynamicCount extends BaseEntity {
    public int num;
}
