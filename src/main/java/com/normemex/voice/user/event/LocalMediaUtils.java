/*
 * Reads the media list of a post being composed, where a lone TYPE_ADD entry is only the add-media
 * placeholder. The list is classified together with the post text into a content code, or its
 * first item's media type is returned.
 */
package com.normemex.voice.user.event;

import android.text.TextUtils;

import com.normemex.voice.user.data.model.LocalDeployMediaData;

import java.util.List;

public class LocalMediaUtils {

    /**
     * null gives false, and a single TYPE_ADD placeholder gives false. Anything else gives true,
     * including an empty list.
     */
    public static boolean hasMedia(List<LocalDeployMediaData> list) {
        boolean has = true;
        if (list == null) {
            return false;
        }

        if (list.size() == 1 && list.get(0).mediaType == LocalDeployMediaData.TYPE_ADD) {
            has = false;
        }

        return has;
    }



    //1：图片 2：其他媒体 0：仅文字 -1：空
    public static int resolveMediaType(String text, List<LocalDeployMediaData> mMediaData) {

        // The isEmpty check is needed because hasMedia returns true for an empty list. For
        // example, an empty list with text "hi" gives 0.
        if (hasMedia(mMediaData) && !mMediaData.isEmpty()) {

            return mMediaData.get(0).mediaType == LocalDeployMediaData.TYPE_PIC ? 1 : 2;

        } else if (!TextUtils.isEmpty(text)) {

            return 0;
        }

        return -1;
    }



    /**
     * Returns the first item's mediaType whenever hasMedia is true, otherwise -1.
     */
    public static int getFirstMediaType(List<LocalDeployMediaData> mMediaData){

        if(hasMedia(mMediaData)){

             return  mMediaData.get(0).mediaType;
        }
         return -1;
    }
}
