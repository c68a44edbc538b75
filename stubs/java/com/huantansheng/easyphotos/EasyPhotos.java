// Stand-in for EasyPhotos 3.x EasyPhotos (one type with the obfuscated b_2): createAlbum from an
// activity or a fragment; see b_2 for how picks are made and delivered.
package com.huantansheng.easyphotos;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos extends b_2 {
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean isCompressShow,
                                           ImageEngine imageEngine) {
        return a(activity, isShowCamera, isCompressShow, imageEngine);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, boolean isCompressShow,
                                           ImageEngine imageEngine) {
        return new AlbumBuilder(null, fragment);
    }
}
