/*
 * Holds host addresses and endpoint paths as compile-time constants, which lets ApiService use the
 * paths inside Retrofit annotations.
 */
package com.normemex.voice.common.data.api;

public class ApiUrls {
    public static final String baseUrl = "https://api.chatroom.example";
    public static final String h5Url = "https://h5.chatroom.example";
    /**
     * Unlike the other hosts, this one ends with a slash, which matters when a URL is built by
     * joining strings.
     */
    public static final String mobileUrl = "https://m.chatroom.example/";
    public static final String payUrl = "http://pay.chatroom.example";

    /**
     * Each path starts with a slash, so Retrofit resolves it against the root of the base URL's
     * host, not against any path the base URL carries.
     */
    public final static String imageUploadTokenPath = "/common/uploadImage/getImageUploadToken";
    public final static String musicUploadTokenPath="/music/uploadMusic/getUploadMusicToken";
    public final static String logTokenPath = "/app/deviceLog/getLogToken";
    public final static String roomLockStatusPath = "/room/roomLock/getIsLock";
    public final static String roomLockVerifyPath = "/room/roomLock/verifyRoomLock";
    public final static String gameListPath = "/game/common/gameList";
    public final static String followStatusPath = "/ucenter/follow/getFollowStatus";
    public static final String commonPhrasePath = "/chara/userLabel/getCommonPhrase";
    public static final String truthPhrasePath = "/chara/userLabel/getTruthPhrase";


}
