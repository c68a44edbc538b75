// Stand-in for TUIKit 4.x TUIKitConfigs (with the app fork's forbidden-sender list): the settings
// TUIKit.init is given.
package com.tencent.qcloud.tim.uikit.config;

import com.tencent.imsdk.TIMSdkConfig;

import java.util.ArrayList;
import java.util.List;

public class TUIKitConfigs {
    private TIMSdkConfig sdkConfig;
    private GeneralConfig generalConfig;
    private CustomFaceConfig customFaceConfig;
    private final List<String> forbidSenderIds = new ArrayList<>();

    public TUIKitConfigs setSdkConfig(TIMSdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
        return this;
    }

    public TIMSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public TUIKitConfigs setGeneralConfig(GeneralConfig generalConfig) {
        this.generalConfig = generalConfig;
        return this;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    public TUIKitConfigs setCustomFaceConfig(CustomFaceConfig customFaceConfig) {
        this.customFaceConfig = customFaceConfig;
        return this;
    }

    public CustomFaceConfig getCustomFaceConfig() {
        return customFaceConfig;
    }

    /** Adds one sender id to the list. */
    public void setForbidSenderId(String id) {
        if (!forbidSenderIds.contains(id)) {
            forbidSenderIds.add(id);
        }
    }

    public List<String> getForbidSenderId() {
        return forbidSenderIds;
    }
}
