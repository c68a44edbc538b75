package com.normemex.voice.livehall.data.api;

import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.data.model.RoomCategoryTitle;
import com.normemex.voice.livehall.data.model.BroadcastStartEntity;
import com.normemex.voice.livehall.data.model.BuildRoomServerEntity;
import com.normemex.voice.livehall.data.model.HallBannerEntity;
import com.normemex.voice.livehall.data.model.HallBannerGiftIconEntity;
import com.normemex.voice.livehall.data.model.HomeIndexEntity;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;
import com.normemex.voice.livehall.data.model.HotRoomEntity;
import com.normemex.voice.livehall.data.model.MatchResultEntity;
import com.normemex.voice.livehall.data.model.RandomTitleEntity;
import com.normemex.voice.livehall.data.model.RoomOnLineEntity;
import com.normemex.voice.livehall.data.model.SetRoomInfoEntity;
import com.normemex.voice.livehall.data.model.SignInDataEntity;
import com.normemex.voice.livehall.data.model.SignInResultEntity;
import com.normemex.voice.livehall.data.model.TaskDataEntity;
import com.normemex.voice.livehall.data.model.UserActivityStatusEntity;
import com.normemex.voice.livehall.data.model.XwRoomListEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 直播大厅接口
 */
public interface RoomApi {

    /*-----------------------房间相关-----------------------*/

    /**
     * 获取匹配音浪在线人员接口
     */
    @GET(RoomApiUrls.ONLINE_LIST_URL)
    Observable<BaseResponse<List<RoomOnLineEntity>>> fetchOnlineList(@Query("page") int page, @Query("sex") int gender);

    /**
     * 获取房间列表推荐首页接口
     */
    @GET(RoomApiUrls.RECOMMEND_INDEX_URL)
    Observable<BaseResponse<List<HomeRoomEntity>>> fetchRecommendIndex();

    /**
     * 获取房间首页数据
     *
     * @param roomType 房间类型
     */
    @GET(RoomApiUrls.ROOM_INDEX_URL)
    Observable<BaseResponse<HomeIndexEntity>> fetchHomeIndex(@Query("roomType") int roomType);

    /**
     * 获取所有关注主播房间接口
     *
     * @param type     类型
     * @param pageSize 每页数量
     * @param page     当前页码
     */
    @GET(RoomApiUrls.ALL_FOLLOW_URL)
    Observable<BaseResponse<HomeIndexEntity>> fetchFollowRooms(@Query("type") int type, @Query("pagesize") int pageSize,
                                                      @Query("page") int page);

    /**
     * 获取用户自建房间
     *
     * @param roomType 房间类型
     * @param page     页码
     */
    @GET(RoomApiUrls.USER_ROOM_LIST_URL)
    Observable<BaseResponse<List<XwRoomListEntity>>> fetchUserRoomList(@Query("roomType") int roomType, @Query("page") int page);

    /**
     * 设置匹配音浪性别接口
     *
     * @param sex 匹配性别
     */
    @GET(RoomApiUrls.SET_MATCH_URL)
    Observable<BaseResponse> setMatch(@Query("sex") String sex);

    /**
     * 获取匹配音浪匹配结果接口
     */
    @GET(RoomApiUrls.MATCH_RESULT_URL)
    Observable<BaseResponse<MatchResultEntity>> fetchMatchResult();

    /**
     * 匹配心跳接口
     */
    @GET(RoomApiUrls.HEART_BEAT_URL)
    Observable<BaseResponse<HotRoomEntity>> heartBeat();

    /**
     * 获取热门房间接口
     */
    @GET(RoomApiUrls.HOT_ROOM_URL)
    Observable<BaseResponse<HotRoomEntity>> fetchHotRoom();

    /**
     * 获取推荐房间列表接口
     *
     * @param type        房间类型
     * @param pageSize    每页分页数量
     * @param currentPage 当前分页
     */
    @GET(RoomApiUrls.RECOMMEND_ROOM_URL)
    Observable<BaseResponse<List<HomeRoomEntity>>> getRecommendRooms(@Query("roomType") int type,
                                                                 @Query("pagesize") int pageSize, @Query("page") int currentPage);

    /**
     * 获取主播自己房间列表接口
     */
    @GET(RoomApiUrls.HOST_ROOM_LIST_URL)
    Observable<BaseResponse<List<HomeRoomEntity>>> fetchHostRooms();

    /**
     * 房间是否加锁
     *
     * @param rid 房间id(roomid)
     */
    @FormUrlEncoded
    @POST(RoomApiUrls.IS_LOCK_URL)
    Observable<BaseResponse<LockStatusEntity>> getLockStatus(@Field("rid") String rid);

    /**
     * 验证房间密码正确性
     *
     * @param rid      房间id
     * @param password 验证密码
     */
    @FormUrlEncoded
    @POST(RoomApiUrls.VERIFY_LOCK_URL)
    Observable<BaseResponse> verifyLock(@Field("rid") String rid, @Field("pass") String password);

    /**
     * 房间搜索
     *
     * @param key  查询字符串
     * @param type 类型
     * @param page 页码
     */
    @GET(RoomApiUrls.SEARCH_URL)
    Observable<BaseResponse<List<HomeRoomEntity>>> searchRooms(@Query("key") String key, @Query("type") int type, @Query("page") int page);

    /**
     * 获取房间直播信息
     *
     * @param rid 房间id
     */
    @GET(RoomApiUrls.ROOM_LIVE_INFO_URL)
    Observable<BaseResponse<BroadcastStartEntity>> fetchRoomLiveInfo(@Query("rid") int rid);

    /**
     * 获取开播房间标签接口
     */
    @GET(RoomApiUrls.USER_ROOM_TAG_LIST_URL)
    Observable<BaseResponse<BuildRoomServerEntity>> fetchUserRoomTags();

    /**
     * 获取房间介绍随机标题接口
     *
     * @param tag 房间标签
     */
    @FormUrlEncoded
    @POST(RoomApiUrls.RAND_TITLE_URL)
    Observable<BaseResponse<RandomTitleEntity>> fetchRandomTitle(@Field("tag") String tag);

    /**
     * 开播接口
     *
     * @param tag   房间标签
     * @param title 房间名称
     */
    @FormUrlEncoded
    @POST(RoomApiUrls.OPEN_LIVE_URL)
    Observable<BaseResponse<SetRoomInfoEntity>> openLive(@Field("tag") String tag, @Field("title") String title);

    /**
     * 获取房间分类
     */
    @GET(RoomApiUrls.ROOM_CLASS_URL)
    Observable<BaseResponse<List<RoomCategoryTitle>>> fetchRoomClasses();

    /**
     * 获取这个分类下的所有房间
     *
     * @param page      页码
     * @param pageSize  每页数量
     * @param roomClass 房间分类ID
     */
    @GET(RoomApiUrls.ROOM_CLASS_LIST_URL)
    Observable<BaseResponse<List<HomeRoomEntity>>> fetchRoomClassList(@Query("page") int page, @Query("pagesize") int pageSize, @Query("room_class") int roomClass);

    /**
     * 获取首页房间tab列表
     *
     * @param tab      tab类型
     * @param page     页码
     * @param pageSize 每页数量
     */
    @GET(RoomApiUrls.ROOM_TAB_LIST_URL)
    Observable<BaseResponse<HomeIndexEntity>> fetchRoomTabList(@Query("tab") int tab, @Query("page") int page, @Query("pagesize") int pageSize);

    /**
     * 获取大厅轮播图
     */
    @GET(RoomApiUrls.BANNER_LIST_URL)
    Observable<BaseResponse<List<HallBannerEntity>>> fetchBanners();

    /**
     * 音浪轮播图
     */
    @GET(RoomApiUrls.VOICE_BANNER_LIST_URL)
    Observable<BaseResponse<List<HallBannerEntity>>> fetchVoiceBanners();

    /**
     * 获取平台魅力榜
     *
     * @param type 榜单类型
     * @param page 页码
     * @param size 每页数量
     */
    @GET(RoomApiUrls.CHARM_RANK_URL)
    Observable<BaseResponse<HallBannerGiftIconEntity>> fetchPlatCharmRank(@Query("type") String type, @Query("page") int page, @Query("size") int size);

    /**
     * 设置隐身
     *
     * @param is_stealth 是否开启隐身
     */
    @GET(RoomApiUrls.SET_STEALTH_URL)
    Observable<BaseResponse> setStealth(@Query("is_stealth") int is_stealth);

    /*------------------------任务中心-----------------------*/

    /**
     * 获取用户任务的列表
     */
    @GET(RoomApiUrls.TASK_LIST_URL)
    Observable<BaseResponse<TaskDataEntity>> getTaskList();

    /**
     * 获取用户签到信息
     */
    @GET(RoomApiUrls.SIGN_INFO_URL)
    Observable<BaseResponse<SignInDataEntity>> getSignInData();

    /**
     * 领取任务奖励接口
     *
     * @param task_id 任务ID
     */
    @FormUrlEncoded
    @POST(RoomApiUrls.RECEIVE_TASK_REWARD_URL)
    Observable<BaseResponse> getSignInStatus(@Field("task_id") String task_id);

    /**
     * 签到接口
     */
    @GET(RoomApiUrls.SIGN_URL)
    Observable<BaseResponse<SignInResultEntity>> signIn();

    /**
     * 补签接口
     *
     * @param week 补签的星期
     */
    @GET(RoomApiUrls.REP_SIGN_IN_URL)
    Observable<BaseResponse<SignInResultEntity>> claimSignInReward(@Query("week") String week);

    /**
     * 获取用户余额信息接口
     */
    @GET(RoomApiUrls.GOLD_URL)
    Observable<BaseResponse<BalanceData>> getBalance();

    /**
     * 获取用户活动状态
     */
    @GET(RoomApiUrls.USER_ACTIVITY_STATUS_URL)
    Observable<BaseResponse<UserActivityStatusEntity>> fetchUserActivityStatus();

}
