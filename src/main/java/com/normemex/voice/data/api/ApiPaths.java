/*
 * Endpoint paths used as Retrofit annotation values in UnlockApi; they must stay compile-time
 * constants to be allowed in annotations.
 */
package com.normemex.voice.data.api;

public class ApiPaths {

	/**
	 * Without a leading slash, this path and OFFICIAL_DATA resolve against the base URL's path
	 * under Retrofit's rules. Paths that start with a slash replace that path and keep only the
	 * host.
	 */
	public static final String AD_OPEN = "common/mobileartist/openappad";
	public static final String SERVER_CONFIG = "/common/appConf/serverConfig";
	public static final String DEVICE_REPORT = "/app/active/device";
	public static final String DEVICE_ACTIVE = "/app/active/deviceActive";
	public static final String ROOM_STATUS = "/room/roomList/getRoomStatusByRid";
	public static final String ROOM_LOCK_VERIFY = "/room/roomLock/verifyRoomLock";
	public static final String ROOM_LOCK_STATUS = "/room/roomLock/getIsLock";
	public static final String ROOM_CATEGORY = "/room/roomList/getRoomClass";
	public static final String RECOMMEND_ROOM = "/room/roomList/getRecommendIntoRoom";
	public static final String PASTE_ROOM = "/room/roomLive/getPasteIsRoom";
	public static final String TAB_LIST = "/room/roomList/getTabList";
	public static final String FOLLOW_LIST_COUNT = "/dynamic/dynamicList/getFollowListCount";
	public static final String MIC_VOICE_CHANGE = "/usermic/voiceMic/changeMicVoice";
	public static final String OFFICIAL_DATA = "common/appConf/getOfficialData";
	public static final String USER_SLIDE_LIST ="/chara/userSlide/getUserSlideList";

}
