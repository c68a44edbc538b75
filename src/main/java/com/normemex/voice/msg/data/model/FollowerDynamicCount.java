/*
 * Carries one public counter field, read directly with no accessors.
 */
package com.normemex.voice.msg.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class FollowerDynamicCount extends BaseEntity {
    public int num; //关注用户最新动态数量
}
