// Stand-in for AlphaPlayer 1.x: obfuscated name of Configuration (context, lifecycle owner, view
// type; a = setAlphaVideoViewType). Configuration extends this.
package com.ss.ugc.android.alpha_player.model;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public class a_2 {
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public AlphaVideoViewType alphaVideoViewType = AlphaVideoViewType.GL_SURFACE_VIEW;

    public a_2(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    /** setAlphaVideoViewType */
    public a_2 a(AlphaVideoViewType type) {
        alphaVideoViewType = type;
        return this;
    }
}
