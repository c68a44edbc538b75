/*
 * Data holder for one game entry, as mapped from the game list that GameListRepository fetches,
 * caches as JSON and posts. Several values that hold numbers are typed as String, such as the
 * force-update flag, version code, show sort and level limit. Comparing them therefore needs
 * string equality or parsing, not numeric operators. The isGame flag and the time, show_position
 * and app_name fields do not appear in the key list above.
 */
package com.normemex.voice.common.data.model;

//
//game_id    string 游戏ID
//game_name string 游戏名称
//game_type int 游戏类型0=安卓游戏，1=h5游戏
//icon_url string 游戏icon路径
//backpic_url   string  游戏背景图片路径
//show_type int 屏幕类型,0=半屏 1=全屏
//show_sort string 展示排序,值越大越靠前，默认0
//game_desc string  游戏介绍（十秒说，展示一行，两行折叠）
//support_version   string  支持的电话大厅版本号
//game_url  string  游戏路径，页面参数传id即可（pl之类的不需要）
//package_name  string  包名
//launch_activity_name  string  游戏首页的activity名称
//is_force_update   string  是否强制更新：0=不需要强更，1=需要强更
//version_code  string 版本号
//version_info  string  版本描述
//app_download_url  string  游戏apk下载地址

public class GameInfoEntity extends BaseEntity {

    private String game_id;
    /**
     * An int, so a missing key reads 0, which the header maps to an Android game, not an H5 game.
     */
    private int game_type;
    private String game_name;
    /**
     * Not in the header list. It is stored as the raw string.
     */
    private String time;
    private String icon_url;
    private String backpic_url;
    private String game_desc;
    private String support_version;
    private String game_url;
    private String package_name;
    private String launch_activity_name;
    /**
     * A String, so test it with "1".equals(...) rather than comparing it as a number.
     */
    private String is_force_update;
    /**
     * Held as a String. Numeric ordering needs parsing first, because as strings "10" sorts before
     * "9".
     */
    private String version_code;
    private String version_info;
    private String app_download_url;
    private String show_position;
    /**
     * The header says larger values come first, but as Strings "10" sorts before "9". Parse to a
     * number before sorting.
     */
    private String show_sort;
    /**
     * An int, so a missing key gives 0, the half-screen value in the header.
     */
    private int show_type;   //屏幕尺寸
    /**
     * The level limit arrives as a String and must be parsed before any numeric comparison.
     */
    private String limitlevel;   //经验限制
    private String app_name;  //游戏名字
    /**
     * A name-based mapper such as Gson looks for a JSON key "isGame", whereas bean tools see a
     * property called "game" through isGame and setGame.
     */
    private boolean isGame;

    /**
     * Follows boolean bean naming, so the getter drops the field's own "is" and is not named
     * isIsGame.
     */
    public boolean isGame() {
        return isGame;
    }

    public void setGame(boolean game) {
        isGame = game;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public void setApp_download_url(String app_download_url) {
        this.app_download_url = app_download_url;
    }

    public String getVersion_info() {
        return version_info;
    }

    public void setVersion_info(String version_info) {
        this.version_info = version_info;
    }

    public String getIs_force_update() {
        return is_force_update;
    }

    public void setIs_force_update(String is_force_update) {
        this.is_force_update = is_force_update;
    }

    public String getLimitlevel() {
        return limitlevel;
    }

    public void setLimitlevel(String limitlevel) {
        this.limitlevel = limitlevel;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getGame_type() {
        return game_type;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public String getLaunch_activity_name() {
        return launch_activity_name;
    }

    public void setLaunch_activity_name(String launch_activity_name) {
        this.launch_activity_name = launch_activity_name;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getSupport_version() {
        return support_version;
    }

    public void setSupport_version(String support_version) {
        this.support_version = support_version;
    }

    public String getShow_position() {
        return show_position;
    }

    public void setShow_position(String show_position) {
        this.show_position = show_position;
    }

    public String getShow_sort() {
        return show_sort;
    }

    public void setShow_sort(String show_sort) {
        this.show_sort = show_sort;
    }

    public String getGame_desc() {
        return game_desc;
    }

    public void setGame_desc(String game_desc) {
        this.game_desc = game_desc;
    }

    public String getBackpic_url() {
        return backpic_url;
    }

    public void setBackpic_url(String backpic_url) {
        this.backpic_url = backpic_url;
    }
}
