package com.normemex.voice.msg.data.api;

/**
 * @description: API路径常量
 */
public interface ApiPaths {

    //获取用户签名
    String USER_SIGN_PATH = "/ucenter/user/getUserSign";

   //获取通知列表
    String NOTICE_LIST_PATH = "/dynamic/notice/getNoticeListByType";

    //获取新通知数
    String NEW_NOTICE_COUNT_PATH = "/dynamic/notice/getNewNoticeCount";

    // 获取房间上锁状态
    String ROOM_LOCK_STATUS_PATH = "/room/roomLock/getIsLock";

    // 验证房间锁密码
    String VERIFY_ROOM_LOCK_PATH = "/room/roomLock/verifyRoomLock";

    // 获取关注用户动态数
    String FOLLOW_LIST_COUNT_PATH = "/dynamic/dynamicList/getFollowListCount";

    // 获取用户信息
    String USER_INFO_PATH = "/ucenter/user/getUserInfo";

    //撩人话术
    String TEASE_PATH = "/anchorExcitation/matchChat/getTease";

    //匹配话题
    String CHOOSE_TOPIC_PATH = "/anchorExcitation/matchChat/chooseTopic";

    //用户关系判断
    String RELATION_WITH_PATH = "/ucenter/userRelation/relationWith";

    //处理用户关系变更
    String HANDLE_RELATION_PATH = "/ucenter/userRelation/handleChangeRelation";

}
