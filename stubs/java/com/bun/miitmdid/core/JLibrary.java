// Stand-in for the MSA OAID SDK JLibrary (loads the vendor's native code, none here).
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
