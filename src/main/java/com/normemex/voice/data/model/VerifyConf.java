package com.normemex.voice.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The app's verification settings: online 1 opens the friend page's 扩列 (online users) page.
 */
public class VerifyConf extends BaseEntity {
    /**
     * Any value but 1 leaves AppContext.isOnlineEnabled false in ConfigRepository.loadAppConfig.
     */
    private int online;

    public int getOnline() {
        return online;
    }
}
