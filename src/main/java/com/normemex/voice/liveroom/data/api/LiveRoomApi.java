/*
 * Declares the HTTP calls the live-room feature makes to its backend. They cover entering and
 * leaving rooms, mic seats and muting, gifts and red packets, ranking lists, follow and collect,
 * room locks, background images, music, uploads and the room games. A caller gets an
 * implementation from Retrofit and calls a method. Retrofit turns each argument into a query
 * parameter (@Query) or a form field (@Field) and parses the reply into a BaseResponse whose type
 * argument is the expected payload. The interface holds no state. Several endpoints are reached by
 * more than one method with the same parameters, so those methods send identical requests.
 */
package com.normemex.voice.liveroom.data.api;

import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.BuyTrueLoveEntity;
import com.normemex.voice.common.data.model.FollowStateEntity;
import com.normemex.voice.common.data.model.QiniuTokenEntity;
import com.normemex.voice.common.data.model.RoomManageInfoEntity;
import com.normemex.voice.common.data.model.RoomNameEntity;
import com.normemex.voice.common.data.model.TrueLoveInfoEntity;
import com.normemex.voice.common.data.model.TrueLoveListEntity;
import com.normemex.voice.common.data.model.UploadFileEntity;
import com.normemex.voice.liveroom.data.model.AnchorChatNewUserHeaderEntity;
import com.normemex.voice.liveroom.data.model.AnchorHikeEntity;
import com.normemex.voice.liveroom.data.model.AnchorUserEntity;
import com.normemex.voice.liveroom.data.model.ApplyMicEntity;
import com.normemex.voice.liveroom.data.model.BeckoningListEntity;
import com.normemex.voice.liveroom.data.model.CharmListEntity;
import com.normemex.voice.liveroom.data.model.CharmRankingEntity;
import com.normemex.voice.liveroom.data.model.CollectEntity;
import com.normemex.voice.liveroom.data.model.EssenceSelectRoomEntity;
import com.normemex.voice.liveroom.data.model.ExpressionEntity;
import com.normemex.voice.liveroom.data.model.FensListEntity;
import com.normemex.voice.liveroom.data.model.GameStatusEntity;
import com.normemex.voice.liveroom.data.model.GiftEntity;
import com.normemex.voice.liveroom.data.model.GiftPreviewEntity;
import com.normemex.voice.liveroom.data.model.GiftWallListEntity;
import com.normemex.voice.liveroom.data.model.GuardBuyTrueEntity;
import com.normemex.voice.liveroom.data.model.GuardCardEntity;
import com.normemex.voice.liveroom.data.model.GuessDataEntity;
import com.normemex.voice.liveroom.data.model.HeartResultSvgaEntity;
import com.normemex.voice.liveroom.data.model.HourRankInfo;
import com.normemex.voice.liveroom.data.model.MicListEntity;
import com.normemex.voice.liveroom.data.model.MicMuteStatusEntity;
import com.normemex.voice.liveroom.data.model.MyManagerEntity;
import com.normemex.voice.liveroom.data.model.MyUserRoomBgEntity;
import com.normemex.voice.liveroom.data.model.OnLineUserInfoEntity;
import com.normemex.voice.liveroom.data.model.OnlineMusicEntity;
import com.normemex.voice.liveroom.data.model.PkTime;
import com.normemex.voice.liveroom.data.model.PublicChatEntity;
import com.normemex.voice.liveroom.data.model.RedPackDetail;
import com.normemex.voice.liveroom.data.model.RoomBgEntity;
import com.normemex.voice.liveroom.data.model.RoomCurrBgEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.RoomManagerInvateEntity;
import com.normemex.voice.liveroom.data.model.RoomRedPackEntity;
import com.normemex.voice.liveroom.data.model.RoomVipSeatEntity;
import com.normemex.voice.liveroom.data.model.SendGiftBackEntity;
import com.normemex.voice.liveroom.data.model.SendInviteEntity;
import com.normemex.voice.liveroom.data.model.SpringSportEntity;
import com.normemex.voice.liveroom.data.model.TopicEntity;
import com.normemex.voice.liveroom.data.model.TrueLoveTaskEntity;
import com.normemex.voice.liveroom.data.model.UseCouponEntity;
import com.normemex.voice.liveroom.data.model.UserInRoomEntity;
import com.normemex.voice.liveroom.data.model.UserInfoDynamicDataEntity;
import com.normemex.voice.liveroom.data.model.UserInfoEntity;
import com.normemex.voice.liveroom.data.model.WelfareRedPackResult;
import com.normemex.voice.liveroom.data.model.chat.LockMicResultEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.PKStatus;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Retrofit service for live-room endpoints. Each method builds one HTTP request; the host is the
 * base URL of the Retrofit instance that creates this interface. Paths that start with "/" replace
 * any path segment in that base URL, while paths without it resolve relative to it, so getBalance
 * and kickUser behave differently from the rest if the base URL ever gains a path. Most methods
 * return io.reactivex.Observable, so nothing is sent until the caller subscribes.
 */
public interface LiveRoomApi {

    @FormUrlEncoded
    @POST("/room/roomLock/roomClear")
    Observable<BaseResponse> clearRoom(@Field("rid") String rid);

    /**
     * Sends collectrid in the URL. cancelCollect sends the same parameter name in a form body, and
     * getCollect reads the current state, so the three together make up the collect toggle.
     */
    @GET("/ucenter/collect/addCollect")
    Observable<BaseResponse> addCollect(@Query("collectrid") String collectRid);

    @FormUrlEncoded
    @POST("/ucenter/collect/cancleCollect")
    Observable<BaseResponse> cancelCollect(@Field("collectrid") String collectRid);

    /**
     * The payload is parsed as CollectEntity. A raw BaseResponse elsewhere leaves the payload type
     * unspecified to the converter.
     */
    @GET("/ucenter/collect/isCollect")
    Observable<BaseResponse<CollectEntity>> getCollect(@Query("collectrid") String collectRid);

    @GET("/room/roomTalk/getTalkImages")
    Observable<BaseResponse<List<ExpressionEntity>>> getExpressions();

    /**
     * The payload is a list of lists, so the JSON data must be an array of arrays of gift objects.
     * roomType is sent as its decimal text, for example roomType=2.
     */
    @GET("/gift/giftList/getGiftList")
    Observable<BaseResponse<List<List<GiftEntity>>>> getGiftList(@Query("roomType") int roomType);

    /**
     * The state change is carried by a GET. Both ids go in the query string, for example
     * ?id=3&rid=1001.
     */
    @GET("/room/roomBackImg/setRoomBackImg")
    Observable<BaseResponse> setRoomBackImg(@Query("id") int id, @Query("rid") int rid);

    /**
     * Sends both offset and page. getOnlineUsersPaged reaches a different path and uses pagesize
     * instead of offset.
     */
    @GET("/room/roomLive/getUserList")
    Observable<BaseResponse<OnLineUserInfoEntity>> getOnlineUsers(@Query("rid") int rid, @Query("offset") int offset,
            @Query("page") int page);

    /**
     * All four values travel as form fields. send_rid is a room id separate from rid, and status
     * and is_agree are passed through as plain integers.
     */
    @FormUrlEncoded
    @POST("/game/teamWarGame/setRoomWarStatus")
    Observable<BaseResponse> submitSetting(@Field("rid") int rid, @Field("send_rid") int sendRid, @Field("status") int status,
            @Field("is_agree") int isAgree);

    /**
     * The payload type is itself BaseResponse, so the data field is parsed as a second wrapper.
     * num is a String here, while other seat calls take an int.
     */
    @GET("/usermic/voiceMic/inviteUpMic")
    Observable<BaseResponse<BaseResponse>> inviteUpMic(@Query("rid") int rid, @Query("userid") int userId,
            @Query("num") String num);

    /**
     * Posts status, rid, hint and answer to the guess-riddle status endpoint. Null hint or answer
     * values are left out of the form.
     */
    @FormUrlEncoded
    @POST("/game/guessriddle/setstatus")
    Observable<BaseResponse> submitTrueLoveResult(@Field("status") int status, @Field("rid") int rid, @Field("hint") String hint,
            @Field("answer") String answer);

    /**
     * num is a boxed Integer, so passing null makes Retrofit omit it. For example, applyMic(5,
     * null) requests ?rid=5 only.
     */
    @GET("/usermic/voiceMic/applyMic")
    Observable<BaseResponse> applyMic(@Query("rid") int rid, @Query("num") Integer num);

    /**
     * Sends a gift through seven query parameters. dstuid is a String, so it can carry whatever
     * target format the caller builds. The reply payload is SendGiftBackEntity.
     */
    @GET("/gift/sendGift/send")
    Observable<BaseResponse<SendGiftBackEntity>> submitRoomOperation(@Query("rid") int rid, @Query("dstuid") String dstUid,
            @Query("gid") int gid, @Query("count") int count, @Query("isstock") int isStock, @Query("os") int os,
            @Query("isrunway") int isRunway);

    /**
     * Reaches the sendMore path with the same parameters as submitRoomOperation plus is_all, and
     * parses the same SendGiftBackEntity reply.
     */
    @GET("/gift/sendGift/sendMore")
    Observable<BaseResponse<SendGiftBackEntity>> submitRoomOperationExt(@Query("rid") int rid, @Query("dstuid") String dstUid,
            @Query("gid") int gid, @Query("count") int count, @Query("isstock") int isStock, @Query("os") int os,
            @Query("isrunway") int isRunway, @Query("is_all") int isAll);

    /**
     * location and province are Strings that Retrofit omits when null, so a caller without
     * location data still sends type, str, rid and uid.
     */
    @GET("/usermic/liveMic/live")
    Observable<BaseResponse> updateRoomInfo(@Query("type") int type, @Query("str") String str, @Query("rid") int rid,
            @Query("uid") int uid, @Query("location") String location, @Query("province") String province);

    /**
     * Shares its path with getMicLockStatus. This variant sends state and type as Strings and no
     * uid.
     */
    @GET("/usermic/voiceMic/operateUserMic")
    Observable<BaseResponse> operateUserMicState(@Query("rid") int rid, @Query("state") String state,
            @Query("type") String type);

    /**
     * Form-posts title, content and tag for the room in rid. submitRoomNotice posts to a different
     * topic endpoint.
     */
    @FormUrlEncoded
    @POST("/room/roomTopic/updateRoomTopic")
    Observable<BaseResponse> submitRoomConfig(@Field("rid") int rid, @Field("title") String title,
            @Field("content") String content, @Field("tag") String tag);

    /**
     * Form-posts the report to reportUser. screenshot is a String field, not a file part.
     */
    @FormUrlEncoded
    @POST("/ucenter/reportBlack/reportUser")
    Observable<BaseResponse> reportUser(@Field("type") int type, @Field("report_uid") String reportUid,
            @Field("user_qq") String userQq, @Field("screenshot") String screenshot, @Field("reason") String reason);

    /**
     * Same path and the same five fields as reportUser, so equal arguments produce identical
     * requests.
     */
    @FormUrlEncoded
    @POST("/ucenter/reportBlack/reportUser")
    Observable<BaseResponse> submitRoomMember(@Field("type") int type, @Field("report_uid") String reportUid,
            @Field("user_qq") String userQq, @Field("screenshot") String screenshot, @Field("reason") String reason);

    /**
     * The payload is parsed as RoomInfoEntity. getRoomDetail, reportRoom and reportSilently parse
     * the same type from other paths.
     */
    @GET("/room/roomLive/enterRoom")
    Observable<BaseResponse<RoomInfoEntity>> enterRoom(@Query("rid") String rid);

    /**
     * Issues a GET to the true-love setRepresent path with uid and type in the query string.
     */
    @GET("/room/trueLove/setRepresent")
    Observable<BaseResponse> getTrueLoveRecord(@Query("uid") String uid, @Query("type") int type);

    /**
     * Hits the heartLive path with str, rid and uid. The liveMic/live call in updateRoomInfo sends
     * type, location and province on top of these.
     */
    @GET("/usermic/liveMic/heartLive")
    Observable<BaseResponse> postSilently(@Query("str") String str, @Query("rid") int rid, @Query("uid") int uid);

    /**
     * Shares the team-war setGameStatus endpoint family with submitSetting, but takes rid as a
     * String where submitSetting takes an int. gameLen and topic go into the form body.
     */
    @FormUrlEncoded
    @POST("/game/teamWarGame/setGameStatus")
    Observable<BaseResponse> submitTrueLoveAnswer(@Field("rid") String rid, @Field("status") int status,
            @Field("gameLen") int gameLen, @Field("topic") String topic);

    /**
     * All seven values travel in the form body. gid is a String here, while the gift-sending calls
     * take gid as an int.
     */
    @FormUrlEncoded
    @POST("/gift/redPack/sendRoomPack")
    Observable<BaseResponse> sendRedPacket(@Field("dstuid") String dstUid, @Field("rid") int rid, @Field("gid") String gid,
            @Field("count") int count, @Field("user_count") int userCount, @Field("amount") int amount,
            @Field("is_all") int isAll);

    /**
     * Posts only title and address. No rid field is sent.
     */
    @FormUrlEncoded
    @POST("/room/roomTopic/updateLiveTitle")
    Observable<BaseResponse> queryRoomData(@Field("title") String title, @Field("address") String address);

    /**
     * Passes userid, token and page as query parameters to the gift-wall endpoint and parses
     * GiftWallListEntity.
     */
    @GET("/gift/giftWall/getMyWall")
    Observable<BaseResponse<GiftWallListEntity>> getGiftWall(@Query("userid") String userId, @Query("token") String token,
            @Query("page") int page);

    /**
     * Sends back_id, price_id and rid, all as Strings, to the background-image purchase path.
     */
    @GET("/room/roomBackImg/bugBackImg")
    Observable<BaseResponse> sendGiftMessage(@Query("back_id") String backId, @Query("price_id") String priceId,
            @Query("rid") String rid);

    /**
     * Multipart request. img_path goes in the URL while each map entry becomes one part named by
     * its key, with the content type taken from its RequestBody. Retrofit rejects a null map, key
     * or value.
     */
    @Multipart
    @POST("/common/uploadImage/uploadPhoto")
    Observable<BaseResponse<List<UploadFileEntity>>> uploadFile(@Query("img_path") String imgPath,
            @PartMap Map<String, RequestBody> parts);

    /**
     * Returns a Call instead of an Observable, so nothing is sent until execute or enqueue runs.
     * The raw ResponseBody skips BaseResponse parsing, and OkHttp requires the caller to close it.
     */
    @FormUrlEncoded
    @POST("/music/uploadMusic/applyRecommendMusic")
    Call<ResponseBody> applyRecommendMusic(@Field("music_singer") String musicSinger,
            @Field("music_name") String musicName, @Field("duration") String duration, @Field("size") String size,
            @Field("key") String key, @Field("third") int third, @Field("type") int type);

    @GET("/room/roomBackImg/getUserBackImg")
    Observable<BaseResponse<MyUserRoomBgEntity>> getMyRoomBg();

    /**
     * Sends rid and parses the reply into HourRankInfo.
     */
    @GET("/room/roomLive/hourrankinfo")
    Observable<BaseResponse<HourRankInfo>> getHourRank(@Query("rid") int rid);

    /**
     * Applies an uploaded image, referenced by upload_id, as the background of room rid.
     */
    @GET("/room/roomBackImg/setCustomRoomBackImg")
    Observable<BaseResponse> setCustomRoomBackImg(@Query("upload_id") int uploadId, @Query("rid") int rid);

    /**
     * getRoomHotRank without a period suffix. getFans reaches the Month variant and getFollowers
     * the Week variant with the same three parameters.
     */
    @GET("/room/roomHotrank/getRoomHotRank")
    Observable<BaseResponse<FensListEntity>> getFensList(@Query("rid") int rid, @Query("page") int page,
            @Query("size") int size);

    /**
     * Same path as getFensList but sends only rid. page and size are absent from the URL, not sent
     * as zero.
     */
    @GET("/room/roomHotrank/getRoomHotRank")
    Observable<BaseResponse<FensListEntity>> getRoomRank(@Query("rid") int rid);

    /**
     * Form-posts a music report with type, userqq, reason and music_id.
     */
    @FormUrlEncoded
    @POST("/music/reportMusic/addReportMusic")
    Observable<BaseResponse> submitMusicRequest(@Field("type") int type, @Field("userqq") String userQq, @Field("reason") String reason,
            @Field("music_id") String musicId);

    @GET("/room/roomLive/getRoomToken")
    Observable<BaseResponse<RoomInfoEntity>> getRoomDetail(@Query("rid") String rid);

    /**
     * Same path and query as getTrueLoveList, so both return the same page for the same uid and
     * page.
     */
    @GET("/room/trueLove/fansRankList")
    Observable<BaseResponse<TrueLoveListEntity>> getFansRankList(@Query("uid") String uid, @Query("page") int page);

    @GET("/room/trueLove/fansRankList")
    Observable<BaseResponse<TrueLoveListEntity>> getTrueLoveList(@Query("uid") String uid, @Query("page") int page);

    /**
     * 其他用户主页
     */
    @GET("/ucenter/user/getUserInfo")
    Observable<BaseResponse<UserInfoEntity>> getUserInfo(@Query("uid") String userId, @Query("rid") String rid);

    /**
     * content travels in the query string, so Retrofit percent-encodes it and a long message
     * lengthens the URL.
     */
    @GET("/gift/sendBarrage/send")
    Observable<BaseResponse> submitRoomMessage(@Query("rid") int rid, @Query("type") int type,
            @Query("content") String content);

    @GET("/anchorExcitation/strikeUser/getRandHitchhike")
    Observable<BaseResponse<AnchorHikeEntity>> getAnchorHike();

    /**
     * Posts rid as a form field to getRoomTopic and parses TopicEntity.
     */
    @FormUrlEncoded
    @POST("/room/roomTopic/getRoomTopic")
    Observable<BaseResponse<TopicEntity>> getTopic(@Field("rid") int rid);

    /**
     * The Java names differ from the wire names: roomId is sent as rid and position as type.
     */
    @GET("/usermic/voiceMic/upmic")
    Observable<BaseResponse> getMicState(@Query("rid") int roomId, @Query("type") int position);

    @GET("/room/roomHotrank/getRoomHotRankMonth")
    Observable<BaseResponse<FensListEntity>> getFans(@Query("rid") int rid, @Query("page") int page,
            @Query("size") int size);

    /**
     * Sends only token. The gift list is not filtered by room or type.
     */
    @GET("/gift/giftList/getSotckGift")
    Observable<BaseResponse<List<GiftEntity>>> getGiftsByType(@Query("token") String token);

    /**
     * 其他用户在房间内的信息
     */
    @GET("/ucenter/user/getUserInfoInRoom")
    Observable<BaseResponse<UserInRoomEntity>> getUserInRoom(@Query("uid") String userId, @Query("rid") int rid);

    /**
     * Buys true-love status for uid in room rid. buyGuard takes the same two values in the reverse
     * Java order, and the query names keep the wire order fixed.
     */
    @GET("/room/trueLove/buyTrueLove")
    Observable<BaseResponse<BuyTrueLoveEntity>> buyTrueLove(@Query("uid") String uid, @Query("rid") String rid);

    @GET("/anchorExcitation/strikeUser/getUserHitchhikeList")
    Observable<BaseResponse<List<AnchorHikeEntity>>> getAnchorHikeList();

    /**
     * Same path and query as getEssenceRooms, so the same JSON is parsed either as RoomBgEntity or
     * as EssenceSelectRoomEntity depending on which method is called.
     */
    @GET("/room/roomBackImg/getBackImg")
    Observable<BaseResponse<RoomBgEntity>> getRoomBg(@Query("type") int type);

    /**
     * Same request as leaveMic. Both send rid and type to downMic.
     */
    @GET("/usermic/voiceMic/downMic")
    Observable<BaseResponse> hostLeaveMic(@Query("rid") int rid, @Query("type") int type);

    @GET("/usermic/voiceMic/downMic")
    Observable<BaseResponse> leaveMic(@Query("rid") int rid, @Query("type") int type);

    @GET("/room/roomHotrank/getRoomHotRankWeek")
    Observable<BaseResponse<FensListEntity>> getFollowers(@Query("rid") int rid, @Query("page") int page,
            @Query("size") int size);

    /**
     * 关注
     */
    @GET("/ucenter/follow/addFollow")
    Observable<BaseResponse> submitFollow(@Query("followuid") String uid);

    /**
     * Sends the same follow request as submitFollow and addFollow.
     */
    @GET("/ucenter/follow/addFollow")
    Observable<BaseResponse> getRoomMessage(@Query("followuid") String followUid);

    /**
     * Form-posts rid and status to the grab-hat game's setGameStatus, which is a separate path
     * from the team-war endpoint of the same name.
     */
    @FormUrlEncoded
    @POST("/game/grapHatGame/setGameStatus")
    Observable<BaseResponse> changeHeartMode(@Field("rid") String rid, @Field("status") int status);

    /**
     * Sends uid and title to editFanTitle as query parameters.
     */
    @GET("/room/trueLove/editFanTitle")
    Observable<BaseResponse> sendTrueLoveRequest(@Query("uid") String uid, @Query("title") String title);

    @GET("/gift/giftList/getFreeList")
    Observable<BaseResponse<List<GiftEntity>>> getRoomGifts();

    @GET("/room/roomBackImg/getBackImg")
    Observable<BaseResponse<EssenceSelectRoomEntity>> getEssenceRooms(@Query("type") int type);

    /**
     * Sends rid and num to changeMicSite.
     */
    @GET("/usermic/voiceMic/changeMicSite")
    Observable<BaseResponse> getMicSetting(@Query("rid") int rid, @Query("num") int num);

    /**
     * Pages the grab-hat game ranking with page and count. The game endpoints use count where the
     * hot-rank lists use size.
     */
    @GET("/game/grapHatGame/getGameUserRankList")
    Observable<BaseResponse<BeckoningListEntity>> getBeckoningList(@Query("rid") int rid, @Query("page") int page,
            @Query("count") int count);

    /**
     * Deletes the background identified by back_id. No room id is sent.
     */
    @GET("/room/roomBackImg/delUserBack")
    Observable<BaseResponse> deleteUserBack(@Query("back_id") String backId);

    /**
     * Posts rid and micNum, the seat number, to setHeartBeatGuest.
     */
    @FormUrlEncoded
    @POST("/game/grapHatGame/setHeartBeatGuest")
    Observable<BaseResponse> sendHeartResult(@Field("rid") String rid, @Field("micNum") int micNum);

    /**
     * Form-posts rid and pass to setRoomLock. The lock family also includes verifyRoomLock,
     * unsetRoomLock, roomClear and getIsLock.
     */
    @FormUrlEncoded
    @POST("/room/roomLock/setRoomLock")
    Observable<BaseResponse> getTrueLoveHistory(@Field("rid") String rid, @Field("pass") String pass);

    /**
     * The no-argument overload reaches trueLove/getCharmRank. The overload that takes rid, page
     * and size reaches a room charm path instead.
     */
    @GET("/room/trueLove/getCharmRank")
    Observable<BaseResponse<CharmRankingEntity>> getCharmRank();

    /**
     * Reads the VIP-seat data for rid. setVipSeat posts to the paired set path with the same
     * single parameter.
     */
    @GET("/room/roomVipSeat/getVipSeat")
    Observable<BaseResponse<RoomVipSeatEntity>> getVipSeat(@Query("rid") int rid);

    /**
     * Sends rid and mute to changeMicVoice.
     */
    @GET("/usermic/voiceMic/changeMicVoice")
    Observable<BaseResponse> getUserChatMessage(@Query("rid") int rid, @Query("mute") int mute);

    /**
     * Daily room charm list. getWeekCharm and the three-argument getCharmRank reach the Week and
     * Month variants with the same parameters.
     */
    @GET("/room/RoomCharmRank/getRoomCharmRank")
    Observable<BaseResponse<CharmListEntity>> getDayCharm(@Query("rid") int rid, @Query("page") int page,
            @Query("size") int size);

    /**
     * Posts uid to the strike-task getTaskList endpoint and parses AnchorChatNewUserHeaderEntity.
     */
    @FormUrlEncoded
    @POST("/anchorExcitation/strikeTask/getTaskList")
    Observable<BaseResponse<AnchorChatNewUserHeaderEntity>> getAnchorNewUser(@Field("uid") String uid);

    /**
     * Form-posts rid and chat_type to setRoomChatType.
     */
    @FormUrlEncoded
    @POST("/room/roomSet/setRoomChatType")
    Observable<BaseResponse> setRoomChatType(@Field("rid") String rid, @Field("chat_type") int chatType);

    /**
     * Posts rid and pass to verifyRoomLock. This is the entry check that pairs with the lock set
     * by setRoomLock.
     */
    @FormUrlEncoded
    @POST("/room/roomLock/verifyRoomLock")
    Observable<BaseResponse> sendTrueLoveAck(@Field("rid") String rid, @Field("pass") String pass);

    /**
     * Takes no parameters and parses the animation resource as HeartResultSvgaEntity.
     */
    @GET("/common/appResource/getAnimation")
    Observable<BaseResponse<HeartResultSvgaEntity>> getHeartSvga();

    @GET("/room/roomVipSeat/setVipSeat")
    Observable<BaseResponse> setVipSeat(@Query("rid") int rid);

    /**
     * The query order is uid then rid. The named parameters make the order irrelevant on the wire.
     */
    @GET("/usermic/voiceMic/getMicStatus")
    Observable<BaseResponse<MicMuteStatusEntity>> getMicMuteStatus(@Query("uid") int uid, @Query("rid") int rid);

    @GET("/room/RoomCharmRank/getRoomCharmRankWeek")
    Observable<BaseResponse<CharmListEntity>> getWeekCharm(@Query("rid") int rid, @Query("page") int page,
            @Query("size") int size);

    /**
     * Form-posts task_id to receiveTaskReward.
     */
    @FormUrlEncoded
    @POST("/anchorExcitation/strikeTask/receiveTaskReward")
    Observable<BaseResponse> getHeartPoint(@Field("task_id") String taskId);

    /**
     * key is percent-encoded into the query string, together with page.
     */
    @GET("/music/musicList/search")
    Observable<BaseResponse<List<OnlineMusicEntity>>> searchOnlineMusic(@Query("key") String key, @Query("page") int page);

    /**
     * Sends rid and uid to guardBuyTrueLove and parses GuardBuyTrueEntity.
     */
    @GET("/room/trueLove/guardBuyTrueLove")
    Observable<BaseResponse<GuardBuyTrueEntity>> buyGuard(@Query("rid") String rid, @Query("uid") String uid);

    @GET("/common/appConf/enterRoomConf")
    Observable<BaseResponse<PublicChatEntity>> getPublicChat();

    @GET("/anchorExcitation/strikeUser/getUserList")
    Observable<BaseResponse<List<AnchorUserEntity>>> getAnchorList(@Query("page") int page);

    /**
     * Sends rid and uid to applyKickMic.
     */
    @GET("/usermic/voiceMic/applyKickMic")
    Observable<BaseResponse> kickMicUser(@Query("rid") int rid, @Query("uid") int uid);

    @GET("/room/RoomCharmRank/getRoomCharmRankMonth")
    Observable<BaseResponse<CharmListEntity>> getCharmRank(@Query("rid") int rid, @Query("page") int page,
            @Query("size") int size);

    /**
     * Posts hitchhike as a single String field to saveUserHitchhike. getAnchorFlag deletes an
     * entry by hitchhike_id.
     */
    @FormUrlEncoded
    @POST("/anchorExcitation/strikeUser/saveUserHitchhike")
    Observable<BaseResponse> getAnchorStatus(@Field("hitchhike") String hitchhike);

    /**
     * Posts red_pack_id and rid to grabRedPack. getRedPackDetail sends the same two fields to
     * getRedPackInfo.
     */
    @FormUrlEncoded
    @POST("/gift/redPack/grabRedPack")
    Observable<BaseResponse<WelfareRedPackResult>> receiveWelfareRedPack(@Field("red_pack_id") String redPackId, @Field("rid") int rid);

    /**
     * Posts rid and card_id to the team-war drawcard endpoint.
     */
    @FormUrlEncoded
    @POST("/game/teamWarGame/drawcard")
    Observable<BaseResponse> drawCard(@Field("rid") String rid, @Field("card_id") String cardId);

    @GET("ucenter/user/getBalance")
    Observable<BaseResponse<BalanceData>> getBalance();

    /**
     * Sends only rid to the calcleMic path.
     */
    @GET("/usermic/voiceMic/calcleMic")
    Observable<BaseResponse> cancelMic(@Query("rid") int rid);

    /**
     * Sends rid and type to the reaponseMute path.
     */
    @GET("/usermic/voiceMic/reaponseMute")
    Observable<BaseResponse> responseMute(@Query("rid") int rid, @Query("type") int type);

    /**
     * Targets a seat by num with setMicMute. getMicChatState targets a user by uid with
     * setUserMute.
     */
    @GET("/usermic/voiceMic/setMicMute")
    Observable<BaseResponse> kickUserOrder(@Query("rid") int rid, @Query("num") int num, @Query("mute") int mute);

    @FormUrlEncoded
    @POST("/anchorExcitation/strikeUser/delUserHitchhike")
    Observable<BaseResponse> getAnchorFlag(@Field("hitchhike_id") String hitchhikeId);

    @FormUrlEncoded
    @POST("/gift/redPack/getRedPackInfo")
    Observable<BaseResponse<RedPackDetail>> getRedPackDetail(@Field("red_pack_id") String redPackId, @Field("rid") int rid);

    /**
     * miclist is one String value, so any list the caller packs into it is sent as a single
     * percent-encoded query parameter.
     */
    @GET("/usermic/voiceMic/micSync")
    Observable<BaseResponse<MicListEntity>> getMicListByRoom(@Query("rid") String rid, @Query("miclist") String micList);

    @GET("/room/trueLove/getGuardCard")
    Observable<BaseResponse<GuardCardEntity>> getGuardCard();

    /**
     * Hits applyDownMic with rid and parses the reply as P2PMsgBodyEntity.
     */
    @GET("/usermic/voiceMic/applyDownMic")
    Observable<BaseResponse<P2PMsgBodyEntity>> requestP2P(@Query("rid") int rid);

    /**
     * Adds manage_uid as a manager of room rid. cancelRoomManager and requestManagerAction send
     * the identical removal request.
     */
    @GET("/room/roomManage/addRoomManager")
    Observable<BaseResponse> addRoomManager(@Query("manage_uid") int manageUid, @Query("rid") int rid);

    /**
     * Same path as operateUserMicState, but sends uid and an int type, and no state parameter.
     */
    @GET("/usermic/voiceMic/operateUserMic")
    Observable<BaseResponse> getMicLockStatus(@Query("rid") int rid, @Query("uid") int uid, @Query("type") int type);

    @GET("/ucenter/follow/getFollowStatus")
    Observable<BaseResponse<FollowStateEntity>> getFollowState(@Query("followuid") String followUid);

    /**
     * is_open is an int here. submitAnchorAction sends a field of the same name as a String.
     */
    @FormUrlEncoded
    @POST("/game/teamWarGame/setSwitch")
    Observable<BaseResponse> notifySilently(@Field("rid") String rid, @Field("is_open") int isOpen);

    /**
     * A POST with no parameters. Retrofit attaches an empty request body because POST requires
     * one.
     */
    @POST("/ucenter/collect/collectList")
    Observable<BaseResponse> getDefault();

    @GET("/room/roomBackImg/getRoomBack")
    Observable<BaseResponse<RoomBgEntity>> getRoomBackground(@Query("rid") int rid);

    /**
     * Sets uid as host of rid. getMicCount sends the same pair to removeRoomHost, and
     * getManagerInvites pages the host list.
     */
    @GET("/room/roomHost/setRoomHost")
    Observable<BaseResponse> setRoomHost(@Query("uid") int uid, @Query("rid") int rid);

    /**
     * Sends rid, uid and type to allowUpMic.
     */
    @GET("/usermic/voiceMic/allowUpMic")
    Observable<BaseResponse> allowUpMic(@Query("rid") int rid, @Query("uid") int uid, @Query("type") int type);

    @GET(" /usermic/voiceMic/getMicList")
    Observable<BaseResponse<MicListEntity>> getMicList(@Query("rid") String roomId);

    /**
     * Requests upload tokens for a file suffix and a type. The payload is a list of
     * QiniuTokenEntity.
     */
    @GET("/common/uploadImage/getImageUploadToken")
    Observable<BaseResponse<List<QiniuTokenEntity>>> getQiniuToken(@Query("suffix") String suffix,
            @Query("type") int type);

    /**
     * Same endpoint as getRoomAdmin. An int 7 here and the String "7" there produce the same form
     * field rid=7.
     */
    @FormUrlEncoded
    @POST("/room/roomManage/getRoomManageInfo")
    Observable<BaseResponse<RoomManageInfoEntity>> getRoomManageInfo(@Field("rid") int rid);

    @FormUrlEncoded
    @POST("/room/roomManage/getRoomManageInfo")
    Observable<BaseResponse<RoomManageInfoEntity>> getRoomAdmin(@Field("rid") String rid);

    @GET("/room/roomHost/removeRoomHost")
    Observable<BaseResponse> getMicCount(@Query("uid") int uid, @Query("rid") int rid);

    /**
     * Sends rid, uid and mute to setUserMute.
     */
    @GET("/usermic/voiceMic/setUserMute")
    Observable<BaseResponse> getMicChatState(@Query("rid") int rid, @Query("uid") int uid, @Query("mute") int mute);

    /**
     * Reads the pending seat applications for rid, with rid passed as a String.
     */
    @GET("/usermic/voiceMic/applyList")
    Observable<BaseResponse<ApplyMicEntity>> getApplyMicList(@Query("rid") String rid);

    /**
     * Pages the mutual-follow list, with no room id.
     */
    @GET("/ucenter/follow/mutualFollowList")
    Observable<BaseResponse<RoomManagerInvateEntity>> getRoomManagerInvite(@Query("page") int page);

    @GET("room/roomRight/kickUser")
    Observable<BaseResponse> kickUser(@Query("rid") int rid, @Query("dstuid") int dstUid);

    /**
     * Sends type, rid and dstuid to banSpeak.
     */
    @GET("/room/roomRight/banSpeak")
    Observable<BaseResponse> banSpeak(@Query("type") int type, @Query("rid") int rid, @Query("dstuid") int dstUid);

    @GET("/ucenter/follow/addFollow")
    Observable<BaseResponse> addFollow(@Query("followuid") String followUid);

    /**
     * lockAllMic and unlockAllMic both parse LockMicResultEntity. lockMic does the same for one
     * seat selected by num.
     */
    @GET("/usermic/voiceMic/lockAllMic")
    Observable<BaseResponse<LockMicResultEntity>> getLockMicResult(@Query("rid") int rid);

    /**
     * Reaches the reportUser path by GET with rid and dstuid in the query string. reportUser posts
     * a different field set in a form body.
     */
    @GET("/ucenter/reportBlack/reportUser")
    Observable<BaseResponse> reportRoomUser(@Query("rid") int rid, @Query("dstuid") int dstUid);

    @GET("/usermic/voiceMic/lockMic")
    Observable<BaseResponse<LockMicResultEntity>> lockMic(@Query("rid") int rid, @Query("num") int num,
            @Query("type") int type);

    /**
     * 取消关注
     */
    @GET("/ucenter/follow/cancleFollow")
    Observable<BaseResponse> cancelFollow(@Query("followuid") String uid);

    /**
     * Sends the same cancelFleow-path request as cancelFollow, with followuid only.
     */
    @GET("/ucenter/follow/cancleFollow")
    Observable<BaseResponse> getSilentMessage(@Query("followuid") String uid);

    @GET("/usermic/voiceMic/unlockAllMic")
    Observable<BaseResponse<LockMicResultEntity>> getLockMicState(@Query("rid") int rid);

    @GET("/room/roomManage/cancleRoomManager")
    Observable<BaseResponse> cancelRoomManager(@Query("manage_uid") int manageUid, @Query("rid") int rid);

    /**
     * Sends pagesize in lowercase. getOnlineMusicList uses pageSize.
     */
    @GET("/usermic/voiceMic/getRoomUser")
    Observable<BaseResponse<OnLineUserInfoEntity>> getOnlineUsersPaged(@Query("rid") int rid, @Query("pagesize") int pageSize,
            @Query("page") int page);

    @GET("/room/roomLive/leaveRoom")
    Observable<BaseResponse> leaveRoom(@Query("rid") String rid);

    /**
     * Posts rid to getRoomRedPackList and parses RoomRedPackEntity.
     */
    @FormUrlEncoded
    @POST("/gift/redPack/getRoomRedPackList")
    Observable<BaseResponse<RoomRedPackEntity>> getRoomRedPack(@Field("rid") int rid);

    /**
     * Same path and query as getMicAdmin, so both return the same manager page.
     */
    @GET("/room/roomManage/getManagerList")
    Observable<BaseResponse<List<MyManagerEntity>>> getManagerList(@Query("page") int page, @Query("rid") int rid);

    @GET("/room/roomManage/getManagerList")
    Observable<BaseResponse<List<MyManagerEntity>>> getMicAdmin(@Query("page") int page, @Query("rid") int rid);

    /**
     * Posts rid, invite_rid and gameLen to sendGauntlet. The reply is parsed as SendInviteEntity.
     */
    @FormUrlEncoded
    @POST("/game/teamWarGame/sendGauntlet")
    Observable<BaseResponse<SendInviteEntity>> sendSystemInvite(@Field("rid") int rid, @Field("invite_rid") int inviteRid,
            @Field("gameLen") int gameLen);

    @GET("/room/trueLove/getTrueLoveInfo")
    Observable<BaseResponse<TrueLoveInfoEntity>> getTrueLove(@Query("uid") String uid);

    /**
     * Posts rid to getGuessData and parses GuessDataEntity.
     */
    @FormUrlEncoded
    @POST("/game/guessriddle/getGuessData")
    Observable<BaseResponse<GuessDataEntity>> getGuessData(@Field("rid") int rid);

    @GET("/room/roomHost/getRoomHostList")
    Observable<BaseResponse<List<MyManagerEntity>>> getManagerInvites(@Query("page") int page, @Query("rid") int rid);

    @GET("/room/trueLove/taskList")
    Observable<BaseResponse<TrueLoveTaskEntity>> getTrueLoveTask(@Query("uid") String uid);

    /**
     * Reads the room-PK activity data for rid into SpringSportEntity.
     */
    @GET("/activity/roompk/getPkData")
    Observable<BaseResponse<SpringSportEntity>> getSpringSport(@Query("rid") int rid);

    @GET("/room/roomManage/cancleRoomManager")
    Observable<BaseResponse> requestManagerAction(@Query("manage_uid") int manageUid, @Query("rid") int rid);

    /**
     * Sends rid to the shareSock path and ignores any typed payload.
     */
    @GET("/room/roomLive/shareSock")
    Observable<BaseResponse> getTrueLoveConfig(@Query("rid") String rid);

    /**
     * Posts rid to the team-war overGame endpoint.
     */
    @FormUrlEncoded
    @POST("/game/teamWarGame/overGame")
    Observable<BaseResponse> endGame(@Field("rid") int rid);

    /**
     * Sends status and rid to setRoomAutoMic.
     */
    @GET("/usermic/voiceMic/setRoomAutoMic")
    Observable<BaseResponse> updateRoomSetting(@Query("status") int status, @Query("rid") int rid);

    @FormUrlEncoded
    @POST("/room/roomLock/unsetRoomLock")
    Observable<BaseResponse> getTrueLoveDetail(@Field("rid") String rid);

    /**
     * Pages the recommended music list with page and pageSize.
     */
    @GET("/music/musicList/recommendMusicList")
    Observable<BaseResponse<List<OnlineMusicEntity>>> getOnlineMusicList(@Query("page") int page,
            @Query("pageSize") int pageSize);

    /**
     * Sends uid and parses the preview list into UserInfoDynamicDataEntity.
     */
    @GET("/dynamic/dynamicList/getUserPreviewList")
    Observable<BaseResponse<UserInfoDynamicDataEntity>> getUserDynamic(@Query("uid") String uid);

    /**
     * Posts type and tid to useCoupon and parses UseCouponEntity.
     */
    @FormUrlEncoded
    @POST("/gift/giftList/useCoupon")
    Observable<BaseResponse<UseCouponEntity>> useCoupon(@Field("type") int type, @Field("tid") int tid);

    @GET("/gift/giftWall/getUserViewList")
    Observable<BaseResponse<List<GiftPreviewEntity>>> getGiftPreview(@Query("userid") String userId);

    /**
     * Sends rid to getDartsData and parses GameStatusEntity.
     */
    @GET("/game/common/getDartsData")
    Observable<BaseResponse<GameStatusEntity>> getGameStatus(@Query("rid") String rid);

    /**
     * Reads the team-fight countdown for rid into PkTime.
     */
    @GET("/game/teamWarGame/getTeamfightDown")
    Observable<BaseResponse<PkTime>> getPkCountdown(@Query("rid") String rid);

    /**
     * Reaches getCurrGiftRanks but parses the reply into RoomInfoEntity.
     */
    @GET("/room/roomLive/getCurrGiftRanks")
    Observable<BaseResponse<RoomInfoEntity>> reportRoom(@Query("rid") String rid);

    @FormUrlEncoded
    @POST("/game/teamWarGame/getRoomName")
    Observable<BaseResponse<RoomNameEntity>> getRoomName(@Field("rid") String rid);

    /**
     * Posts rid to getPkSwitch and parses PKStatus.
     */
    @FormUrlEncoded
    @POST("/game/teamWarGame/getPkSwitch")
    Observable<BaseResponse<PKStatus>> getPkStatus(@Field("rid") String rid);

    // Endpoints the repositories call that had no declaration; the paths follow the families above.

    @FormUrlEncoded
    @POST("/room/roomLock/getIsLock")
    Observable<BaseResponse> checkRoomPermission(@Field("rid") String rid);

    /**
     * Sends only rid to the reportUser path by GET and parses RoomInfoEntity.
     */
    @GET("/ucenter/reportBlack/reportUser")
    Observable<BaseResponse<RoomInfoEntity>> reportSilently(@Query("rid") String rid);

    /**
     * Sends only dstuid to the reportUser path, as a String.
     */
    @GET("/ucenter/reportBlack/reportUser")
    Observable<BaseResponse> report(@Query("dstuid") String dstUid);

    /**
     * Sends rid and type to getRoomSet.
     */
    @GET("/room/roomSet/getRoomSet")
    Observable<BaseResponse> getRoomSetting(@Query("rid") int rid, @Query("type") int type);

    /**
     * getChatStatus, getMicOptions and getMicRecord all take rid and a seat num and return an
     * untyped payload.
     */
    @GET("/usermic/voiceMic/getChatStatus")
    Observable<BaseResponse> getChatStatus(@Query("rid") int rid, @Query("num") int num);

    @GET("/usermic/voiceMic/getMicOptions")
    Observable<BaseResponse> getMicOptions(@Query("rid") int rid, @Query("num") int num);

    @GET("/usermic/voiceMic/getMicRecord")
    Observable<BaseResponse> getMicRecord(@Query("rid") int rid, @Query("num") int num);

    /**
     * Pages by page while also sending rid and uid.
     */
    @GET("/usermic/voiceMic/getMicRoomStatus")
    Observable<BaseResponse> getMicRoomStatus(@Query("rid") int rid, @Query("uid") int uid, @Query("page") int page);

    @GET("/gift/giftWall/getReceiveList")
    Observable<BaseResponse> getGiftReceived(@Query("rid") int rid, @Query("page") int page);

    /**
     * Adds assign_id to the rid and page that getGiftReceived sends.
     */
    @GET("/gift/giftWall/getSendList")
    Observable<BaseResponse> getGiftSent(@Query("rid") int rid, @Query("page") int page, @Query("assign_id") int assignId);

    /**
     * Takes no parameters.
     */
    @GET("/room/indexBannel/getList")
    Observable<BaseResponse> getHomeBanner();

    /**
     * Form-posts content before rid. Field order in the body follows the parameter order.
     */
    @FormUrlEncoded
    @POST("/room/roomTopic/updateRoomNotice")
    Observable<BaseResponse> submitRoomNotice(@Field("content") String content, @Field("rid") int rid);

    /**
     * Sends rid and game_id, both as Strings, to getRoomStatusByRid.
     */
    @GET("/room/roomList/getRoomStatusByRid")
    Observable<BaseResponse> getRoomStatusByIds(@Query("rid") String rid, @Query("game_id") String gameId);

    /**
     * All three fields are Strings, including is_open, which notifySilently sends as an int.
     */
    @FormUrlEncoded
    @POST("/anchorExcitation/strikeUser/setUserAction")
    Observable<BaseResponse> submitAnchorAction(@Field("action") String action, @Field("uid") String uid,
            @Field("is_open") String isOpen);
}
