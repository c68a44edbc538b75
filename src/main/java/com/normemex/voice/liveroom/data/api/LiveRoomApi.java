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

import io.reactivex.j;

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
 * return io.reactivex.j, so nothing is sent until the caller subscribes.
 */
public interface LiveRoomApi {

    @FormUrlEncoded
    @POST("/room/roomLock/roomClear")
    j<BaseResponse> clearRoom(@Field("rid") String rid);

    @GET("/ucenter/collect/addCollect")
    j<BaseResponse> addCollect(@Query("collectrid") String collectRid);

    @FormUrlEncoded
    @POST("/ucenter/collect/cancleCollect")
    j<BaseResponse> cancelCollect(@Field("collectrid") String collectRid);

    @GET("/ucenter/collect/isCollect")
    j<BaseResponse<CollectEntity>> isCollect(@Query("collectrid") String collectRid);

    @GET("/room/roomTalk/getTalkImages")
    j<BaseResponse<List<ExpressionEntity>>> getTalkImages();

    /**
     * The nested list keeps the server's grouping of gifts; the outer index is the group and the
     * inner list the gifts in it, as the JSON gives them.
     */
    @GET("/gift/giftList/getGiftList")
    j<BaseResponse<List<List<GiftEntity>>>> getGiftList(@Query("roomType") int roomType);

    @GET("/room/roomBackImg/setRoomBackImg")
    j<BaseResponse> setRoomBackImg(@Query("id") int id, @Query("rid") int rid);

    /**
     * Paged list; offset and page are both sent, so callers must keep them consistent.
     */
    @GET("/room/roomLive/getUserList")
    j<BaseResponse<OnLineUserInfoEntity>> getOnlineUserList(@Query("rid") int rid, @Query("offset") int offset,
            @Query("page") int page);

    @FormUrlEncoded
    @POST("/game/teamWarGame/setRoomWarStatus")
    j<BaseResponse> setRoomWarStatus(@Field("rid") int rid, @Field("send_rid") int sendRid, @Field("status") int status,
            @Field("is_agree") int isAgree);

    /**
     * The payload type is itself a BaseResponse, so the data field is parsed as a second envelope.
     */
    @GET("/usermic/voiceMic/inviteUpMic")
    j<BaseResponse<BaseResponse>> inviteUpMic(@Query("rid") int rid, @Query("userid") int userId,
            @Query("num") String num);

    @FormUrlEncoded
    @POST("/game/guessriddle/setstatus")
    j<BaseResponse> setGuessRiddleStatus(@Field("status") int status, @Field("rid") int rid, @Field("hint") String hint,
            @Field("answer") String answer);

    /**
     * num is a boxed Integer; when it is null Retrofit leaves the query parameter out entirely
     * instead of sending a value.
     */
    @GET("/usermic/voiceMic/applyMic")
    j<BaseResponse> applyMic(@Query("rid") int rid, @Query("num") Integer num);

    /**
     * dstuid is a string, so several receiver ids can be packed into it by the caller. All values
     * go in the query string, so the server may log them like any URL.
     */
    @GET("/gift/sendGift/send")
    j<BaseResponse<SendGiftBackEntity>> sendGift(@Query("rid") int rid, @Query("dstuid") String dstUid,
            @Query("gid") int gid, @Query("count") int count, @Query("isstock") int isStock, @Query("os") int os,
            @Query("isrunway") int isRunway);

    /**
     * Same parameters as sendGift plus is_all.
     */
    @GET("/gift/sendGift/sendMore")
    j<BaseResponse<SendGiftBackEntity>> sendGiftMore(@Query("rid") int rid, @Query("dstuid") String dstUid,
            @Query("gid") int gid, @Query("count") int count, @Query("isstock") int isStock, @Query("os") int os,
            @Query("isrunway") int isRunway, @Query("is_all") int isAll);

    /**
     * Starts or updates a live session with the given type and location fields. heartLive below
     * carries the same str, rid and uid.
     */
    @GET("/usermic/liveMic/live")
    j<BaseResponse> live(@Query("type") int type, @Query("str") String str, @Query("rid") int rid,
            @Query("uid") int uid, @Query("location") String location, @Query("province") String province);

    /**
     * Same path as operateUserMic, but state and type go as strings and no uid is sent; the two
     * methods are separate request shapes for one endpoint.
     */
    @GET("/usermic/voiceMic/operateUserMic")
    j<BaseResponse> operateUserMicState(@Query("rid") int rid, @Query("state") String state,
            @Query("type") String type);

    @FormUrlEncoded
    @POST("/room/roomTopic/updateRoomTopic")
    j<BaseResponse> updateRoomTopic(@Field("rid") int rid, @Field("title") String title,
            @Field("content") String content, @Field("tag") String tag);

    /**
     * POST form version of the report endpoint; type, report_uid and reason go in the body. A null
     * field value is left out rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/ucenter/reportBlack/reportUser")
    j<BaseResponse> reportUser(@Field("type") int type, @Field("report_uid") String reportUid,
            @Field("user_qq") String userQq, @Field("screenshot") String screenshot, @Field("reason") String reason);

    @GET("/room/roomLive/enterRoom")
    j<BaseResponse<RoomInfoEntity>> enterRoom(@Query("rid") String rid);

    @GET("/room/trueLove/setRepresent")
    j<BaseResponse> setRepresent(@Query("uid") String uid, @Query("type") int type);

    /**
     * Keep-alive companion to live; it reuses the str, rid and uid values given there.
     */
    @GET("/usermic/liveMic/heartLive")
    j<BaseResponse> heartLive(@Query("str") String str, @Query("rid") int rid, @Query("uid") int uid);

    @FormUrlEncoded
    @POST("/game/teamWarGame/setGameStatus")
    j<BaseResponse> setTeamWarGameStatus(@Field("rid") String rid, @Field("status") int status,
            @Field("gameLen") int gameLen, @Field("topic") String topic);

    /**
     * Red-pack creation; count, user_count and amount are sent as given with no checks here, so
     * range rules rest with the caller and server.
     */
    @FormUrlEncoded
    @POST("/gift/redPack/sendRoomPack")
    j<BaseResponse> sendRoomPack(@Field("dstuid") String dstUid, @Field("rid") int rid, @Field("gid") String gid,
            @Field("count") int count, @Field("user_count") int userCount, @Field("amount") int amount,
            @Field("is_all") int isAll);

    @FormUrlEncoded
    @POST("/room/roomTopic/updateLiveTitle")
    j<BaseResponse> updateLiveTitle(@Field("title") String title, @Field("address") String address);

    /**
     * The token is sent as a query parameter, not a header.
     */
    @GET("/gift/giftWall/getMyWall")
    j<BaseResponse<GiftWallListEntity>> getMyGiftWall(@Query("userid") String userId, @Query("token") String token,
            @Query("page") int page);

    @GET("/room/roomBackImg/bugBackImg")
    j<BaseResponse> buyBackImg(@Query("back_id") String backId, @Query("price_id") String priceId,
            @Query("rid") String rid);

    /**
     * Multipart upload: img_path still goes in the query string, while each entry of parts becomes
     * one form part named by its map key. Retrofit rejects a null map or a null key, and an empty
     * map sends no file parts.
     */
    @Multipart
    @POST("/common/uploadImage/uploadPhoto")
    j<BaseResponse<List<UploadFileEntity>>> uploadPhoto(@Query("img_path") String imgPath,
            @PartMap Map<String, RequestBody> parts);

    /**
     * Returns a raw Call rather than the reactive type, so the caller must enqueue or execute it
     * and parse the ResponseBody itself; there is no BaseResponse wrapping here.
     */
    @FormUrlEncoded
    @POST("/music/uploadMusic/applyRecommendMusic")
    Call<ResponseBody> applyRecommendMusic(@Field("music_singer") String musicSinger,
            @Field("music_name") String musicName, @Field("duration") String duration, @Field("size") String size,
            @Field("key") String key, @Field("third") int third, @Field("type") int type);

    @GET("/room/roomBackImg/getUserBackImg")
    j<BaseResponse<MyUserRoomBgEntity>> getUserBackImg();

    @GET("/room/roomLive/hourrankinfo")
    j<BaseResponse<HourRankInfo>> getHourRankInfo(@Query("rid") int rid);

    @GET("/room/roomBackImg/setCustomRoomBackImg")
    j<BaseResponse> setCustomRoomBackImg(@Query("upload_id") int uploadId, @Query("rid") int rid);

    @GET("/room/roomHotrank/getRoomHotRank")
    j<BaseResponse<FensListEntity>> getRoomHotRank(@Query("rid") int rid, @Query("page") int page,
            @Query("size") int size);

    @FormUrlEncoded
    @POST("/music/reportMusic/addReportMusic")
    j<BaseResponse> reportMusic(@Field("type") int type, @Field("userqq") String userQq, @Field("reason") String reason,
            @Field("music_id") String musicId);

    @GET("/room/roomLive/getRoomToken")
    j<BaseResponse<RoomInfoEntity>> getRoomToken(@Query("rid") String rid);

    /**
     * Uses uid, not rid, so the ranking is per user.
     */
    @GET("/room/trueLove/fansRankList")
    j<BaseResponse<TrueLoveListEntity>> getFansRankList(@Query("uid") String uid, @Query("page") int page);

    /**
     * 其他用户主页
     */
    @GET("/ucenter/user/getUserInfo")
    j<BaseResponse<UserInfoEntity>> getUserInfo(@Query("uid") String userId, @Query("rid") String rid);

    @GET("/gift/sendBarrage/send")
    j<BaseResponse> sendBarrage(@Query("rid") String rid, @Query("content") String content,
            @Query("type") String type);

    @GET("/anchorExcitation/strikeUser/getRandHitchhike")
    j<BaseResponse<AnchorHikeEntity>> getRandHitchhike();

    @FormUrlEncoded
    @POST("/room/roomTopic/getRoomTopic")
    j<BaseResponse<TopicEntity>> getRoomTopic(@Field("rid") int rid);

    @GET("/usermic/voiceMic/upmic")
    j<BaseResponse> upMic(@Query("rid") int roomId, @Query("type") int position);

    @GET("/room/roomHotrank/getRoomHotRankMonth")
    j<BaseResponse<FensListEntity>> getRoomHotRankMonth(@Query("rid") int rid, @Query("page") int page,
            @Query("size") int size);

    /**
     * The token is sent as a query parameter, as in getMyGiftWall.
     */
    @GET("/gift/giftList/getSotckGift")
    j<BaseResponse<List<GiftEntity>>> getStockGift(@Query("token") String token);

    /**
     * 其他用户在房间内的信息
     */
    @GET("/ucenter/user/getUserInfoInRoom")
    j<BaseResponse<UserInRoomEntity>> getUserInfoInRoom(@Query("uid") String userId, @Query("rid") int rid);

    @GET("/room/trueLove/buyTrueLove")
    j<BaseResponse<BuyTrueLoveEntity>> buyTrueLove(@Query("uid") String uid, @Query("rid") String rid);

    @GET("/anchorExcitation/strikeUser/getUserHitchhikeList")
    j<BaseResponse<List<AnchorHikeEntity>>> getUserHitchhikeList();

    @GET("/room/roomBackImg/getBackImg")
    j<BaseResponse<RoomBgEntity>> getBackImgList(@Query("type") int type);

    @GET("/usermic/voiceMic/downMic")
    j<BaseResponse> downMic(@Query("rid") int rid, @Query("type") int type);

    @GET("/room/roomHotrank/getRoomHotRankWeek")
    j<BaseResponse<FensListEntity>> getRoomHotRankWeek(@Query("rid") int rid, @Query("page") int page,
            @Query("size") int size);

    /**
     * 关注
     */
    @GET("/ucenter/follow/addFollow")
    j<BaseResponse> addFollowUser(@Query("followuid") String uid);

    @FormUrlEncoded
    @POST("/game/grapHatGame/setGameStatus")
    j<BaseResponse> setHatGameStatus(@Field("rid") String rid, @Field("status") int status);

    @GET("/room/trueLove/editFanTitle")
    j<BaseResponse> editFanTitle(@Query("uid") String uid, @Query("title") String title);

    @GET("/gift/giftList/getFreeList")
    j<BaseResponse<List<GiftEntity>>> getFreeGiftList();

    /**
     * Same endpoint as getBackImgList; only the type used to parse the reply differs, so both
     * model classes must match whatever JSON the given type value returns.
     */
    @GET("/room/roomBackImg/getBackImg")
    j<BaseResponse<EssenceSelectRoomEntity>> getEssenceSelectRooms(@Query("type") int type);

    @GET("/usermic/voiceMic/changeMicSite")
    j<BaseResponse> changeMicSite(@Query("rid") int rid, @Query("num") int num);

    @GET("/game/grapHatGame/getGameUserRankList")
    j<BaseResponse<BeckoningListEntity>> getGameUserRankList(@Query("rid") int rid, @Query("page") int page,
            @Query("count") int count);

    @GET("/room/roomBackImg/delUserBack")
    j<BaseResponse> deleteUserBack(@Query("back_id") String backId);

    @FormUrlEncoded
    @POST("/game/grapHatGame/setHeartBeatGuest")
    j<BaseResponse> setHeartBeatGuest(@Field("rid") String rid, @Field("micNum") int micNum);

    /**
     * The room password goes as a form field in the POST body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("/room/roomLock/setRoomLock")
    j<BaseResponse> setRoomLock(@Field("rid") String rid, @Field("pass") String pass);

    @GET("/room/trueLove/getCharmRank")
    j<BaseResponse<CharmRankingEntity>> getCharmRank();

    @GET("/room/roomVipSeat/getVipSeat")
    j<BaseResponse<RoomVipSeatEntity>> getVipSeat(@Query("rid") int rid);

    @GET("/usermic/voiceMic/changeMicVoice")
    j<BaseResponse> changeMicVoice(@Query("rid") int rid, @Query("mute") int mute);

    @GET("/room/RoomCharmRank/getRoomCharmRank")
    j<BaseResponse<CharmListEntity>> getRoomCharmRank(@Query("rid") int rid, @Query("page") int page,
            @Query("size") int size);

    @FormUrlEncoded
    @POST("/anchorExcitation/strikeTask/getTaskList")
    j<BaseResponse<AnchorChatNewUserHeaderEntity>> getAnchorTaskList(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("/room/roomSet/setRoomChatType")
    j<BaseResponse> setRoomChatType(@Field("rid") String rid, @Field("chat_type") int chatType);

    /**
     * Checks a password for a locked room; pass is sent as a form field, as in setRoomLock.
     */
    @FormUrlEncoded
    @POST("/room/roomLock/verifyRoomLock")
    j<BaseResponse> verifyRoomLock(@Field("rid") String rid, @Field("pass") String pass);

    @GET("/common/appResource/getAnimation")
    j<BaseResponse<HeartResultSvgaEntity>> getHeartResultAnimation();

    @GET("/room/roomVipSeat/setVipSeat")
    j<BaseResponse> setVipSeat(@Query("rid") int rid);

    @GET("/usermic/voiceMic/getMicStatus")
    j<BaseResponse<MicMuteStatusEntity>> getMicStatus(@Query("uid") int uid, @Query("rid") int rid);

    @GET("/room/RoomCharmRank/getRoomCharmRankWeek")
    j<BaseResponse<CharmListEntity>> getRoomCharmRankWeek(@Query("rid") int rid, @Query("page") int page,
            @Query("size") int size);

    @FormUrlEncoded
    @POST("/anchorExcitation/strikeTask/receiveTaskReward")
    j<BaseResponse> receiveTaskReward(@Field("task_id") String taskId);

    @GET("/music/musicList/search")
    j<BaseResponse<List<OnlineMusicEntity>>> searchMusic(@Query("key") String key, @Query("page") int page);

    @GET("/room/trueLove/guardBuyTrueLove")
    j<BaseResponse<GuardBuyTrueEntity>> guardBuyTrueLove(@Query("rid") String rid, @Query("uid") String uid);

    @GET("/common/appConf/enterRoomConf")
    j<BaseResponse<PublicChatEntity>> getEnterRoomConf();

    @GET("/anchorExcitation/strikeUser/getUserList")
    j<BaseResponse<List<AnchorUserEntity>>> getAnchorUserList(@Query("page") int page);

    @GET("/usermic/voiceMic/applyKickMic")
    j<BaseResponse> applyKickMic(@Query("rid") int rid, @Query("uid") int uid);

    @GET("/room/RoomCharmRank/getRoomCharmRankMonth")
    j<BaseResponse<CharmListEntity>> getRoomCharmRankMonth(@Query("rid") int rid, @Query("page") int page,
            @Query("size") int size);

    @FormUrlEncoded
    @POST("/anchorExcitation/strikeUser/saveUserHitchhike")
    j<BaseResponse> saveUserHitchhike(@Field("hitchhike") String hitchhike);

    @FormUrlEncoded
    @POST("/gift/redPack/grabRedPack")
    j<BaseResponse<WelfareRedPackResult>> grabRedPack(@Field("red_pack_id") String redPackId, @Field("rid") int rid);

    @FormUrlEncoded
    @POST("/game/teamWarGame/drawcard")
    j<BaseResponse> drawCard(@Field("rid") String rid, @Field("card_id") String cardId);

    /**
     * No leading slash, so this resolves relative to the base URL's path rather than replacing it;
     * with a base URL at the host root both forms give the same request.
     */
    @GET("ucenter/user/getBalance")
    j<BaseResponse<BalanceData>> getBalance();

    @GET("/usermic/voiceMic/calcleMic")
    j<BaseResponse> cancelMic(@Query("rid") int rid);

    @GET("/usermic/voiceMic/reaponseMute")
    j<BaseResponse> responseMute(@Query("rid") int rid, @Query("type") int type);

    @GET("/usermic/voiceMic/setMicMute")
    j<BaseResponse> setMicMute(@Query("rid") int rid, @Query("mute") int mute, @Query("num") int num);

    @FormUrlEncoded
    @POST("/anchorExcitation/strikeUser/delUserHitchhike")
    j<BaseResponse> deleteUserHitchhike(@Field("hitchhike_id") String hitchhikeId);

    @FormUrlEncoded
    @POST("/gift/redPack/getRedPackInfo")
    j<BaseResponse<RedPackDetail>> getRedPackInfo(@Field("red_pack_id") String redPackId, @Field("rid") int rid);

    /**
     * micList is sent as a single query string; the caller must serialize the mic list into the
     * format the server expects.
     */
    @GET("/usermic/voiceMic/micSync")
    j<BaseResponse<MicListEntity>> syncMic(@Query("rid") String rid, @Query("miclist") String micList);

    @GET("/room/trueLove/getGuardCard")
    j<BaseResponse<GuardCardEntity>> getGuardCard();

    @GET("/usermic/voiceMic/applyDownMic")
    j<BaseResponse<P2PMsgBodyEntity>> applyDownMic(@Query("rid") int rid);

    @GET("/room/roomManage/addRoomManager")
    j<BaseResponse> addRoomManager(@Query("manage_uid") int manageUid, @Query("rid") int rid);

    /**
     * Shares its endpoint with operateUserMicState; this form targets a user by uid with a numeric
     * type.
     */
    @GET("/usermic/voiceMic/operateUserMic")
    j<BaseResponse> operateUserMic(@Query("rid") int rid, @Query("uid") int uid, @Query("type") int type);

    @GET("/ucenter/follow/getFollowStatus")
    j<BaseResponse<FollowStateEntity>> getFollowStatus(@Query("followuid") String followUid);

    @FormUrlEncoded
    @POST("/game/teamWarGame/setSwitch")
    j<BaseResponse> setTeamWarSwitch(@Field("rid") String rid, @Field("is_open") int isOpen);

    @FormUrlEncoded
    @POST("/ucenter/collect/collectList")
    j<BaseResponse> getCollectList();

    @GET("/room/roomBackImg/getRoomBack")
    j<BaseResponse<RoomCurrBgEntity>> getRoomCurrentBg(@Query("rid") int rid);

    @GET("/room/roomHost/setRoomHost")
    j<BaseResponse> setRoomHost(@Query("uid") int uid, @Query("rid") int rid);

    @GET("/usermic/voiceMic/allowUpMic")
    j<BaseResponse> allowUpMic(@Query("rid") int rid, @Query("uid") int uid, @Query("type") int type);

    /**
     * The path starts with a space, so it is not seen as host-absolute like the others; Retrofit
     * resolves it against the base URL and the space goes into the request path. Removing the
     * space changes the URL this call hits.
     */
    @GET(" /usermic/voiceMic/getMicList")
    j<BaseResponse<MicListEntity>> getMicList(@Query("rid") String roomId);

    @GET("/common/uploadImage/getImageUploadToken")
    j<BaseResponse<List<QiniuTokenEntity>>> getImageUploadToken(@Query("suffix") String suffix,
            @Query("type") int type);

    @FormUrlEncoded
    @POST("/room/roomManage/getRoomManageInfo")
    j<BaseResponse<RoomManageInfoEntity>> getRoomManageInfo(@Field("rid") int rid);

    @GET("/room/roomHost/removeRoomHost")
    j<BaseResponse> removeRoomHost(@Query("uid") int uid, @Query("rid") int rid);

    @GET("/usermic/voiceMic/setUserMute")
    j<BaseResponse> setUserMute(@Query("rid") int rid, @Query("uid") int uid, @Query("mute") int mute);

    @GET("/usermic/voiceMic/applyList")
    j<BaseResponse<ApplyMicEntity>> getApplyMicList(@Query("rid") String rid);

    @GET("/ucenter/follow/mutualFollowList")
    j<BaseResponse<RoomManagerInvateEntity>> getMutualFollowList(@Query("page") int page);

    /**
     * Relative path with no leading slash, unlike the sibling banSpeak call; same resolution rule
     * as getBalance.
     */
    @GET("room/roomRight/kickUser")
    j<BaseResponse> kickUser(@Query("rid") int rid, @Query("dstuid") int dstUid);

    @GET("/room/roomRight/banSpeak")
    j<BaseResponse> banSpeak(@Query("type") int type, @Query("rid") int rid, @Query("dstuid") int dstUid);

    /**
     * Same request as addFollowUser.
     */
    @GET("/ucenter/follow/addFollow")
    j<BaseResponse> addFollow(@Query("followuid") String followUid);

    @GET("/usermic/voiceMic/lockAllMic")
    j<BaseResponse<LockMicResultEntity>> lockAllMic(@Query("rid") int rid);

    /**
     * Same path as the form-encoded reportUser, but sent as GET with only rid and dstuid in the
     * query, so the server gets a different parameter set.
     */
    @GET("/ucenter/reportBlack/reportUser")
    j<BaseResponse> reportRoomUser(@Query("rid") int rid, @Query("dstuid") int dstUid);

    @GET("/usermic/voiceMic/lockMic")
    j<BaseResponse<LockMicResultEntity>> lockMic(@Query("rid") int rid, @Query("num") int num,
            @Query("type") int type);

    /**
     * 取消关注
     */
    @GET("/ucenter/follow/cancleFollow")
    j<BaseResponse> cancelFollow(@Query("followuid") String uid);

    @GET("/usermic/voiceMic/unlockAllMic")
    j<BaseResponse<LockMicResultEntity>> unlockAllMic(@Query("rid") int rid);

    /**
     * Same endpoint and parameters as removeRoomManager, so either can be used for this request.
     */
    @GET("/room/roomManage/cancleRoomManager")
    j<BaseResponse> cancelRoomManager(@Query("manage_uid") int manageUid, @Query("rid") int rid);

    /**
     * Paged with pagesize and page; the parameter spelling differs from getRecommendMusicList's
     * pageSize, so keys must not be unified.
     */
    @GET("/usermic/voiceMic/getRoomUser")
    j<BaseResponse<OnLineUserInfoEntity>> getRoomUser(@Query("rid") int rid, @Query("pagesize") int pageSize,
            @Query("page") int page);

    @GET("/room/roomLive/leaveRoom")
    j<BaseResponse> leaveRoom(@Query("rid") String rid);

    @FormUrlEncoded
    @POST("/gift/redPack/getRoomRedPackList")
    j<BaseResponse<RoomRedPackEntity>> getRoomRedPackList(@Field("rid") int rid);

    @GET("/room/roomManage/getManagerList")
    j<BaseResponse<List<MyManagerEntity>>> getManagerList(@Query("page") int page, @Query("rid") int rid);

    @FormUrlEncoded
    @POST("/game/teamWarGame/sendGauntlet")
    j<BaseResponse<SendInviteEntity>> sendGauntlet(@Field("rid") int rid, @Field("invite_rid") int inviteRid,
            @Field("gameLen") int gameLen);

    @GET("/room/trueLove/getTrueLoveInfo")
    j<BaseResponse<TrueLoveInfoEntity>> getTrueLoveInfo(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("/game/guessriddle/getGuessData")
    j<BaseResponse<GuessDataEntity>> getGuessData(@Field("rid") int rid);

    @GET("/room/roomHost/getRoomHostList")
    j<BaseResponse<List<MyManagerEntity>>> getRoomHostList(@Query("page") int page, @Query("rid") int rid);

    @GET("/room/trueLove/taskList")
    j<BaseResponse<TrueLoveTaskEntity>> getTrueLoveTaskList(@Query("uid") String uid);

    @GET("/activity/roompk/getPkData")
    j<BaseResponse<SpringSportEntity>> getPkData(@Query("rid") int rid);

    /**
     * Same request as cancelRoomManager.
     */
    @GET("/room/roomManage/cancleRoomManager")
    j<BaseResponse> removeRoomManager(@Query("manage_uid") int manageUid, @Query("rid") int rid);

    @GET("/room/roomLive/shareSock")
    j<BaseResponse> shareSock(@Query("rid") String rid);

    @FormUrlEncoded
    @POST("/game/teamWarGame/overGame")
    j<BaseResponse> overTeamWarGame(@Field("rid") int rid);

    @GET("/usermic/voiceMic/setRoomAutoMic")
    j<BaseResponse> setRoomAutoMic(@Query("status") int status, @Query("rid") int rid);

    @FormUrlEncoded
    @POST("/room/roomLock/unsetRoomLock")
    j<BaseResponse> unsetRoomLock(@Field("rid") String rid);

    /**
     * The query key is pageSize in camel case; the server matches this name exactly.
     */
    @GET("/music/musicList/recommendMusicList")
    j<BaseResponse<List<OnlineMusicEntity>>> getRecommendMusicList(@Query("page") int page,
            @Query("pageSize") int pageSize);

    @GET("/dynamic/dynamicList/getUserPreviewList")
    j<BaseResponse<UserInfoDynamicDataEntity>> getUserPreviewList(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("/gift/giftList/useCoupon")
    j<BaseResponse<UseCouponEntity>> useCoupon(@Field("type") int type, @Field("tid") int tid);

    @GET("/gift/giftWall/getUserViewList")
    j<BaseResponse<List<GiftPreviewEntity>>> getGiftWallPreview(@Query("userid") String userId);

    @GET("/game/common/getDartsData")
    j<BaseResponse<GameStatusEntity>> getDartsData(@Query("rid") String rid);

    @GET("/game/teamWarGame/getTeamfightDown")
    j<BaseResponse<PkTime>> getTeamfightDown(@Query("rid") String rid);

    @GET("/room/roomLive/getCurrGiftRanks")
    j<BaseResponse<RoomInfoEntity>> getCurrGiftRanks(@Query("rid") String rid);

    @FormUrlEncoded
    @POST("/game/teamWarGame/getRoomName")
    j<BaseResponse<RoomNameEntity>> getRoomName(@Field("rid") String rid);

    @FormUrlEncoded
    @POST("/game/teamWarGame/getPkSwitch")
    j<BaseResponse<PKStatus>> getPkSwitch(@Field("rid") String rid);
}
