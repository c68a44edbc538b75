// Stand-in for AlphaPlayer 1.x ScaleType (DataSource takes its ordinal).
package com.ss.ugc.android.alpha_player.model;

public enum ScaleType {
    ScaleToFill, ScaleAspectFitCenter, ScaleAspectFill, TopFill, BottomFill, LeftFill, RightFill,
    TopFit, BottomFit, LeftFit, RightFit
}
