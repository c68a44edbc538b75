package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The video of a feed post: its address, cover picture and size.
 */
public class DynamicVideoEntity extends BaseEntity {
    private String videourl;
    private String imageurl;
    /**
     * Width and height read 0 when missing, so guard against zero before dividing them for an
     * aspect ratio.
     */
    private int video_width;
    private int video_height;

    public String getVideourl() {
        return videourl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public int getVideo_width() {
        return video_width;
    }

    public int getVideo_height() {
        return video_height;
    }
}
