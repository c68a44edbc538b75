/*
 * Adds no fields or methods, so it carries only what BaseEntity defines.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class TopicEntity extends BaseEntity {
}
