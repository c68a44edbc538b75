/*
 * Holds one room manager's uid, nickname and avatar as Strings, and can be written to a Parcel.
 * The only constructor reads a Parcel, and writeToParcel writes the same three strings in the same
 * order: uid, nickname, headimage. Fields inherited from BaseEntity are not written here.
 */
package com.normemex.voice.liveroom.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One manager (or host) of the user's room; handed between the room-manager pages in a Bundle.
 */
public class MyManagerEntity extends BaseEntity implements Parcelable {
    private String uid;
    private String nickname;
    private String headimage;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    /**
     * Reads uid, nickname and headimage in that order, the order writeToParcel writes them.
     * Reordering either side swaps the values silently.
     */
    protected MyManagerEntity(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        headimage = in.readString();
    }

    /**
     * Parcelable looks this field up by the name CREATOR when it rebuilds the entity from a
     * Bundle.
     */
    public static final Creator<MyManagerEntity> CREATOR = new Creator<MyManagerEntity>() {
        @Override
        public MyManagerEntity createFromParcel(Parcel in) {
            return new MyManagerEntity(in);
        }

        @Override
        public MyManagerEntity[] newArray(int size) {
            return new MyManagerEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed: writeString records null and readString gives null back.
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(headimage);
    }
}
