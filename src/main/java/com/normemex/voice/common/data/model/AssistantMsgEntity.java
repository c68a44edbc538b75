/*
 * Plain data holder for one assistant message. It covers a text-only or picture-and-text notice, a
 * broadcast, and a game PK announcement with the avatars of the trigger and of both sides. Fields
 * are named after the wire keys in the Javadoc below, so a name-based JSON mapper such as Gson can
 * fill them without annotations. Every accessor only reads or writes its field, with no checks or
 * conversion.
 */
package com.normemex.voice.common.data.model;

/**
 * Inherits Serializable through BaseEntity, so instances can be put in an Intent or Bundle as a
 * whole.
 */
public class AssistantMsgEntity extends BaseEntity {

    /**
     * sub_type  1图文信息   2文字信息
     * noble_id  贵族id
     * jump_type 跳转类型
     * rid 广播渠道
     * phonehallposter 游戏pk播报样式
     * headimage_anchor 游戏pk触发者头像
     * upperimage 游戏pk值较大方头像
     * backimage  游戏pk失败方头像
     * image_url 图文背景
     * url_link 图文跳转地址
     * text_link 有蓝色下划线的文字
     * text_unlink 无蓝色下划线的文字
     */

    private int noble_id;
    private int jump_type;
    /**
     * This is an int, while the room-lock calls in ApiService take rid as a String, so it must be
     * converted before it is passed there.
     */
    private int rid;
    /**
     * An int left unset stays 0, which is neither of the two documented sub_type values 1 and 2. A
     * missing key can therefore be told apart from a real type.
     */
    private int sub_type;

    private String upperimage;
    private String backimage;
    private String phonehallposter;
    private String headimage_anchor;
    private String nickname;
    private String url_link;
    private String text_link;
    private String image_url;
    private String title;
    private String content;
    private String headimage;
    /**
     * Start and end times are kept as the raw strings received, and nothing here parses or
     * compares them.
     */
    private String start_time;
    private String end_time;
    private String text_unlink;
    /**
     * link_url is a separate field from url_link, each with its own accessor pair. Mixing them up
     * moves data into the wrong key.
     */
    private String link_url;

    /**
     * link_content, body and open_type are not described in the Javadoc above. They default to
     * null, null and 0 when absent.
     */
    private String link_content;
    private String body;

    private int open_type;

    public int getNoble_id() {
        return noble_id;
    }

    public void setNoble_id(int noble_id) {
        this.noble_id = noble_id;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    /**
     * Returns 0 when no rid was set, since ints cannot be null.
     */
    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getPhonehallposter() {
        return phonehallposter;
    }

    public void setPhonehallposter(String phonehallposter) {
        this.phonehallposter = phonehallposter;
    }

    public String getHeadimage_anchor() {
        return headimage_anchor;
    }

    public void setHeadimage_anchor(String headimage_anchor) {
        this.headimage_anchor = headimage_anchor;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUpperimage() {
        return upperimage;
    }

    public void setUpperimage(String upperimage) {
        this.upperimage = upperimage;
    }

    public String getBackimage() {
        return backimage;
    }

    public void setBackimage(String backimage) {
        this.backimage = backimage;
    }

    public int getSub_type() {
        return sub_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }


    /**
     * Reads link_url, not the url_link field that getUrl_link returns.
     */
    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getLink_content() {
        return link_content;
    }

    public void setLink_content(String link_content) {
        this.link_content = link_content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getOpen_type() {
        return open_type;
    }

    public void setOpen_type(int open_type) {
        this.open_type = open_type;
    }

    public String getText_link() {
        return text_link;
    }

    public void setText_link(String text_link) {
        this.text_link = text_link;
    }

    public String getUrl_link() {
        return url_link;
    }

    public void setUrl_link(String url_link) {
        this.url_link = url_link;
    }

    public String getText_unlink() {
        return text_unlink;
    }

    public void setText_unlink(String text_unlink) {
        this.text_unlink = text_unlink;
    }
}
