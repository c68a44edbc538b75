// Stand-in for AlphaPlayer 1.x Configuration (one type with the obfuscated a_2).
package com.ss.ugc.android.alpha_player.model;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public class Configuration extends a_2 {
    public Configuration(Context context, LifecycleOwner lifecycleOwner) {
        super(context, lifecycleOwner);
    }
}
