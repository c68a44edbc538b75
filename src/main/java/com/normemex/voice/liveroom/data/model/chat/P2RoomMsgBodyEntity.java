/*
 * Holds one user's data for a room message, parsed from JSON by objectFromData with Gson. It
 * covers identity and seat (rid, uid, micSite, applyNum), mute flags, nickname and head image,
 * heat values, and wealth and credit values with their levels. It also carries display extras such
 * as topic_title, noble_id, stealth, avatarframe and frame_ratio. Fields are filled by exact key
 * name, and absent keys keep their defaults.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

public class P2RoomMsgBodyEntity extends BaseMsgBodyEntity {

    /**
     * rid : 1413
     * uid : 2801121280
     * applyNum : 1
     * micSite : 2
     * isMute : 1
     * nickname : 张三
     * headimage : http://images.example/upload/user/1521187185.jpg
     * hotprice : 1
     * state : 0
     */

    private String topic_title;

    private int noble_id;
    private int stealth;

    /**
     * isAnchorMute is read from its own key, independent of isMute, so the two flags can differ.
     */
    public int getIsAnchorMute() {
        return isAnchorMute;
    }

    public void setIsAnchorMute(int isAnchorMute) {
        this.isAnchorMute = isAnchorMute;
    }

    private int isAnchorMute;


    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public int getNoble_id() {
        return noble_id;
    }

    public void setNoble_id(int noble_id) {
        this.noble_id = noble_id;
    }

    public int getStealth() {
        return stealth;
    }

    public void setStealth(int stealth) {
        this.stealth = stealth;
    }

    /**
     * The initializer runs because Gson creates the object through its implicit no-argument
     * constructor. JSON without frame_ratio therefore leaves 1.0, and a value such as 1.5 replaces
     * it. An explicit null also leaves 1.0, because Gson does not assign null to a primitive
     * field.
     */
    private float frame_ratio = 1;//头像长宽 1：1

    public float getFrame_ratio() {
        return frame_ratio;
    }

    public void setFrame_ratio(float frame_ratio) {
        this.frame_ratio = frame_ratio;
    }

    private String avatarframe;//头像框特效

    public String getAvatarframe() {
        return avatarframe;
    }

    public void setAvatarframe(String avatarframe) {
        this.avatarframe = avatarframe;
    }

    /**
     * A null or empty string returns null, and malformed JSON throws JsonSyntaxException.
     */
    public static P2RoomMsgBodyEntity objectFromData(String str) {

        return new Gson().fromJson(str, P2RoomMsgBodyEntity.class);
    }

    private int rid;
    /**
     * uid is a String. The sample uid 2801121280 is above the int maximum of 2147483647, and a
     * String field keeps such a value whole.
     */
    private String uid;
    private int applyNum;
    /**
     * micSite is a String, not an int, so comparing it with a numeric mic number needs a
     * conversion.
     */
    private String micSite;
    private int isMute;
    private String nickname;
    private String headimage;
    /**
     * hotprice and hotprice_new come from separate keys, and nothing here derives one from the
     * other. Either one may be 0 or null while the other is set.
     */
    private long hotprice;
    private String hotprice_new;

    public String getHotprice_new() {
        return hotprice_new;
    }

    public void setHotprice_new(String hotprice_new) {
        this.hotprice_new = hotprice_new;
    }

    private int state;
    private int sex;
    private long wealth;//财富值
    private int wealth_level;//财富等级
    private int credit_level;//信用等级
    private long credit;//信用值
    private int is_new_user;//新用户标志
    private int is_manager;//是否是房管 1代表是房管


    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public String getMicSite() {
        return micSite;
    }

    public void setMicSite(String micSite) {
        this.micSite = micSite;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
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

    public long getHotprice() {
        return hotprice;
    }

    public void setHotprice(long hotprice) {
        this.hotprice = hotprice;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getWealth() {
        return wealth;
    }

    public void setWealth(long wealth) {
        this.wealth = wealth;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public void setWealth_level(int wealth_level) {
        this.wealth_level = wealth_level;
    }

    public int getCredit_level() {
        return credit_level;
    }

    public void setCredit_level(int credit_level) {
        this.credit_level = credit_level;
    }

    public long getCredit() {
        return credit;
    }

    public void setCredit(long credit) {
        this.credit = credit;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(int is_new_user) {
        this.is_new_user = is_new_user;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }
}
