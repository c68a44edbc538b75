package com.normemex.voice.livehall.data.api;

/**
 * 直播大厅相关的接口的路径
 */
public interface RoomApiUrls {

    /*
     * 音浪匹配相关
     */

    /**
     * 获取匹配音浪在线人员接口
     */
    String ONLINE_LIST_URL = "/room/roomMatch/getOnlineList";

    /**
     * 设置匹配音浪接口
     */
    String SET_MATCH_URL = "/room/roomMatch/setMatch";

    /**
     * 获取匹配音浪匹配结果
     */
    String MATCH_RESULT_URL = "/room/roomMatch/getMatchRes";

    /**
     * 获取热门房间接口
     */
    String HOT_ROOM_URL = "/room/roomMatch/getHotRoom";

    /**
     * 匹配心跳接口
     */
    String HEART_BEAT_URL = "/room/roomMatch/heartBeat";

    /**
     * 获取用户自建房间列表接口
     */
    String USER_ROOM_LIST_URL = " /room/roomUserList/getUserRoomList";

    /*
     * 直播列表相关
     */

    /**
     * 获取房间列表首页
     */
    String ROOM_INDEX_URL = "/room/roomList/index";

    /**
     * 获取房间列表推荐首页接口
     */
    String RECOMMEND_INDEX_URL = "/room/roomList/getRecommendIndex";

    /**
     * 获取所有关注主播房间接口
     */
    String ALL_FOLLOW_URL = "/room/roomList/allFollow";

    /**
     * 获取推荐房间列表接口
     */
    String RECOMMEND_ROOM_URL = "/room/roomList/getRecommendRoom";

    /**
     * 获取主播自己房间列表接口
     */
    String HOST_ROOM_LIST_URL = "/room/roomManage/getHostRooomList";

    /**
     * 房间搜索
     */
    String SEARCH_URL = "/common/search/newsearch";

    /**
     * 房间是否加锁
     */
    String IS_LOCK_URL = "/room/roomLock/getIsLock";

    /**
     * 校验房间密码
     */
    String VERIFY_LOCK_URL = "/room/roomLock/verifyRoomLock";

    /**
     * 获取房间直播信息
     */
    String ROOM_LIVE_INFO_URL = "/room/roomLive/getRoomLiveInfo";

    /**
     * 获取开播房间标签接口
     */
    String USER_ROOM_TAG_LIST_URL = "/room/roomSet/getUserRoomTagList";

    /**
     * 开播 获取房间介绍随机标题接口
     */
    String RAND_TITLE_URL = "/room/roomSet/getRandTitle";

    /**
     * 开播接口
     */
    String OPEN_LIVE_URL = "/room/roomSet/openLive";

    /**
     * 房间分类栏目获取
     */
    String ROOM_CLASS_URL = "/room/roomList/getRoomClass";

    /**
     * 根据房间分类获取房间列表
     */
    String ROOM_CLASS_LIST_URL = "/room/roomList/getRoomClassList";

    /**
     * 大厅轮播图接口
     */
    String BANNER_LIST_URL = "/room/indexBannel/getList";

    /**
     * 音浪轮播图
     */
    String VOICE_BANNER_LIST_URL = "/room/indexBannel/getVoiceBannerList";

    /**
     * 平台魅力榜
     */
    String CHARM_RANK_URL = "/room/platRank/getPlatCharmRank";

    /**
     * 设置隐身接口
     */
    String SET_STEALTH_URL = "/ucenter/userNoble/setStealth";

    /*
     * 任务中心/签到
     */

    /**
     * 获取用户任务的列表
     */
    String TASK_LIST_URL = "/task/taskCenter/getTaskList";

    /**
     * 获取用户签到信息
     */
    String SIGN_INFO_URL = "/task/signIn/getSignInfo";

    /**
     * 领取任务奖励接口
     */
    String RECEIVE_TASK_REWARD_URL = "/task/taskCenter/receiveTaskReward";

    /**
     * 签到接口
     */
    String SIGN_URL = "/task/signIn/sign";

    /**
     * 补签接口
     */
    String REP_SIGN_IN_URL = "/task/signIn/repSignIn";

    /**
     * 获取用户余额信息接口
     */
    String GOLD_URL = "/task/taskGold/getGold";

    /**
     * 首页房间tab列表
     */
    String ROOM_TAB_LIST_URL = "/room/roomList/getRoomTabList";

    /*---------------------------------活动相关---------------------------------*/
    String USER_ACTIVITY_STATUS_URL = "/ucenter/user/getUserActivityStatus";//获取用户活动状态
}
