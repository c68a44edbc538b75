/*
 * Room record that travels between Android components as a Parcelable. CREATOR rebuilds it through
 * the protected Parcel constructor, which must read fields in exactly the order writeToParcel
 * writes them. Identity is the rid alone: equals and hashCode ignore every other field, so hash
 * sets and list lookups treat two rooms with the same rid as one. Several values exist twice under
 * different spellings and types (roomType/room_type, hotValue/hot_value,
 * phonehallposter/phone_hall_poster, mobilelivetitle/mobile_live_title), and nothing here keeps
 * the pairs in sync.
 */
package com.normemex.voice.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.normemex.voice.common.data.model.BaseEntity;

public class NotifyRoomEntity extends BaseEntity implements Parcelable {

    /**
     * Called by the Parcelable machinery to rebuild entities; newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<NotifyRoomEntity> CREATOR = new Creator<NotifyRoomEntity>() {
        @Override
        public NotifyRoomEntity createFromParcel(Parcel in) {
            return new NotifyRoomEntity(in);
        }

        @Override
        public NotifyRoomEntity[] newArray(int size) {
            return new NotifyRoomEntity[size];
        }
    };
    /**
     * room_type and hot_value are never written to or read from the parcel, so an entity rebuilt
     * from a Parcel holds null in both.
     */
    private String room_type;
    private String hot_value;
    private String artist_uid;
    private String phone_hall_poster;
    private String mobile_live_title;
    private int tag;
    private String rid;
    private String uid;
    private String nickname;
    private String headimage;
    private String headimage150;
    private String phonehallposter;
    private String mobilelivetitle;
    private String recommend;
    private String status;
    private String sort;
    private String roomType;
    private int usercount;
    private int fanscount;
    private int hotValue;
    private String video_domain;
    private String video_flow;
    private String video_line;

    /**
     * Leaves every String null and every int 0.
     */
    public NotifyRoomEntity() {
    }

    /**
     * The read order is 11 strings (rid through roomType), 4 ints (usercount, fanscount, hotValue,
     * tag), then 6 strings (video_domain through mobile_live_title). Swapping any two reads puts
     * values into the wrong fields, or reads an int slot as a string.
     */
    protected NotifyRoomEntity(Parcel in) {
        rid = in.readString();
        uid = in.readString();
        nickname = in.readString();
        headimage = in.readString();
        headimage150 = in.readString();
        phonehallposter = in.readString();
        mobilelivetitle = in.readString();
        recommend = in.readString();
        status = in.readString();
        sort = in.readString();
        roomType = in.readString();
        // The ints sit between the two string blocks, so a new int field must go here and at the
        // matching point in writeToParcel.
        usercount = in.readInt();
        fanscount = in.readInt();
        hotValue = in.readInt();
        tag = in.readInt();
        video_domain = in.readString();
        video_flow = in.readString();
        video_line = in.readString();
        artist_uid = in.readString();
        phone_hall_poster = in.readString();
        mobile_live_title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rid);
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(headimage);
        dest.writeString(headimage150);
        dest.writeString(phonehallposter);
        dest.writeString(mobilelivetitle);
        dest.writeString(recommend);
        dest.writeString(status);
        dest.writeString(sort);
        dest.writeString(roomType);
        dest.writeInt(usercount);
        dest.writeInt(fanscount);
        dest.writeInt(hotValue);
        dest.writeInt(tag);
        dest.writeString(video_domain);
        dest.writeString(video_flow);
        dest.writeString(video_line);
        dest.writeString(artist_uid);
        dest.writeString(phone_hall_poster);
        dest.writeString(mobile_live_title);
    }

    @Override
    public int describeContents() {
        // Zero because only strings and ints are written, with no file descriptors.
        return 0;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getHeadimage150() {
        return headimage150;
    }

    public void setHeadimage150(String headimage150) {
        this.headimage150 = headimage150;
    }

    public String getPhonehallposter() {
        return phonehallposter;
    }

    public void setPhonehallposter(String phonehallposter) {
        this.phonehallposter = phonehallposter;
    }

    public String getMobilelivetitle() {
        return mobilelivetitle;
    }

    public void setMobilelivetitle(String mobilelivetitle) {
        this.mobilelivetitle = mobilelivetitle;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Returns the parcelled camel-case field; getRoom_type reads the separate room_type, which is
     * lost on parcelling.
     */
    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    public int getFanscount() {
        return fanscount;
    }

    public void setFanscount(int fanscount) {
        this.fanscount = fanscount;
    }

    /**
     * This int is what gets parcelled; the String hot_value is a separate field, so setHotValue(5)
     * leaves getHot_value() returning null.
     */
    public int getHotValue() {
        return hotValue;
    }

    public void setHotValue(int hotValue) {
        this.hotValue = hotValue;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getVideo_domain() {
        return video_domain;
    }

    public void setVideo_domain(String video_domain) {
        this.video_domain = video_domain;
    }

    public String getVideo_flow() {
        return video_flow;
    }

    public void setVideo_flow(String video_flow) {
        this.video_flow = video_flow;
    }

    public String getVideo_line() {
        return video_line;
    }

    public void setVideo_line(String video_line) {
        this.video_line = video_line;
    }

    public String getArtist_uid() {
        return artist_uid;
    }

    public void setArtist_uid(String artist_uid) {
        this.artist_uid = artist_uid;
    }

    public String getPhone_hall_poster() {
        return phone_hall_poster;
    }

    public void setPhone_hall_poster(String phone_hall_poster) {
        this.phone_hall_poster = phone_hall_poster;
    }

    public String getMobile_live_title() {
        return mobile_live_title;
    }

    public void setMobile_live_title(String mobile_live_title) {
        this.mobile_live_title = mobile_live_title;
    }

    /**
     * Two entities are equal when their rid strings match, including when both are null; an
     * object of another type is not equal. hashCode follows rid.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof NotifyRoomEntity) {
            NotifyRoomEntity entity = (NotifyRoomEntity) o;
            return TextUtils.equals(rid, entity.rid);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null rid hashes to 0, which agrees with equals: TextUtils.equals treats two null rids
        // as equal.
        return rid == null ? 0 : rid.hashCode();
    }

    /**
     * Not part of the parcel layout, unlike roomType.
     */
    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    /**
     * Unlike hotValue, this value is a String and is not parcelled.
     */
    public String getHot_value() {
        return hot_value;
    }

    public void setHot_value(String hot_value) {
        this.hot_value = hot_value;
    }


}
