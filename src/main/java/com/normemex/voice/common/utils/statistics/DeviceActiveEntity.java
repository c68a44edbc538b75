package com.normemex.voice.common.utils.statistics;

import com.normemex.voice.common.data.model.BaseResponse;

/**
 * The whole answer of the device activation report (HttpHelper parses the body into it); data
 * holds the channel the server settled on.
 */
public class DeviceActiveEntity extends BaseResponse<com.normemex.voice.data.model.DeviceActiveEntity> {
}
