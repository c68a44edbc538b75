package com.normemex.voice.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The app's verification settings.
 */
public class VerifyConf extends BaseEntity {
}
