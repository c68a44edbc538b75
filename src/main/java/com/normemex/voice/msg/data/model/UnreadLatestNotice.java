/*
 * Exposes an unread count and the latest notice text as public fields.
 */
package com.normemex.voice.msg.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class UnreadLatestNotice extends BaseEntity {
    public int num; //未读条数
    public String notice; //消息内容
}
