// Stand-in for AlphaPlayer 1.x Configuration (context, lifecycle owner, view type).
package com.ss.ugc.android.alpha_player.model;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public class Configuration {
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public AlphaVideoViewType alphaVideoViewType = AlphaVideoViewType.GL_SURFACE_VIEW;

    public Configuration(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    public Configuration setAlphaVideoViewType(AlphaVideoViewType type) {
        alphaVideoViewType = type;
        return this;
    }
}
