/*
 * Describes one recommended cover image: its image, thumbnail and large-image URLs, the photo
 * name, its width and height, and a type. All of them are kept as strings, each with a getter and
 * setter.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class TopicRecommendCoverListEntity extends BaseEntity {

    /**
     * imageurl : /tool/photoshow.php?name=6807b83c8f5f52ae9865d4a82498b9ee
     * photoname : 6807b83c8f5f52ae9865d4a82498b9ee
     * photothumburl : /tool/photoshow.php?name=6807b83c8f5f52ae9865d4a82498b9ee.jpg@0o_0l-10sh_0sh_1pr_2ut_14s_100q
     * photobigurl : /tool/photoshow.php?name=6807b83c8f5f52ae9865d4a82498b9ee.jpg@300h_400w_100Q_1pr.jpg
     * photo_width : 300
     * photo_height : 400
     * type : 0
     */

    private String imageurl;
    private String photoname;
    private String photothumburl;
    private String photobigurl;
    /**
     * Width and height are strings, so sizing needs parsing first. With the sample values 300 and
     * 400 the aspect ratio is 300 / 400 = 0.75, and a null or non-numeric value must be handled
     * before dividing.
     */
    private String photo_width;
    private String photo_height;
    /**
     * Type is also a string, so the sample value 0 must be compared as text, for example
     * "0".equals(type), not as a number.
     */
    private String type;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getPhotoname() {
        return photoname;
    }

    public void setPhotoname(String photoname) {
        this.photoname = photoname;
    }

    public String getPhotothumburl() {
        return photothumburl;
    }

    public void setPhotothumburl(String photothumburl) {
        this.photothumburl = photothumburl;
    }

    public String getPhotobigurl() {
        return photobigurl;
    }

    public void setPhotobigurl(String photobigurl) {
        this.photobigurl = photobigurl;
    }

    public String getPhoto_width() {
        return photo_width;
    }

    public void setPhoto_width(String photo_width) {
        this.photo_width = photo_width;
    }

    public String getPhoto_height() {
        return photo_height;
    }

    public void setPhoto_height(String photo_height) {
        this.photo_height = photo_height;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
