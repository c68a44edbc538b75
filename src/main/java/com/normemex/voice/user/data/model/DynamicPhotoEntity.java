/*
 * Holds one photo's name, thumbnail URL, large-image URL and pixel width and height, and carries
 * them between Android components as a Parcelable. A Parcel is read back in the order it was
 * written, so writeToParcel and the Parcel constructor must handle the fields in the same order.
 * CREATOR is the factory Android calls to rebuild single instances and arrays from a Parcel.
 */
package com.normemex.voice.user.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.normemex.voice.common.data.model.BaseEntity;

public class DynamicPhotoEntity extends BaseEntity implements Parcelable {
    private String photoname;
    private String photothumburl;
    private int photo_width;
    private int photo_height;
    private String photobigurl;

    public DynamicPhotoEntity() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: name, thumbnail URL, width,
     * height, large URL. Adding or reordering a field without the same change in both places puts
     * values into the wrong fields. Only the five fields declared in this class travel through the
     * parcel.
     */
    protected DynamicPhotoEntity(Parcel in) {
        photoname = in.readString();
        photothumburl = in.readString();
        photo_width = in.readInt();
        photo_height = in.readInt();
        photobigurl = in.readString();
    }

    public static final Creator<DynamicPhotoEntity> CREATOR = new Creator<DynamicPhotoEntity>() {
        @Override
        public DynamicPhotoEntity createFromParcel(Parcel in) {
            return new DynamicPhotoEntity(in);
        }

        @Override
        public DynamicPhotoEntity[] newArray(int size) {
            return new DynamicPhotoEntity[size];
        }
    };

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

    public int getPhoto_width() {
        return photo_width;
    }

    public void setPhoto_width(int photo_width) {
        this.photo_width = photo_width;
    }

    public int getPhoto_height() {
        return photo_height;
    }

    public void setPhoto_height(int photo_height) {
        this.photo_height = photo_height;
    }

    public String getPhotobigurl() {
        return photobigurl;
    }

    public void setPhotobigurl(String photobigurl) {
        this.photobigurl = photobigurl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoname);
        dest.writeString(photothumburl);
        dest.writeInt(photo_width);
        dest.writeInt(photo_height);
        dest.writeString(photobigurl);
    }
}
