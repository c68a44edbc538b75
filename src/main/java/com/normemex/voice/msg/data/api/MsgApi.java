/*
 * Declares the message module's Retrofit endpoints. Each method returns an RxJava Observable
 * wrapping the server's BaseResponse, and the request is sent when the Observable is subscribed.
 * GET methods put their arguments in the query string, while the two POST methods are form-encoded
 * and send theirs as form fields.
 */
package com.normemex.voice.msg.data.api;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.FollowStateEntity;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.data.model.RelationInfoEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.msg.data.model.FollowerDynamicCount;
import com.normemex.voice.msg.data.model.NoticeHistoryEntity;
import com.normemex.voice.msg.data.model.TeaseEntity;
import com.normemex.voice.msg.data.model.TruthQuestionEntity;
import com.normemex.voice.msg.data.model.UnreadLatestNotice;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MsgApi {


    /**
     * Every path starts with a slash, so Retrofit resolves it from the root of the base URL's
     * host.
     */
    @GET(ApiPaths.USER_SIGN_PATH)
    Observable<BaseResponse<UserEntity>> getUserSign();


    // 获取通知列表
    @GET(ApiPaths.NOTICE_LIST_PATH)
    Observable<BaseResponse<List<NoticeHistoryEntity>>> getNoticeList(@Query("page") int page,@Query("noticeType") int noticeType);

    @FormUrlEncoded
    @POST(ApiPaths.ROOM_LOCK_STATUS_PATH)
    Observable<BaseResponse<LockStatusEntity>> getRoomLockStatus(@Field("rid") String roomId);


    /**
     * Declared with a raw BaseResponse and no payload type. The int arguments are always sent,
     * while null String arguments are left out of the query.
     */
    @GET(ApiPaths.HANDLE_RELATION_PATH)
    Observable<BaseResponse> handleRelationChange(@Query("user_s") String types, @Query("r_type") int handler, @Query("apply_id") String code, @Query("confirm") int confirm);

    @FormUrlEncoded
    @POST(ApiPaths.VERIFY_ROOM_LOCK_PATH)
    Observable<BaseResponse> verifyRoomLock(@Field("rid") String roomId, @Field("pass") String password);

    @GET(ApiPaths.NEW_NOTICE_COUNT_PATH)
    Observable<BaseResponse<UnreadLatestNotice>> getNewNoticeCount();


    /**
     * This call, getCommonPhrases and getTruthPhrases use literal paths instead of ApiPaths
     * constants.
     */
    @GET("/ucenter/follow/getFollowStatus")
    Observable<BaseResponse<FollowStateEntity>> getFollowStatus(@Query("followuid") String uid);

    // 获取关注用户动态数
    @GET(ApiPaths.FOLLOW_LIST_COUNT_PATH)
    Observable<BaseResponse<FollowerDynamicCount>> getFollowDynamicCount();

    @GET("/chara/userLabel/getCommonPhrase")
    Observable<BaseResponse<List<String>>> getCommonPhrases(@Query("token") String token);


    //撩人话术
    @GET(ApiPaths.TEASE_PATH)
    Observable<BaseResponse<TeaseEntity>> getTease();

    //真心话题目
    @GET("/chara/userLabel/getTruthPhrase")
    Observable<BaseResponse<TruthQuestionEntity>> getTruthPhrases(@Query("token") String token);

    //匹配话题
    @GET(ApiPaths.CHOOSE_TOPIC_PATH)
    Observable<BaseResponse<List<String>>> chooseTopic();


    @GET(ApiPaths.USER_INFO_PATH)
    Observable<BaseResponse<UserEntity>> getUserInfo(@Query("uid") String uid);

    /**
     * 用户关系判断
     */
    @GET(ApiPaths.RELATION_WITH_PATH)
    Observable<BaseResponse<RelationInfoEntity>> getRelationWith(@Query("user_s") String uid);

}
