// Stand-in for the Tencent IM SDK 4.x TIMSdkConfig: the app id and log switch given to init.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;
    private boolean logPrint;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        this.logPrint = enable;
        return this;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public boolean isLogPrintEnabled() {
        return logPrint;
    }
}
