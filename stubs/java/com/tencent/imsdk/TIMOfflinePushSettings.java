// Stand-in for the Tencent IM SDK 4.x TIMOfflinePushSettings: the account's offline push switch and
// C2C sound, kept by TIMManager (nothing is pushed here).
package com.tencent.imsdk;

import android.net.Uri;

public class TIMOfflinePushSettings {
    private boolean enabled;
    private Uri c2cSound;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setC2cMsgRemindSound(Uri uri) {
        this.c2cSound = uri;
    }

    public Uri getC2cMsgRemindSound() {
        return c2cSound;
    }
}
