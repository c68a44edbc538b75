/*
 * A single shared engine whose loadUri hands a Uri straight to Glide with default options, with no
 * transformation or placeholder.
 */
package com.normemex.voice.common.image.loader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image engine handed to the photo picker (EasyPhotos): it shows pictures with Glide.
 */
public class ImageConfigs implements ImageEngine {

    /**
     * One eagerly built instance; getInstance, getConfig and defaultConfig all return this same
     * object, and it holds no per-caller state.
     */
    private static final ImageConfigs INSTANCE = new ImageConfigs();

    public static ImageConfigs getInstance() {
        return INSTANCE;
    }

    public static ImageConfigs getConfig() {
        return INSTANCE;
    }

    public static ImageConfigs defaultConfig() {
        return INSTANCE;
    }

    public void loadUri(Context context, Uri uri, ImageView view) {
        Glide.with(context).load(uri).into(view);
    }
}
