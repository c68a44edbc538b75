/*
 * Declares the HTTP endpoints that BaseRepository turns into a Retrofit service. GET methods send
 * their arguments as query parameters, and POST methods, marked form-encoded, send them as form
 * fields. Most calls return an RxJava Observable of BaseResponse, whose request starts on
 * subscription. unlock instead returns a raw Call<ResponseBody> for the same path as
 * verifyRoomLock, which the caller must execute or enqueue itself.
 */
package com.normemex.voice.data.api;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.CustomerServiceEntity;
import com.normemex.voice.common.data.model.FindFriendUserEntity;
import com.normemex.voice.common.data.model.FriendTabTitleEntity;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.data.model.RoomCategoryTitle;
import com.normemex.voice.data.model.AdvertiseEntity;
import com.normemex.voice.data.model.AppConfEntity;
import com.normemex.voice.data.model.DeviceActiveEntity;
import com.normemex.voice.data.model.FollowerDynamicCount;
import com.normemex.voice.data.model.RoomInfo;
import com.normemex.voice.data.model.RoomStatusEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service. Every method except verifyRoomLockCall returns an Observable-wrapped BaseResponse.
 */
public interface UnlockApi {

    @GET(ApiPaths.FOLLOW_LIST_COUNT)
    Observable<BaseResponse<FollowerDynamicCount>> getFollowCount();

    @GET(ApiPaths.USER_SLIDE_LIST)
    Observable<BaseResponse<FindFriendUserEntity>> getUserSlideList(@Query("page") int page);

    /**
     * Returns an untyped BaseResponse, so no payload type is declared; the same holds for
     * activateDevice and verifyRoomLock.
     */
    @GET(ApiPaths.MIC_VOICE_CHANGE)
    Observable<BaseResponse> changeMicVoice(@Query("rid") int id, @Query("mute") int mute);

    @FormUrlEncoded
    @POST(ApiPaths.ROOM_LOCK_STATUS)
    Observable<BaseResponse<LockStatusEntity>> getRoomLockStatus(@Field("rid") String rid);

    @FormUrlEncoded
    @POST(ApiPaths.DEVICE_ACTIVE)
    Observable<BaseResponse> activateDevice(
            @Field("channel") String channel,
            @Field("sub_channel") String subChannel,
            @Field("os") int os,
            @Field("mid") String mid,
            @Field("time") long time);

    /**
     * Sends more device identifiers than activateDevice and gets a DeviceActiveEntity back.
     * Retrofit omits null field values from the form body, so absent identifiers are not sent at
     * all.
     */
    @FormUrlEncoded
    @POST(ApiPaths.DEVICE_REPORT)
    Observable<BaseResponse<DeviceActiveEntity>> reportDevice(
            @Field("channel") String channel,
            @Field("sub_channel") String subChannel,
            @Field("os") int os,
            @Field("mid") String mid,
            @Field("idfa") String idfa,
            @Field("android_id") String androidId,
            @Field("imei") String imei,
            @Field("mac") String mac,
            @Field("oaid") String oaid);

    /**
     * A Call can be executed only once; a repeated request needs clone().
     */
    @FormUrlEncoded
    @POST(ApiPaths.ROOM_LOCK_VERIFY)
    Call<ResponseBody> unlock(@Field("rid") String rid, @Field("pass") String pass);

    /**
     * 获取系统推荐的房间号
     *
     * @return 房间
     */
    @GET(ApiPaths.RECOMMEND_ROOM)
    Observable<BaseResponse<RoomInfo>> getRecommendRoom();

    /**
     * The room id is sent as the rid query parameter, so rid=1024 becomes ?rid=1024 on the path.
     */
    @GET(ApiPaths.PASTE_ROOM)
    Observable<BaseResponse<RoomInfo>> getPasteRoom(@Query("rid") int rid);

    @FormUrlEncoded
    @POST(ApiPaths.ROOM_LOCK_VERIFY)
    Observable<BaseResponse> verifyRoomLock(
            @Field("rid") String rid,
            @Field("pass") String pass);

    /**
     * 获取所有房间分类
     */
    @GET(ApiPaths.ROOM_CATEGORY)
    Observable<BaseResponse<List<RoomCategoryTitle>>> getRoomCategories();

    @GET(ApiPaths.ROOM_STATUS)
    Observable<BaseResponse<RoomStatusEntity>> getRoomStatus(@Query("rid") int rid);

    @GET(ApiPaths.TAB_LIST)
    Observable<BaseResponse<List<FriendTabTitleEntity>>> getFriendTabs();

    /**
     * 获取开屏页配置的广告页
     */
    @GET(ApiPaths.AD_OPEN)
    Observable<BaseResponse<List<AdvertiseEntity>>> getOpenAppAds();

    /**
     * 获取APP相关配置信息
     */
    @GET(ApiPaths.SERVER_CONFIG)
    Observable<BaseResponse<AppConfEntity>> getServerConfig();

    @GET(ApiPaths.OFFICIAL_DATA)
    Observable<BaseResponse<CustomerServiceEntity>> getOfficialCustomerService();
}
