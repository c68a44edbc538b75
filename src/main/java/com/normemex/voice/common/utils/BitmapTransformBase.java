/*
 * Base for Glide bitmap transformations. Its one helper copies the source's density and alpha flag
 * onto a newly created target bitmap, so the result keeps those settings of the source.
 */
package com.normemex.voice.common.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 图片变换的基类：子类实现transform和updateDiskCacheKey，新画布先用prepareCanvasBitmap对齐源图属性
 */
public abstract class BitmapTransformBase extends BitmapTransformation {

    /** 让目标图和源图的密度、透明通道一致 */
    protected void prepareCanvasBitmap(Bitmap source, Bitmap target) {
        target.setDensity(source.getDensity());
        target.setHasAlpha(source.hasAlpha());
    }
}
