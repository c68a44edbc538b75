/*
 * Holds the user module's server endpoints as public static final String constants, so each one is
 * a compile-time constant that can be used, for instance, in annotation values. Most are relative
 * paths that start with a slash and are grouped by their first segment: room, dynamic, chara,
 * ucenter, oAuth, common, gift, task, mobile and activity. A few omit the leading slash. Three are
 * full image addresses rather than paths, and one of those is a format pattern. LOGIN and
 * REG_LOGIN hold the same path.
 */
package com.normemex.voice.user.data.api;

/**
 * Declares only constants, with no methods or instance state, so values are read statically, e.g.
 * ApiUrls.USER_INFO.
 */
public class ApiUrls {


    /**
     * Besides NET_EASE_CODE_STATUS, this is the only path under the /common/appInfo controller;
     * the /common prefix also covers the message, uploadImage and appConf controllers.
     */
    public static final String APP_VERSION = "/common/appInfo/appVersion";//Api_版本管理

    // 我的房间 Api start
    //房间：获取可管理 房间管理员列表
    public static final String ROOM_MANAGER_LIST = "room/roomManage/getManagerList";

    //房间 取消房管
    public static final String CANCEL_ROOM_MANAGER = "/room/roomManage/cancleRoomManager";

    //真爱信息
    public static final String TRUE_LOVE_INFO = "/room/trueLove/getTrueLoveInfo";

    //设置真爱
    public static final String SET_TRUE_LOVE_REPRESENT = "/room/trueLove/setRepresent";

    //  粉丝团fans_rank_list
    public static final String TRUE_LOVE_FANS_RANK = "/room/trueLove/fansRankList";

    //编辑头衔
    public static final String EDIT_FAN_TITLE = "/room/trueLove/editFanTitle";

    //魅力榜
    public static final String CHARM_RANK = "/api/user/getCharmRank";

    /**
     * One of six paths under /room/trueLove, together with TRUE_LOVE_INFO,
     * SET_TRUE_LOVE_REPRESENT, TRUE_LOVE_FANS_RANK, EDIT_FAN_TITLE and BUY_TRUE_LOVE; they differ
     * only in the final action segment.
     */
    public static final String MY_TRUE_LOVE_LIST = "/room/trueLove/myTrueLoveList";

    //购买真爱
    public static final String BUY_TRUE_LOVE = "/room/trueLove/buyTrueLove";

    //获取房间上锁和密码状态
    public static final String ROOM_LOCK_STATUS = "/room/roomLock/getIsLock";

    //比较房间密码是否相同
    public static final String VERIFY_ROOM_LOCK = "/room/roomLock/verifyRoomLock";
    // 我的房间 Api end

    // 动态 Api start
    //获取我的关注和推荐动态列表
    public static final String DYNAMIC_FOLLOW_LIST = "/dynamic/dynamicList/dynamicFollow";

    //获取今日热点和最新动态列表
    public static final String DYNAMIC_INDEX = "/dynamic/dynamicList/dynamicIndex";

    //获取默认话题
    public static final String DEFAULT_TOPIC = "/dynamic/topic/getDefaultTopic";

    //获取动态 详情
    public static final String DYNAMIC_DETAIL = "/dynamic/dynamicAction/dynamicDetail";

    //点赞
    public static final String ADD_PRAISE = "/dynamic/praise/addPraise";

    //取消点赞
    public static final String CANCEL_PRAISE = "/dynamic/praise/cancelPraise";

    //动态图片 上传token
    public static final String PHOTO_UPLOAD_TOKEN = "/dynamic/photo/getUploadToken";

    //动态视频 上传token
    public static final String VIDEO_UPLOAD_TOKEN = "/dynamic/video/getUploadToken";

    //获取我关注的话题列表
    public static final String FOLLOW_TOPIC_LIST = "/dynamic/topicFollow/getFollowTopicList";

    //获取话题详情
    public static final String TOPIC_INFO = "/dynamic/topic/getTopicInfo";

    //关注话题
    public static final String SEND_FOLLOW_TOPIC = "/dynamic/topicFollow/sendFollowTopic";

    //取消关注话题
    public static final String CANCEL_FOLLOW_TOPIC = "/dynamic/topicFollow/cancleFollowTopic";

    //获取最近使用的话题列表
    public static final String USER_NEW_TOPIC_LIST = "/dynamic/topic/getUserNewAddList";

    //获取推荐话题列表
    public static final String RECOMMEND_TOPIC_LIST = "/dynamic/topic/getRecommendTopicList";


    //广场推荐话题主页显示 用户新增话题列表
    public static final String RECOMMEND_TOPIC_PREVIEW_LIST = "/dynamic/topic/getRecommendTopicPreviewList";
    //广场推荐话题搜索
    public static final String SEARCH_TOPIC = "/dynamic/topic/search";

    /**
     * Belongs to the /dynamic/topic group with DEFAULT_TOPIC, TOPIC_INFO, USER_NEW_TOPIC_LIST,
     * RECOMMEND_TOPIC_LIST, RECOMMEND_TOPIC_PREVIEW_LIST and SEARCH_TOPIC; the follow and unfollow
     * topic actions live under the separate /dynamic/topicFollow controller.
     */
    public static final String TOPIC_DYNAMIC_LIST = "/dynamic/topic/getTopicDynamicList";

    /**
     * The action delUserNewAddList matches USER_NEW_TOPIC_LIST's getUserNewAddList with del in
     * place of get, so the two paths differ only in that prefix.
     */
    public static final String DEL_USER_NEW_TOPIC_LIST = "/dynamic/topic/delUserNewAddList";


    //动态评论列表
    public static final String DYNAMIC_COMMENT_LIST = "/dynamic/comment/getDynamicCommentList";
    //提交动态评论
    public static final String ADD_COMMENT = "/dynamic/comment/addComment";


    //动态发布
    public static final String ADD_DYNAMIC = "/dynamic/dynamicAction/addDynamic";
    //动态列表
    public static final String USER_DYNAMIC_LIST = "/dynamic/dynamicList/getUserDynamicList";

    //动态置顶
    public static final String SET_DYNAMIC_STICKY = "/dynamic/dynamicAction/setDynamicSticky";
    //动态 取消置顶
    public static final String CANCEL_DYNAMIC_STICKY = "/dynamic/dynamicAction/cancleDynamicSticky";

    //动态删除
    public static final String DEL_DYNAMIC = "/dynamic/dynamicAction/delDynamic";

    //动态 查看动态的用户数

    public static final String ACCESS_USER_COUNT = "/dynamic/access/getAccessUserCount";
    //动态 添加动态查看记录
    public static final String ACCESS_USER = "/dynamic/access/accessUser";

//动态查看记录列表

    public static final String ACCESS_USER_LIST = "/dynamic/access/getAccessUserList";
    //动态 删除动态评论
    public static final String DEL_COMMENT = "/dynamic/comment/delComment";

    /**
     * First of the three /chara/userLabel paths; LABEL_LIST, USER_LABEL_LIST and UPDATE_USER_LABEL
     * share that controller and differ only in the action.
     */
    public static final String LABEL_LIST = "/chara/userLabel/getLabelList";

    /**
     * Differs from LABEL_LIST only by the word User in the action name, and both are plain
     * Strings, so nothing stops one from being passed where the other was meant.
     */
    public static final String USER_LABEL_LIST = "/chara/userLabel/getUserLabelList";

    /**
     * Same /chara/userLabel controller as the two constants above, with the updateUserLabel
     * action.
     */
    public static final String UPDATE_USER_LABEL = "/chara/userLabel/updateUserLabel";

    /**
     * The /chara/userSound controller is used only by this path and USER_SOUND_UPLOAD_TOKEN below.
     */
    public static final String USER_SOUND = "/chara/userSound/getUserSound";

    /**
     * Sits under /ucenter/user, the controller shared with USER_INFO, CENTER_INFO,
     * UPDATE_USER_INFO, BINDING_MOBILE, GET_PROLOGUE, SET_PROLOGUE and USER_STATUS, not under
     * /chara like the paths around it.
     */
    public static final String RECOMMEND_HEAD_IMAGE = "/ucenter/user/getRecommendHeadImage";

    /**
     * Upload-token path for /chara/userSound; the other upload-token paths here are spread over
     * /dynamic/photo, /dynamic/video, /common/uploadImage and /ucenter/autoResponse.
     */
    public static final String USER_SOUND_UPLOAD_TOKEN = "/chara/userSound/getUploadUserSoundToken";

    /**
     * Second /common/appInfo path, alongside APP_VERSION.
     */
    public static final String NET_EASE_CODE_STATUS = "/common/appInfo/getNetEaseCodeStatus";


    /**
     * A full address with scheme and host, unlike the relative paths above; its trailing slash
     * lets a file name be appended by plain concatenation.
     */
    public static final String AVATAR_FRAME_URL = "http://upload.example/resource/mobile/image/avatarframe/";
    /**
     * Sibling directory of AVATAR_FRAME_URL under the same image root, also ending in a slash so a
     * file name can be appended.
     */
    public static final String BADGE_URL = "http://upload.example/resource/mobile/image/badge/";
    /**
     * Pattern for String.format whose %d takes an integer: String.format(AVATAR_FRAME_URL_FORMAT,
     * 12) gives AVATAR_FRAME_URL followed by 12.png. Passing a non-integer argument makes
     * String.format throw IllegalFormatConversionException.
     */
    public static final String AVATAR_FRAME_URL_FORMAT = "http://upload.example/resource/mobile/image/avatarframe/%d.png";


    // 关注Api start
    //关注/ucenter/follow/addFollow
    public static final String ADD_FOLLOW = "/ucenter/follow/addFollow";
    //    取消关注 /ucenter/follow/cancleFollow
    public static final String CANCEL_FOLLOW = "/ucenter/follow/cancleFollow";
    //    关注列表 /ucenter/follow/followList
    public static final String FOLLOW_LIST = "/ucenter/follow/followList";
    // 关注Api end


    //登录/oAuth/regLogin/login
    public static final String LOGIN = "/oAuth/regLogin/login";

    //    短信验证码（登录后发送更换手机验证码） /common/message/msgLoginSend
    public static final String MSG_LOGIN_SEND = "/common/message/msgLoginSend";

//    短信验证码（修改密码） /common/message/msgPassWordSend

    public static final String MSG_PASSWORD_SEND = "/common/message/msgPassWordSend";
//    验证短信验证码、修改密码 /oAuth/userVerify/resetPWD

    public static final String RESET_PASSWORD = "/oAuth/userVerify/resetPWD";
//    修改密码（旧密码） /oAuth/userVerify/changePassword

    public static final String CHANGE_PASSWORD = "/oAuth/userVerify/changePassword";

//    短信验证码（申请/解绑更换手机发送） /common/message/msgBindingSend


    public static final String MSG_BINDING_SEND = "/common/message/msgBindingSend";
    /**
     * 注册/登录 /oAuth/regLogin/login
     */
    public static final String REG_LOGIN = "/oAuth/regLogin/login";

    /**
     * 密码登录 ------------ /oAuth/regLogin/passlogin
     */
    public static final String PASS_LOGIN = "/oAuth/regLogin/passlogin";
    //第三方登录 /oAuth/thirdLogin/index

    public static final String THIRD_LOGIN = "/oAuth/thirdLogin/index";


    /**
     * 修改用户资料 /ucenter/user/updateUserInfo
     */
    public static final String UPDATE_USER_INFO = "/ucenter/user/updateUserInfo";

    /**
     * 获取图片上传token /common/uploadImage/getImageUploadToken
     */
    public static final String IMAGE_UPLOAD_TOKEN = "/common/uploadImage/getImageUploadToken";


    /**
     * 相册上传 /dynamic/photo/uploadAlbumToken
     */
    public static final String UPLOAD_ALBUM_TOKEN = "/dynamic/photo/uploadAlbumToken";


    //获取七牛上传图片加密token /common/uploadImage/uploadPhoto
    public static final String UPLOAD_PHOTO = "/common/uploadImage/uploadPhoto";
//【用户信息】 获取用户信息 /ucenter/user/getUserInfo

    public static final String USER_INFO = "/ucenter/user/getUserInfo";
    //【个人中心】 个人中心 /ucenter/user/getCenterInfo


    public static final String CENTER_INFO = "/ucenter/user/getCenterInfo";
    //绑定手机号 /ucenter/user/bindingMobile

    public static final String BINDING_MOBILE = "/ucenter/user/bindingMobile";
    //我的_金币信息 ucenter/user/getBalance

    public static final String BALANCE = "ucenter/user/getBalance";
    //创建订单 /mobile/pay/createOrder


    public static final String CREATE_ORDER = "/mobile/pay/createOrder";
    //创建订单 上报服务端检测 /mobile/pay/checkOrder

    public static final String CHECK_ORDER = "/mobile/pay/checkOrder";

    //退出 /oAuth/regLogin/loginOut

    public static final String LOGIN_OUT = "/oAuth/regLogin/loginOut";

    //粉丝列表
    public static final String FANS_LIST = "/ucenter/follow/fansList";

    /**
     * Unlike most entries, this has no leading slash; under standard relative-URL resolution such
     * a path is added to the base URL's directory, while a slash-led path replaces the whole base
     * path.
     */
    public static final String OFFICIAL_DATA = "common/appConf/getOfficialData";

    /**
     * Besides TASK_LIST, the only path under /task/taskCenter.
     */
    public static final String BIND_CODE = "/task/taskCenter/bindCode";

    /**
     * USER_PHOTO and DEL_PHOTO are the two /ucenter/userAlbum paths; the photo upload-token paths
     * sit separately under /dynamic/photo.
     */
    public static final String USER_PHOTO = "/ucenter/userAlbum/getUserPhoto";

    /**
     * Delete action on the same /ucenter/userAlbum controller as USER_PHOTO.
     */
    public static final String DEL_PHOTO = "/ucenter/userAlbum/delPhoto";

    /**
     * One of several /ucenter/dress paths, with DRESS_INDEX, USER_DRESS_TYPE, USER_NEW_DRESS,
     * USER_DRESS and the three active* actions; the shop paths are under /gift/dressupShop
     * instead.
     */
    public static final String DRESS_INTRO = "/ucenter/dress/getDressIntro";

    /**
     * The only path under /ucenter/userRoom.
     */
    public static final String MY_ROOM = "/ucenter/userRoom/getMyRoom";

    /**
     * The only path under /activity.
     */
    public static final String ACTIVITY_LIST = "/activity/activityList/getActList";

    /**
     * GET_PROLOGUE and SET_PROLOGUE share /ucenter/user and differ only in the get or set prefix
     * of the action.
     */
    public static final String GET_PROLOGUE = "/ucenter/user/getPrologue";
    public static final String SET_PROLOGUE = "/ucenter/user/setPrologue";

    //我的任务
    public static final String TASK_LIST = "/task/taskCenter/getTaskList";

    //收藏列表
    public static final String COLLECT_LIST = "/ucenter/collect/collectList";

    //粉钻兑换
    public static final String CONVERT_DIAMOND = "/ucenter/currencyConversion/convertDiamond";


    //兑换关系
    public static final String RELATION_WITH = "/ucenter/userRelation/relationWith";

    //关系感情任务
    public static final String RELATION_TASK = "/ucenter/userRelation/getRelationTask";

    //关系列表
    public static final String RELATION_LISTS = "/ucenter/userRelation/relationLists";

    //关系特权元素

    public static final String RELATION_PRIVILEGE = "/ucenter/userRelation/relationPrivilege";

    /**
     * Continues the /ucenter/userRelation group that starts with RELATION_WITH; ten paths in all
     * use that controller, running through SET_AVATAR_FRAME.
     */
    public static final String PRIVILEGE_TYPE = "/ucenter/userRelation/privilegeType";

    /**
     * Same controller as PRIVILEGE_TYPE above, with the relationType action.
     */
    public static final String RELATION_TYPE = "/ucenter/userRelation/relationType";

    /**
     * APPLY_RELATION and UNBIND_RELATION form a pair on the same controller.
     */
    public static final String APPLY_RELATION = "/ucenter/userRelation/applyRelation";

    /**
     * The action is written unBindRelation with a capital B, and URL paths are case-sensitive, so
     * the casing must be kept as is.
     */
    public static final String UNBIND_RELATION = "/ucenter/userRelation/unBindRelation";

    /**
     * AVATAR_TYPE and SET_AVATAR_FRAME are the only avatar actions under /ucenter/userRelation.
     */
    public static final String AVATAR_TYPE = "/ucenter/userRelation/getAvatarType";

    /**
     * Distinct from ACTIVE_FRAME, which lives on the separate /ucenter/dress controller.
     */
    public static final String SET_AVATAR_FRAME = "/ucenter/userRelation/setAvatarFrame";

    /**
     * Another /ucenter/user action, alongside USER_INFO and CENTER_INFO; the mobile status paths
     * are under /ucenter/mobileVerify instead.
     */
    public static final String USER_STATUS = "/ucenter/user/getUserStatus";


    //用户背包_推荐列表 /gift/dressupShop/getRecommond
    public static final String DRESSUP_SHOP_RECOMMEND = "/gift/dressupShop/getRecommond";
    //首页分类替换后的推荐信息
    public static final String DRESSUP_SHOP_NEW = "/gift/dressupShop/getNew";
    //获取礼物 背包装扮商城列表
    public static final String DRESSUP_SHOP_INDEX = "/gift/dressupShop/index";
    //装扮背包
    public static final String DRESS_INDEX = "/ucenter/dress/index";

    //【用户背包】挂件背包分组 ucenter/dress/getUserDressType
    public static final String USER_DRESS_TYPE = "/ucenter/dress/getUserDressType";

    //【用户背包】是否有新获取的背包 /ucenter/dress/getUserNewDress
    public static final String USER_NEW_DRESS = "/ucenter/dress/getUserNewDress";
    //【用户背包】用户拥有的背包 分页 /ucenter/dress/getUserDress
    public static final String USER_DRESS = "/ucenter/dress/getUserDress";

    //【背包激活】激活边框 /ucenter/dress/activeFrame
    public static final String ACTIVE_FRAME = "/ucenter/dress/activeFrame";


    //【背包激活】激活座驾 /ucenter/dress/activeCar
    public static final String ACTIVE_CAR = "/ucenter/dress/activeCar";

    //【背包激活】激活勋章 /ucenter/dress/activeBadge
    public static final String ACTIVE_BADGE = "/ucenter/dress/activeBadge";


    //【我的背包】 用户支配类信息列表、包含勋章、热吻钥匙、牵手钥匙、头像框、座驾等 /ucenter/userPackage/getMyPackage
    public static final String MY_PACKAGE = "/ucenter/userPackage/getMyPackage";


    //【贵族】获取用户贵族信息 /ucenter/userNoble/getUserNobleList
    public static final String USER_NOBLE_LIST = "/ucenter/userNoble/getUserNobleList";

    //贵族续费页面
    public static final String NOBLE_PRICE = "/ucenter/userNoble/noblePrice";

    //激活购买贵族
    public static final String ACTIVE_NOBLE = "/ucenter/userNoble/activeNoble";

    //支付失败
    public static final String NOBLE_PAY_FAIL = "/ucenter/userNoble/payFail";

    //守护设置 /ucenter/userNoble/scoreProtect
    public static final String SCORE_PROTECT = "/ucenter/userNoble/scoreProtect";

    //隐身设置 /ucenter/userNoble/setStealth
    public static final String SET_STEALTH = "/ucenter/userNoble/setStealth";

    //【用户】获取遇见自动回复信息 /ucenter/autoResponse/getAutoResponseInfo
    public static final String AUTO_RESPONSE_INFO = "/ucenter/autoResponse/getAutoResponseInfo";
    //【用户】修改遇见自动回复 /ucenter/autoResponse/modifyAutoResponseInfo
    public static final String MODIFY_AUTO_RESPONSE_INFO = "/ucenter/autoResponse/modifyAutoResponseInfo";

    //【用户】获取遇见自动回复图片上传Token /ucenter/autoResponse/getAutoResponseUploadToken
    public static final String AUTO_RESPONSE_UPLOAD_TOKEN = "/ucenter/autoResponse/getAutoResponseUploadToken";


    //黑名单列表
    public static final String BLACK_LIST = "/ucenter/reportBlack/getUserBlackList";
    // 设置和取消 黑名单
    public static final String SET_BLACK = "/ucenter/reportBlack/setBlack";

    //获取手机状态  "/ucenter/mobileVerify/getMobileStatus";
    public static final String MOBILE_STATUS = "ucenter/mobileVerify/getMobileStatus";

    //【用户】绑定手机号 /ucenter/mobileVerify/bindingMobile
    public static final String VERIFY_BINDING_MOBILE = "/ucenter/mobileVerify/bindingMobile";


    //判断第三方绑定手机状态
    public static final String BINDING_MOBILE_THIRD = "/ucenter/mobileVerify/bindingMobileThird";

    //获取第三方手机绑定状态
    public static final String MOBILE_STATUS_THIRD = "/ucenter/mobileVerify/getMobileStatusThird";


    //用户背包_入驻商家
    public static final String DRESSUP_SHOP_AVAILABLE_LIST = "/gift/dressupShop/getAvailableList";

    //用户背包_可赠送好友列表
    public static final String MUTUAL_FOLLOW_LIST = "/ucenter/follow/mutualFollowList";

    //用户背包_购买勋章
    public static final String BUY_BADGE = "/gift/dressupShop/buyBadge";

    //用户背包_购买座驾
    public static final String BUY_CAR = "/gift/dressupShop/buyCar";

    //用户背包_购买边框
    public static final String BUY_FRAME = "/gift/dressupShop/buyFrame";

    //用户背包_全部入驻商城
    public static final String DRESSUP_SHOP_ALL_LIST = "/gift/dressupShop/getAllList";
    //用户背包_库存上新
    public static final String DRESSUP_SHOP_STOCK_LIST = "/gift/dressupShop/getStockList";


    //获取服务中后台配置客服 /common/appConf/getCustomerService
    public static final String CUSTOMER_SERVICE = "/common/appConf/getCustomerService";

    //用户反馈 /ucenter/reportBlack/userFeedBack
    public static final String USER_FEEDBACK = "/ucenter/reportBlack/userFeedBack";
}
