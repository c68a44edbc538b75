/*
 * Holds one user entry: uid, name, head image, price text, an avatar frame with its scale ratio,
 * and manager, wealth, new-user, truelove and guard flags and levels. Every field has a getter and
 * a setter that return and store it unchanged with no checks, so the ranges noted beside the
 * fields are not enforced here.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class FensEntity extends BaseEntity {

    /**
     * An int here, while AnchorHikeEntity, ApplyMicEntity and CollectEntity keep uid as a String,
     * so comparisons across them need conversion.
     */
    private int uid;
    private String nickname;
    private String headimage;
    private String price;
    private String avatar_frame;//头像框地址
    //头像框放大系数
    private float frame_ratio = 1.0f;
    private int is_manager;//是否是房间管理 0否
    private int wealth_level;//财富等级
    private int is_new_user;//0不是新用户
    private int is_truelove;//是否是真爱IMG
    //守护----------------------------------
    private int is_guard;//是否是守护：0非，1是
    /**
     * Only values 1 to 4 are listed; the default 0 and any other number are stored as given
     * because the setter does not check.
     */
    private int guard_level;//守护等级：1潜力股,2银牌,3钻石,4皇冠
    private int guard_gid;//礼物ID显示位置


    public float getFrame_ratio() {
        return frame_ratio;
    }

    public void setFrame_ratio(float frame_ratio) {
        this.frame_ratio = frame_ratio;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public void setAvatar_frame(String avatar_frame) {
        this.avatar_frame = avatar_frame;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public void setWealth_level(int wealth_level) {
        this.wealth_level = wealth_level;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(int is_new_user) {
        this.is_new_user = is_new_user;
    }

    public int getIs_truelove() {
        return is_truelove;
    }

    public void setIs_truelove(int is_truelove) {
        this.is_truelove = is_truelove;
    }

    public int getIs_guard() {
        return is_guard;
    }

    public void setIs_guard(int is_guard) {
        this.is_guard = is_guard;
    }

    public int getGuard_level() {
        return guard_level;
    }

    public void setGuard_level(int guard_level) {
        this.guard_level = guard_level;
    }

    public int getGuard_gid() {
        return guard_gid;
    }

    public void setGuard_gid(int guard_gid) {
        this.guard_gid = guard_gid;
    }
}
