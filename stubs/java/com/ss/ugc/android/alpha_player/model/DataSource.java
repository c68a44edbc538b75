// Stand-in for AlphaPlayer 1.x DataSource: a base folder and the portrait / landscape file names
// with their scale types (d = setBaseDir, a = setPortraitPath, b = setLandscapePath, f = isValid).
package com.ss.ugc.android.alpha_player.model;

import android.text.TextUtils;

public class DataSource {
    private String baseDir = "";
    private String portraitPath;
    private String landscapePath;
    private int portraitScaleType;
    private int landscapeScaleType;

    /** setBaseDir */
    public DataSource d(String baseDir) {
        this.baseDir = baseDir.endsWith("/") ? baseDir : baseDir + "/";
        return this;
    }

    /** setPortraitPath */
    public DataSource a(String portraitPath, int scaleType) {
        this.portraitPath = portraitPath;
        this.portraitScaleType = scaleType;
        return this;
    }

    /** setLandscapePath */
    public DataSource b(String landscapePath, int scaleType) {
        this.landscapePath = landscapePath;
        this.landscapeScaleType = scaleType;
        return this;
    }

    /** isValid */
    public boolean f() {
        return !TextUtils.isEmpty(portraitPath) && !TextUtils.isEmpty(landscapePath);
    }

    public String getPath(boolean portrait) {
        return baseDir + (portrait ? portraitPath : landscapePath);
    }

    public ScaleType getScaleType(boolean portrait) {
        int index = portrait ? portraitScaleType : landscapeScaleType;
        ScaleType[] all = ScaleType.values();
        return index >= 0 && index < all.length ? all[index] : ScaleType.ScaleToFill;
    }
}
