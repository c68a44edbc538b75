// Stand-in for the Tencent IM SDK 4.x TIMOfflinePushToken: a vendor push channel's token with the
// business id the IM console gave that vendor; TIMManager keeps it for the logged-in user.
package com.tencent.imsdk;

public class TIMOfflinePushToken {
    private final long bussid;
    private final String token;

    public TIMOfflinePushToken(long bussid, String token) {
        this.bussid = bussid;
        this.token = token;
    }

    public long getBussid() {
        return bussid;
    }

    public String getToken() {
        return token;
    }
}
