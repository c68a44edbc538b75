/*
 * Holds one entry of a sectioned room list. Each instance is either a section header, whose label
 * picks an icon through getHeaderRes, or a room row carrying host profile, poster, title, audience
 * counts, stream details and tag data. The SectionEntity constructor arguments decide which kind
 * it is, and every other field is filled through plain setters. Identity comes from rid alone:
 * equals and hashCode read only that field, so list lookups, removals and hash-based sets treat
 * two rows with the same rid as the same room even when their other fields differ.
 */
package com.normemex.voice.livehall.data.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.normemex.voice.livehall.R;

/**
 * The Integer type argument is the SectionEntity content slot; room data lives in this class's own
 * fields, and no code here sets that slot.
 */
public class HomeRoomEntity extends SectionEntity<Integer> {

    /**
     * Room key read by equals and hashCode; while it is null the entity equals every other entity
     * whose rid is also null, header entries included, since neither constructor sets it.
     */
    private String rid;
    private String uid;
    private String nickname;
    private String headimage;
    private String headimage150;
    /**
     * phonehallposter and phone_hall_poster are separate fields with separate accessors, as are
     * mobilelivetitle and mobile_live_title and roomType and room_type; nothing here copies one
     * into the other, so readers must use whichever one was filled.
     */
    private String phonehallposter;
    private String mobilelivetitle;
    private String recommend;
    private String status;
    private String sort;
    private String roomType;
    /**
     * Count and rank ints default to 0 when never set, so 0 cannot be told apart from a missing
     * value.
     */
    private int usercount;
    private int fanscount;
    /**
     * hotValue is an int while hot_value is a String; they are not linked, and hot_value must be
     * parsed before any numeric use.
     */
    private int hotValue;
    private int tag;
    private String video_domain;
    private String video_flow;
    /**
     * Stays null until setDiy_tag is called, so readers must null-check before reading its image
     * or size.
     */
    private DiyTag diy_tag;
    private String video_line;
    private String artist_uid;
    private String typeTitle;
    private String phone_hall_poster;
    private String mobile_live_title;
    private int gameId;
    private boolean isBuildRoom;
    private int is_lock;
    private String gameTag;
    private String room_type;
    private String hot_value;
    private int hour_rank;
    private String sex;
    private String signature;
    private String tag_name;
    private boolean is_have_redpack;
    private String tag_background;
    private String tag_new_name;

    public String getTag_new_name() {
        return tag_new_name;
    }

    public void setTag_new_name(String tag_new_name) {
        this.tag_new_name = tag_new_name;
    }

    public String getTag_background() {
        return tag_background;
    }

    public void setTag_background(String tag_background) {
        this.tag_background = tag_background;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Builds a content row with isHeader false and an empty header string, so getHeaderRes returns
     * -1 for it.
     */
    public HomeRoomEntity() {
        super(false, "");
    }

    /**
     * Builds a header entry when isHeader is true; the header text is what getHeaderRes matches
     * against its three fixed labels.
     */
    public HomeRoomEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Maps the header text to a mipmap icon by exact string match, tried in a fixed order; for
     * example a header of 新人 fails the first test and returns the new_comer icon. TextUtils.equals
     * treats a null header as unequal to each label rather than throwing.
     */
    public int getHeaderRes() {
        if (TextUtils.equals(header, "精选")) {
            return R.mipmap.iv_data_type_titlel_feature;
        }
        if (TextUtils.equals(header, "新人")) {
            return R.mipmap.iv_data_type_titlel_new_comer;
        }
        if (TextUtils.equals(header, "推荐")) {
            return R.mipmap.iv_data_type_titlel_recommend;
        }
        // -1 means no label matched, including for an empty or null header, so callers must check
        // for it before using the value as a resource id.
        return -1;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public boolean isIs_have_redpack() {
        return is_have_redpack;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public boolean isBuildRoom() {
        return isBuildRoom;
    }

    public void setBuildRoom(boolean buildRoom) {
        isBuildRoom = buildRoom;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public String getGameTag() {
        return gameTag;
    }

    public void setGameTag(String gameTag) {
        this.gameTag = gameTag;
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

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getHot_value() {
        return hot_value;
    }

    public void setHot_value(String hot_value) {
        this.hot_value = hot_value;
    }

    public int getHour_rank() {
        return hour_rank;
    }

    public void setHour_rank(int hour_rank) {
        this.hour_rank = hour_rank;
    }

    public DiyTag getDiy_tag() {
        return diy_tag;
    }

    public void setDiy_tag(DiyTag diy_tag) {
        this.diy_tag = diy_tag;
    }

    /**
     * Equality rests only on rid, matching hashCode so the two stay consistent in hash-based
     * collections; any argument that is not a HomeRoomEntity, null included, gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof HomeRoomEntity) {
            HomeRoomEntity entity = (HomeRoomEntity) o;
            // TextUtils.equals returns true when both rids are null, so two entities without a rid
            // compare equal.
            return TextUtils.equals(rid, entity.rid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null rid hashes to 0, which keeps the hash consistent with equals treating two null
        // rids as equal.
        return rid == null ? 0 : rid.hashCode();
    }

    /**
     * Nested value holding an image string with its width and height; the ints default to 0 when
     * not supplied, so 0 can mean either a real zero or an unset size.
     */
    public static class DiyTag {

        private String dt_img;
        private int dt_width;
        private int dt_height;

        public String getDt_img() {
            return dt_img;
        }

        public void setDt_img(String dt_img) {
            this.dt_img = dt_img;
        }

        public int getDt_width() {
            return dt_width;
        }

        public void setDt_width(int dt_width) {
            this.dt_width = dt_width;
        }

        public int getDt_height() {
            return dt_height;
        }

        public void setDt_height(int dt_height) {
            this.dt_height = dt_height;
        }
    }


}
