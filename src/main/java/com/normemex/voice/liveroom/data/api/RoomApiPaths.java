/*
 * Holds the endpoint paths and a few absolute base URLs used by the live room, grouped by area:
 * brainstorm tasks, rankings, mic seats, room management, games, gifts and red packets, music,
 * collections and backgrounds. Every member is a public static final String set from a literal, so
 * each one is a compile-time constant. That lets annotation values such as Retrofit's @GET use
 * them, as RoomApiService does. The class has no state and no methods, and callers read the fields
 * directly. Some constants hold identical text, and each must be edited on its own.
 */
package com.normemex.voice.liveroom.data.api;

/**
 * Retrofit resolves a path that begins with a slash from the host root of the client's base URL,
 * so any path segment in that base URL is not kept for such paths.
 */
public class RoomApiPaths {

    //头脑风暴任务列表
    public static final String getTaskListPath = "/anchorExcitation/strikeTask/getTaskList";
    //获取头脑风暴计时列表
    public static final String getUserHitchhikeListPath = "/anchorExcitation/strikeUser/getUserHitchhikeList";
    //取消当前待选择的用户计时
    public static final String delUserHitchhikePath = "/anchorExcitation/strikeUser/delUserHitchhike";
    //向房间指定头脑风暴用户进行计时
    public static final String saveUserHitchhikePath = "/anchorExcitation/strikeUser/saveUserHitchhike";
    //领取头脑风暴任务奖励
    public static final String receiveTaskRewardPath = "/anchorExcitation/strikeTask/receiveTaskReward";
    //头脑风暴麦上的用户列表
    public static final String getStrikeUserListPath = "/anchorExcitation/strikeUser/getUserList";
    //头脑风暴随机挑选麦上的一个人进行计时
    public static final String getRandHitchhikePath = "/anchorExcitation/strikeUser/getRandHitchhike";
    //房间内的热度值
    public static final String getRoomHotRankPath = "/room/roomHotrank/getRoomHotRank";
    //获取房间内周 热度
    public static final String getRoomHotRankWeekPath = "/room/roomHotrank/getRoomHotRankWeek";
    //获取房间内月热度榜单
    public static final String getRoomHotRankMonthPath = "/room/roomHotrank/getRoomHotRankMonth";
    //获取房间内的 魅力值 榜单
    public static final String getRoomCharmRankPath = "/room/RoomCharmRank/getRoomCharmRank";
    //魅力值 周榜
    public static final String getRoomCharmRankWeekPath = "/room/RoomCharmRank/getRoomCharmRankWeek";
    //魅力值 月榜
    public static final String getRoomCharmRankMonthPath = "/room/RoomCharmRank/getRoomCharmRankMonth";
    // 相互关注用户列表
    public static final String mutualFollowListPath = "/ucenter/follow/mutualFollowList";
    //获取房间管理员列表
    public static final String getManagerListPath = "/room/roomManage/getManagerList";
    //获取房间主持人列表
    public static final String getRoomHostListPath = "/room/roomHost/getRoomHostList";

    //房间内游戏
    //房间内游戏用户的排行
    public static final String getGameUserRankListPath = "/game/grapHatGame/getGameUserRankList";
    //免费类型礼物数据
    public static final String getFreeListPath = "/gift/giftList/getFreeList";
    //房间内的麦位信息
    public static final String getMicListPath = " /usermic/voiceMic/getMicList";
    //房间内的用户点击 上麦 麦位
    public static final String upMicPath = "/usermic/voiceMic/upmic";
    //下麦
    public static final String downMicPath = "/usermic/voiceMic/downMic";
    //申请上麦
    public static final String applyMicPath = "/usermic/voiceMic/applyMic";
    //手动换麦
    public static final String changeMicSitePath = "/usermic/voiceMic/changeMicSite";
    //获取某个用户的基本信息
    public static final String getUserInfoPath = "/ucenter/user/getUserInfo";
    //上麦申请列表
    public static final String applyListPath = "/usermic/voiceMic/applyList";
    //单个麦位开启闭麦
    public static final String changeMicVoicePath = "/usermic/voiceMic/changeMicVoice";
    //单个麦位开启静音
    public static final String setMicMutePath = "/usermic/voiceMic/setMicMute";


    /**
     * Unlike the path constants around it, this is a full scheme-and-host address, and it ends
     * without a slash. No other constant in this class is built from it.
     */
    public static final String apiBaseUrl = "http://api.liveroom.example";
    //魅力值和任务 接口
    public static final String trueLoveTaskListPath = "/room/trueLove/taskList";
    //分享 房间数据
    public static final String shareSockPath = "/room/roomLive/shareSock";
    //获取 当前的魅力值排行
    public static final String getTrueLoveCharmRankPath = "/room/trueLove/getCharmRank";
    //开启加密直播间密码
    public static final String setRoomLockPath = "/room/roomLock/setRoomLock";
    //关闭密码
    public static final String unsetRoomLockPath = "/room/roomLock/unsetRoomLock";
    //验证房间密码
    public static final String verifyRoomLockPath = "/room/roomLock/verifyRoomLock";

    /*region Game*/
    //抢帽子 游戏状态 ..
    public static final String setGrapHatGameStatusPath = "/game/grapHatGame/setGameStatus";
    //获取所有游戏预加载的动画资源
    public static final String getAnimationPath = "/common/appResource/getAnimation";
    //抢帽子 心动游戏
    public static final String setGrapHatHeartBeatGuestPath = "/game/grapHatGame/setHeartBeatGuest";
    //战队PK兼夺帽子 设置游戏状态
    public static final String setTeamWarGameStatusPath = "/game/teamWarGame/setGameStatus";
    // 用户动态预览列表
    public static final String getUserPreviewListPath = "/dynamic/dynamicList/getUserPreviewList";
    //私人礼物墙
    public static final String getGiftWallUserViewListPath = "/gift/giftWall/getUserViewList";
    //私人礼物墙
    public static final String getMyWallPath = "/gift/giftWall/getMyWall";

    /*endregion*/
    //取消房间管理员
    public static final String cancelRoomManagerPath = "/room/roomManage/cancleRoomManager";
    //查看房间管理员信息
    public static final String getRoomManageInfoPath = "/room/roomManage/getRoomManageInfo";
    //上传图片
    public static final String uploadPhotoPath = "/common/uploadImage/uploadPhoto";
    //房间自动上麦设置
    public static final String setRoomAutoMicPath = "/usermic/voiceMic/setRoomAutoMic";
    //锁定 解锁 麦位
    public static final String lockMicPath = "/usermic/voiceMic/lockMic";
    //锁定所有 麦位
    public static final String lockAllMicPath = "/usermic/voiceMic/lockAllMic";
    //解锁所有麦位
    public static final String unlockAllMicPath = "/usermic/voiceMic/unlockAllMic";
    //查询房间内的用户
    public static final String getRoomUserMicPath = "/usermic/voiceMic/getRoomUser";
    //邀请上麦
    public static final String inviteUpMicPath = "/usermic/voiceMic/inviteUpMic";
    //设置房间 聊天室权限
    public static final String setRoomChatTypePath = "/room/roomSet/setRoomChatType";
    //查询麦位信息
    public static final String getMicStatusPath = "/usermic/voiceMic/getMicStatus";
    //操作用户麦位
    public static final String operateUserMicPath = "/usermic/voiceMic/operateUserMic";
    //取消麦位
    public static final String cancelMicPath = "/usermic/voiceMic/calcleMic";
    //主播操作 申请下麦
    public static final String applyDownMicPath = "/usermic/voiceMic/applyDownMic";
    //申请踢下麦
    public static final String applyKickMicPath = "/usermic/voiceMic/applyKickMic";
    //同意上麦
    public static final String allowUpMicPath = "/usermic/voiceMic/allowUpMic";
    //静音
    public static final String setUserMutePath = "/usermic/voiceMic/setUserMute";
    //反馈静音
    public static final String responseMutePath = "/usermic/voiceMic/reaponseMute";
    //添加管理员
    public static final String addRoomManagerPath = "/room/roomManage/addRoomManager";
    //添加房间主持人
    public static final String setRoomHostPath = "/room/roomHost/setRoomHost";
    //删除房间主持人
    public static final String removeRoomHostPath = "/room/roomHost/removeRoomHost";
    //添加关注
    public static final String addFollowUserPath = "/ucenter/follow/addFollow";
    //取消关注
    public static final String cancelFollowPath = "/ucenter/follow/cancleFollow";
    //踢出房间
    public static final String kickUserPath = "room/roomRight/kickUser";
    //禁言
    public static final String banSpeakPath = "/room/roomRight/banSpeak";
    //举报模块
    public static final String reportUserPath = "/ucenter/reportBlack/reportUser";
    /**
     * Has the same text as cancelRoomManagerPath, so both constants reach one endpoint. Editing
     * either one leaves the other unchanged.
     */
    public static final String cancelRoomManagerAltPath = "/room/roomManage/cancleRoomManager";
    //退出房间
    public static final String leaveRoomPath = "/room/roomLive/leaveRoom";
    /**
     * Has the same text as reportUserPath. The two are independent constants, so each one has to
     * be edited separately.
     */
    public static final String reportUserAltPath = "/ucenter/reportBlack/reportUser";
    /**
     * Starts a run of paths under the /room/trueLove prefix, which is also used by
     * trueLoveTaskListPath, getTrueLoveCharmRankPath and the guard-card paths further down.
     */
    public static final String buyTrueLovePath = "/room/trueLove/buyTrueLove";
    public static final String getTrueLoveInfoPath = "/room/trueLove/getTrueLoveInfo";
    public static final String setRepresentPath = "/room/trueLove/setRepresent";
    public static final String fansRankListPath = "/room/trueLove/fansRankList";
    public static final String editFanTitlePath = "/room/trueLove/editFanTitle";
    /**
     * Uses an /api/user prefix, unlike the /ucenter/user prefix of getUserInfoPath and
     * getUserInfoInRoomPath. The two getCharmRank paths in this class are different strings.
     */
    public static final String getUserCharmRankPath = "/api/user/getCharmRank";

    //info
    public static final String getUserInfoInRoomPath = "/ucenter/user/getUserInfoInRoom";

    //礼物图片地址
    public static final String giftImageBaseUrl = "http://upload.liveroom.example/resource/mobile/image/gift/mgift";

    //游戏配置
    public static final String overGamePath = "/game/teamWarGame/overGame";
    /**
     * setSwitch and getPkSwitch share the /game/teamWarGame prefix with overGamePath,
     * setTeamWarGameStatusPath and the team-war paths declared later.
     */
    public static final String setSwitchPath = "/game/teamWarGame/setSwitch";
    public static final String getPkSwitchPath = "/game/teamWarGame/getPkSwitch";
    //房间一键设置
    public static final String roomClearPath = "/room/roomLock/roomClear";
    //收藏配置
    public static final String collectListPath = "/ucenter/collect/collectList";
    /**
     * addCollect, cancleCollect and isCollect sit beside collectListPath under /ucenter/collect.
     * The segments are sent exactly as spelled here.
     */
    public static final String addCollectPath = "/ucenter/collect/addCollect";
    public static final String cancelCollectPath = "/ucenter/collect/cancleCollect";
    public static final String isCollectPath = "/ucenter/collect/isCollect";
    /**
     * Shares the /common/uploadImage prefix with uploadPhotoPath, even though it is declared
     * inside the collection block.
     */
    public static final String getImageUploadTokenPath = "/common/uploadImage/getImageUploadToken";

    /**
     * Another /usermic/voiceMic path, the prefix shared by the seat endpoints declared earlier,
     * such as upMicPath, lockMicPath and applyListPath.
     */
    public static final String micSyncPath = "/usermic/voiceMic/micSync";

    //音乐接口
    //申请推荐
    public static final String applyRecommendMusicPath = "/music/uploadMusic/applyRecommendMusic";
    //推荐音乐列表
    public static final String recommendMusicListPath = "/music/musicList/recommendMusicList";
    //搜索音乐
    public static final String searchMusicPath = "/music/musicList/search";
    //音乐举报
    public static final String addReportMusicPath = "/music/reportMusic/addReportMusic";

    //房间内游戏
    public static final String getDartsDataPath = "/game/common/getDartsData";

    //房间内红包
    public static final String sendRoomPackPath = "/gift/redPack/sendRoomPack";
    //红包列表
    public static final String getRoomRedPackListPath = "/gift/redPack/getRoomRedPackList";
    //抢红包
    public static final String grabRedPackPath = "/gift/redPack/grabRedPack";
    //红包详情
    public static final String getRedPackInfoPath = "/gift/redPack/getRedPackInfo";
    //活动庆典红包 列表
    public static final String getActPackagePath = "/gift/redPack/getActPackage";
    //抢活动庆典红包
    public static final String grabActPackagePath = "/gift/redPack/grabActPackage";

    //进房间前的静态配置接口
    public static final String enterRoomConfPath = "/common/appConf/enterRoomConf";

    //查询余额
    public static final String getBalancePath = "ucenter/user/getBalance";

    //获取游戏 结果接口
    public static final String getTeamfightDownPath = "/game/teamWarGame/getTeamfightDown";

    // 守护卡
    public static final String getGuardCardPath = "/room/trueLove/getGuardCard";
    /**
     * Paired with getGuardCardPath under the guard-card heading. Both use the /room/trueLove
     * prefix, like buyTrueLovePath.
     */
    public static final String guardBuyTrueLovePath = "/room/trueLove/guardBuyTrueLove";
    /**
     * Declared in the guard-card block, but it uses the /room/roomLive prefix of enterRoomPath and
     * leaveRoomPath.
     */
    public static final String getCurrGiftRanksPath = "/room/roomLive/getCurrGiftRanks";

    /**
     * The final segment is lowercase drawcard, unlike the camelCase segments of the other
     * teamWarGame paths. Path matching depends on the exact text, so the case must be kept as
     * written.
     */
    public static final String drawCardPath = "/game/teamWarGame/drawcard";

    /**
     * Both segments here are lowercase, guessriddle and setstatus, while getGuessDataPath below
     * keeps the same lowercase prefix with a camelCase last segment.
     */
    public static final String setGuessRiddleStatusPath = "/game/guessriddle/setstatus";
    //猜谜游戏数据
    public static final String getGuessDataPath = "/game/guessriddle/getGuessData";

    /**
     * The /activity/roompk prefix appears only in this constant within the class.
     */
    public static final String getPkDataPath = "/activity/roompk/getPkData";
    /**
     * Shares /gift/giftList with getFreeListPath, getGiftListPath and getStockGiftPath.
     */
    public static final String useCouponPath = "/gift/giftList/useCoupon";
    /**
     * Uses /gift/sendBarrage, a different prefix from the /gift/sendGift used by sendGiftPath and
     * sendMoreGiftPath.
     */
    public static final String sendBarragePath = "/gift/sendBarrage/send";
    /**
     * This path and the next two continue the /game/teamWarGame group, alongside drawCardPath and
     * getTeamfightDownPath.
     */
    public static final String getTeamWarRoomNamePath = "/game/teamWarGame/getRoomName";
    public static final String sendGauntletPath = "/game/teamWarGame/sendGauntlet";
    public static final String setRoomWarStatusPath = "/game/teamWarGame/setRoomWarStatus";


    /**
     * A full URL like giftImageBaseUrl, differing only in its svga segment. It ends without a
     * slash, so anything appended to it needs its own leading separator.
     */
    public static final String giftSvgaBaseUrl = "http://upload.liveroom.example/resource/mobile/svga/mgift";


    public static final String enterRoomPath = "/room/roomLive/enterRoom"; //加入房间
    /**
     * RoomApiService.getRoomToken writes this same path as a literal instead of referencing this
     * constant, so changing the value here does not change that request.
     */
    public static final String getRoomTokenPath = "/room/roomLive/getRoomToken"; //获取房间token
    public static final String getGiftListPath = "/gift/giftList/getGiftList"; //获取礼物
    public static final String getStockGiftPath = "/gift/giftList/getSotckGift"; //获取囤积礼物
    /**
     * Ends in the same getUserList segment as getStrikeUserListPath, but under the /room/roomLive
     * prefix. The two are different endpoints.
     */
    public static final String getRoomUserListPath = "/room/roomLive/getUserList"; //获取房间用户
    public static final String sendGiftPath = "/gift/sendGift/send";  //赠送礼物
    public static final String sendMoreGiftPath = "/gift/sendGift/sendMore"; //赠送多个礼物
    public static final String updateRoomTopicPath = "/room/roomTopic/updateRoomTopic"; //修改房间公告
    public static final String updateLiveTitlePath = "/room/roomTopic/updateLiveTitle"; //修改直播标题
    /**
     * RoomApiService.liveMic sends this path with type, str, rid, uid, location and province as
     * query parameters.
     */
    public static final String liveMicPath = "/usermic/liveMic/live"; //直播上麦
    /**
     * RoomApiService.heartLiveMic sends this path with str, rid and uid as query parameters.
     */
    public static final String heartLiveMicPath = "/usermic/liveMic/heartLive"; //直播心跳

    /**
     * The last segment, hourrankinfo, is all lowercase, and it has to stay exactly as written for
     * the path to match.
     */
    public static final String hourRankInfoPath = "/room/roomLive/hourrankinfo"; //小时榜单
    public static final String getRoomTopicPath = "/room/roomTopic/getRoomTopic"; //获取房间公告
    public static final String getTalkImagesPath = "/room/roomTalk/getTalkImages"; //获取表情包
    /**
     * Has the same text as addFollowUserPath. Both constants reach one endpoint but are edited
     * separately.
     */
    public static final String addFollowPath = "/ucenter/follow/addFollow"; //添加关注
    public static final String getFollowStatusPath = "/ucenter/follow/getFollowStatus"; //获取关注状态

    /**
     * Reading and setting use separate constants under the shared /room/roomVipSeat prefix.
     */
    public static final String getVipSeatPath = "/room/roomVipSeat/getVipSeat"; //获取贵宾席信息
    public static final String setVipSeatPath = "/room/roomVipSeat/setVipSeat"; //设置贵宾席

    /**
     * This path and the six after it share the /room/roomBackImg prefix, covering system images,
     * custom images, the room's current background and purchase.
     */
    public static final String getBackImgPath = "/room/roomBackImg/getBackImg"; //获取系统背景图列表
    public static final String getUserBackImgPath = "/room/roomBackImg/getUserBackImg"; //获取自定义背景图列表
    public static final String setRoomBackImgPath = "/room/roomBackImg/setRoomBackImg"; //使用系统背景图
    public static final String setCustomRoomBackImgPath = "/room/roomBackImg/setCustomRoomBackImg"; //使用自定义背景图
    public static final String delUserBackPath = "/room/roomBackImg/delUserBack"; //删除自定义背景图
    public static final String bugBackImgPath = "/room/roomBackImg/bugBackImg"; //购买背景图
    public static final String getRoomBackPath = "/room/roomBackImg/getRoomBack"; //获取房间背景图
}
