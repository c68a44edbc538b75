// Stand-in for AlphaPlayer 1.x AlphaVideoViewType.
package com.ss.ugc.android.alpha_player.model;

public enum AlphaVideoViewType {
    GL_SURFACE_VIEW, GL_TEXTURE_VIEW
}
