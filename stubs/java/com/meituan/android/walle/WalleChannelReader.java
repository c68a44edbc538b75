// Stand-in for Meituan Walle's WalleChannelReader: the channel comes from a block Walle writes into
// a signed APK; this build has none, so there is no channel (null).
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
