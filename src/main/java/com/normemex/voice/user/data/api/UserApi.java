package com.normemex.voice.user.data.api;

import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.BlackStatusEntity;
import com.normemex.voice.common.data.model.BuyTrueLoveEntity;
import com.normemex.voice.common.data.model.CustomerServiceEntity;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.data.model.MessageCount;
import com.normemex.voice.common.data.model.QiniuTokenEntity;
import com.normemex.voice.common.data.model.RankListBean;
import com.normemex.voice.common.data.model.RelationInfoEntity;
import com.normemex.voice.common.data.model.TrueLoveInfoEntity;
import com.normemex.voice.common.data.model.TrueLoveListEntity;
import com.normemex.voice.common.data.model.UploadFileEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.model.UserInfoEntity;
import com.normemex.voice.common.data.model.UserInfoVoiceEntity;
import com.normemex.voice.user.data.model.ActivityCenterEntity;
import com.normemex.voice.user.data.model.AlbumBean;
import com.normemex.voice.user.data.model.AppInfoEntity;
import com.normemex.voice.user.data.model.AutoGetDefaultResponseEntity;
import com.normemex.voice.user.data.model.BlackLisEntity;
import com.normemex.voice.user.data.model.CollectListEntity;
import com.normemex.voice.user.data.model.DefaultTopicEntity;
import com.normemex.voice.user.data.model.DressBean;
import com.normemex.voice.user.data.model.DressCategory;
import com.normemex.voice.user.data.model.DynamicCommEntity;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.DynamicPraiseEntity;
import com.normemex.voice.user.data.model.EaseCodeEntity;
import com.normemex.voice.user.data.model.EnterRoomEntity;
import com.normemex.voice.user.data.model.FollowListBean;
import com.normemex.voice.user.data.model.FollowState;
import com.normemex.voice.user.data.model.FrameMedalEntity;
import com.normemex.voice.user.data.model.HomeViewerEntity;
import com.normemex.voice.user.data.model.IntimateTypeEntity;
import com.normemex.voice.user.data.model.LabelListEntity;
import com.normemex.voice.user.data.model.MineDressCategory;
import com.normemex.voice.user.data.model.MineDressedBean;
import com.normemex.voice.user.data.model.MutualFollowEntity;
import com.normemex.voice.user.data.model.MyPackageBean;
import com.normemex.voice.user.data.model.MyRoomEntity;
import com.normemex.voice.user.data.model.NewDressBean;
import com.normemex.voice.user.data.model.NobleBuyDialogEntity;
import com.normemex.voice.user.data.model.OrderData;
import com.normemex.voice.user.data.model.PrologueBean;
import com.normemex.voice.user.data.model.RelationPrivilegeEntity;
import com.normemex.voice.user.data.model.RelationTaskInfoEntity;
import com.normemex.voice.user.data.model.RoomManagerEntity;
import com.normemex.voice.user.data.model.ScoreProtectEntity;
import com.normemex.voice.user.data.model.StoreTip;
import com.normemex.voice.user.data.model.TaskDataEntity;
import com.normemex.voice.user.data.model.TopicDetailEntity;
import com.normemex.voice.user.data.model.UserDressInfo;
import com.normemex.voice.user.data.model.UserLabelListEntity;
import com.normemex.voice.user.data.model.UserNobleInfoEntity;
import com.normemex.voice.user.data.model.UserResBean;

import io.reactivex.j;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Every call returns a `j` wrapping the response type. Most paths start with "/", so Retrofit
 * resolves them against the host of the base URL and drops any path the base URL carries. The few
 * without a leading slash are resolved relative to the base URL's path instead.
 */
public interface UserApi {

    @GET("/ucenter/dress/getDressIntro")
    j<BaseResponse<UserDressInfo>> getDressInfo(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("/ucenter/user/setPrologue")
    j<BaseResponse> setPrologue(@Field("prologue") String prologue);

    @GET("/ucenter/userRelation/getRelationTask")
    j<BaseResponse<RelationTaskInfoEntity>> getRelationTask(@Query("user_s") String user_s);

    @GET("/ucenter/userRelation/relationPrivilege")
    j<BaseResponse<List<RelationPrivilegeEntity>>> getRelationPrivileges(@Query("user_s") String user_s);

    @GET("/ucenter/userRelation/relationType")
    j<BaseResponse<List<IntimateTypeEntity>>> getIntimateTypes(@Query("user_s") String user_s);

    @GET("/ucenter/userRelation/unBindRelation")
    j<BaseResponse> checkRelation(@Query("user_s") String user_s);

    @GET("/ucenter/userRelation/getAvatarType")
    j<BaseResponse<List<FrameMedalEntity>>> getFrameMedals(@Query("user_s") String user_s);

    @GET("/ucenter/user/getUserStatus")
    j<BaseResponse<EnterRoomEntity>> getEnterRoomInfo(@Query("uid") String uid);

    @GET("/ucenter/user/getUserStatus")
    j<BaseResponse> getStatus();

    @GET("/ucenter/user/getUserStatus")
    j<BaseResponse> checkLoginState();

    @GET("/oAuth/regLogin/loginOut")
    j<BaseResponse> a();

    @GET("/ucenter/userNoble/scoreProtect")
    j<BaseResponse<ScoreProtectEntity>> a(@Query("nid") int nid);

    /**
     * The `url_name:pay` header is sent with the request as an ordinary HTTP header. Whatever
     * reads it is outside this interface. `getOrders`, `getPackageOrders` and `getBalance`
     * all carry it, so keep it in step if any of them is changed.
     */
    @FormUrlEncoded
    @Headers(value = "url_name:pay")
    @POST("/mobile/pay/createOrder")
    j<BaseResponse<OrderData>> getOrders(@Field("amount") int amount,
                                               @Field("type") int type);

    /**
     * `page` and `pagesize` are sent as given. No bounds are checked here, so zero or negative
     * values reach the server unchanged.
     */
    @GET("/gift/dressupShop/getAllList")
    j<BaseResponse<DressCategory>> a(@Query("type") int type,
                                                                        @Query("page") int page,
                                                                        @Query("pagesize") int pagesize);

    @GET("/gift/dressupShop/getStockList")
    j<BaseResponse<DressCategory>> a(@Query("type") int type, @Query("category") int category,
                                                                          @Query("page") int page,
                                                                          @Query("pagesize") int pagesize);

    /**
     * The Java parameter `days` is sent under the query name `day`. Only the annotation value
     * determines the wire name.
     */
    @GET("/ucenter/userNoble/activeNoble")
    j<BaseResponse<OrderData>> a(@Query("nid") int nid,
                                             @Query("deduce") int deduce, @Query("money") int money,
                                             @Query("type") int type, @Query("day") int days,
                                                @Query("os") int os, @Query("useScore") int useScore,
                                                @Query("userid") String userId);

    @FormUrlEncoded
    @POST("/dynamic/comment/addComment")
    j<BaseResponse> publishDynamic(@Field("type") int type,
                                        @Field("subid") int subId, @Field("touid") Integer toUid,
                                        @Field("os") int os, @Field("content") String content);

    @FormUrlEncoded
    @POST("/dynamic/comment/addComment")
    j<BaseResponse> queryResult(@Field("type") String type, @Field("content") String content);

    /**
     * This posts to the same path as `getOrders` and adds a `subtype` field. A null `subtype` is
     * dropped from the body, which makes the request identical to `getOrders`.
     */
    @FormUrlEncoded
    @Headers(value = "url_name:pay")
    @POST("/mobile/pay/createOrder")
    j<BaseResponse<OrderData>> getPackageOrders(@Field("amount") int amount,
                                                                        @Field("type") int productType,
                                                                        @Field("subtype") String subtype);

    /**
     * The path segment is `getDynamicCommentList`, but the dynamic's id goes in the query key
     * `id`, not `dynamic_id`.
     */
    @GET("/dynamic/comment/getDynamicCommentList")
    j<BaseResponse<List<DynamicCommEntity>>> getComments(@Query("page") int page,
                                                                          @Query("id") long dynamicId);

    @GET("/dynamic/comment/getDynamicCommentList")
    j<BaseResponse<List<DynamicCommEntity>>> c(@Query("id") long dynamicId);

    @GET("/dynamic/comment/delComment")
    j<BaseResponse> getDynamicByType(@Query("type") int type, @Query("id") String commentId);

    @GET("/dynamic/dynamicAction/dynamicDetail")
    j<BaseResponse<DynamicEntity>> getDynamicDetail(@Query("dynamic_id") long dynamicId);

    @GET("/dynamic/dynamicAction/dynamicDetail")
    j<BaseResponse<DynamicEntity>> b(@Query("dynamic_id") long dynamicId);

    @GET("/dynamic/praise/addPraise")
    j<BaseResponse<DynamicPraiseEntity>> praiseDynamic(@Query("praise_id") long dataId, @Query("type") int dataType);

    @GET("/dynamic/praise/addPraise")
    j<BaseResponse<DynamicPraiseEntity>> a(@Query("praise_id") long dataId, @Query("type") int dataType);

    @GET("/ucenter/follow/addFollow")
    j<BaseResponse<FollowState>> followUser(@Query("followuid") String uid);

    @GET("/ucenter/follow/addFollow")
    j<BaseResponse<FollowState>> getFollowState(@Query("followuid") String uid);

    /**
     * This returns a list of tokens, possibly one per file to upload. `type` is an int here, while
     * the auto-response variant below takes it as a String.
     */
    @GET("/common/uploadImage/getImageUploadToken")
    j<BaseResponse<List<QiniuTokenEntity>>> a(@Query("suffix") String suffix, @Query("type") int type);

    @GET("/ucenter/userRelation/applyRelation")
    j<BaseResponse> relationAction(@Query("user_s") String user_s, @Query("r_type") int r_type, @Query("is_change") int is_change);

    /**
     * `type` is a String. Both String and int values are written as text in the query, so the
     * server sees the same form either way.
     */
    @GET("/ucenter/autoResponse/getAutoResponseUploadToken")
    j<BaseResponse<List<QiniuTokenEntity>>> a(@Query("suffix") String suffix, @Query("type") String type);

    @GET("/dynamic/photo/uploadAlbumToken")
    j<BaseResponse<List<QiniuTokenEntity>>> a(@Query("suffix") String suffix, @Query("token") String token, @Query("type") int type);

    /**
     * `customize_topic` and `choose_topic` are plain strings. The parameter name `chooseJson`
     * suggests the caller serializes the chosen topics before passing them. A null value for
     * either one is omitted from the body.
     */
    @FormUrlEncoded
    @POST("/dynamic/dynamicAction/addDynamic")
    j<BaseResponse> publishDynamic(@Field("content") String content,
                                            @Field("photo") String photo, @Field("type") int type,
                                            @Field("os") int os,
                                            @Field("customize_topic") String customizeTopic,
                                            @Field("choose_topic") String chooseJson);

    @GET("/ucenter/mobileVerify/bindingMobile")
    j<BaseResponse> bindAccount(@Query("mobile") String mobile, @Query("code") String code, @Query("type") String type);

    /**
     * The topic and filter ids go as Strings, so a null id drops that filter from the query
     * instead of sending zero.
     */
    @GET("/dynamic/topic/getTopicDynamicList")
    j<BaseResponse<List<DynamicEntity>>> queryDynamics(@Query("topic_id") String topicId,
                                                                           @Query("filter_type") String dynamicType,
                                                                           @Query("filter_id") String leftTopicId,
                                                                           @Query("page") int page);
    @GET("/common/message/msgLoginSend")
    j<BaseResponse<MessageCount>> sendVerifyCode(@Query("sid") String sid, @Query("mobile") String mobile, @Query("os") String os, @Query("validate") String validate);

    @FormUrlEncoded
    @POST("/oAuth/userVerify/changePassword")
    j<BaseResponse> modifyPassword(@Field("mobile") String mobile,
                                            @Field("code") String code, @Field("oldpassword") String oldPassword,
                                            @Field("pwd1") String pwd, @Field("pwd2") String pwdRepeat);

    @FormUrlEncoded
    @POST("/ucenter/autoResponse/modifyAutoResponseInfo")
    j<BaseResponse> modifyAutoResponse(@Field("type") String type,
            @Field("response_text") String responseText, @Field("response_image") String responseImage,
            @Field("response_third") String responseThird, @Field("status") String status,
            @Field("is_deltext") String isDeletetext, @Field("is_delimage") String isDeleteImage);

    /**
     * Device identifiers, channel and validation fields share one form body. Any of them passed as
     * null is left out, so the server must accept each one as absent.
     */
    @FormUrlEncoded
    @POST("/oAuth/regLogin/login")
    j<BaseResponse<UserEntity>> loginByPassword(@Field("mobile") String mobile,
                                                       @Field("icode") String code,
                                                       @Field("cid") String cid,
                                                       @Field("shuMeiDeviceId") String fingerId,
                                                       @Field("android_id") String androidId,
                                                       @Field("oaid") String oaid, @Field("mac") String mac,
                                                       @Field("imei") String imei,
                                                       @Field("mid") String mid,
                                                       @Field("validate") String validate,
                                                       @Field("channel") String channel,
                                                       @Field("subchannel") String subchannel);

    /**
     * Parameter order differs from `loginByPassword`. For example, `channel` is fifth here and
     * eleventh there, so callers must match by position with care.
     */
    @FormUrlEncoded
    @POST("/oAuth/thirdLogin/index")
    j<BaseResponse<UserEntity>> thirdLogin(@Field("openid") String openid,
                                                           @Field("unionid") String unionId,
                                                           @Field("source") String thirdParty,
                                                           @Field("cid") String cid,
                                                           @Field("channel") String channel,
                                                           @Field("accesstoken") String accessToken,
                                                           @Field("nickname") String nickname,
                                                           @Field("shuMeiDeviceId") String fingerId,
                                                           @Field("android_id") String androidId,
                                                           @Field("oaid") String oaid,
                                                           @Field("mac") String mac,
                                                           @Field("imei") String imei,
                                                           @Field("mid") String mid,
                                                           @Field("subchannel") String subchannel);

    @Multipart
    @POST("/common/uploadImage/uploadPhoto")
    j<BaseResponse<List<UploadFileEntity>>> uploadPhoto(@Query("img_path") String path, @PartMap Map<String, RequestBody> parmas);

    @FormUrlEncoded
    @POST("/ucenter/user/updateUserInfo")
    j<BaseResponse> a(@FieldMap Map<String, Object> map);

    /**
     * There is no leading slash here, so the path is appended to any path segment in the base URL.
     * That differs from the other `/ucenter` calls when the base URL has a path.
     */
    @GET("ucenter/user/getBalance")
    j<BaseResponse<BalanceData>> getAccountBalance();

    @GET("/ucenter/userNoble/setStealth")
    j<BaseResponse> b(@Query("is_stealth") int is_stealth);

    @GET("/chara/userSound/getUploadUserSoundToken")
    j<BaseResponse<List<QiniuTokenEntity>>> fetchUploadSoundToken(@Query("type") int type, @Query("is_sync") int is_sync);

    @GET("/gift/dressupShop/getAvailableList")
    j<BaseResponse<DressCategory>> b(@Query("type") int type,
                                                                              @Query("page") int page,
                                                                              @Query("pagesize") int pagesize);

    /**
     * Paging uses `limit` here, while the dress-shop lists use `pagesize` for the same role.
     */
    @GET("/ucenter/userRelation/relationLists")
    j<BaseResponse<List<RelationInfoEntity>>> getRelationList(@Query("page") int page,
                                                                            @Query("limit") int limit,
                                                                            @Query("user_f") String user_f);

    @GET("/dynamic/dynamicAction/setDynamicSticky")
    j<BaseResponse> getDynamicInfo(@Query("dynamic_id") long dynamicId);

    @GET("/dynamic/praise/cancelPraise")
    j<BaseResponse<DynamicPraiseEntity>> cancelPraiseDynamic(@Query("praise_id") long praiseId, @Query("type") int type);

    @GET("/dynamic/praise/cancelPraise")
    j<BaseResponse<DynamicPraiseEntity>> b(@Query("praise_id") long praiseId, @Query("type") int type);

    @GET("/ucenter/follow/cancleFollow")
    j<BaseResponse> cancelFollow(@Query("followuid") String followUid);

    @GET("/ucenter/follow/cancleFollow")
    j<BaseResponse> sendUserRequest(@Query("followuid") String followUid);

    @GET("/room/roomManage/cancleRoomManager")
    j<BaseResponse> b(@Query("manage_uid") String toUid, @Query("rid") int roomId);

    @FormUrlEncoded
    @POST("/common/message/msgPassWordSend")
    j<BaseResponse> sendPasswordMessage(@Field("mobile") String mobile, @Field("validate") String validate);

    @GET("/dynamic/video/getUploadToken")
    j<BaseResponse<List<QiniuTokenEntity>>> fetchVideoUploadToken(@Query("name") String name,
                                                                              @Query("desc") String desc,
                                                                              @Query("time") int time);

    @GET("/common/message/msgBindingSend")
    j<BaseResponse> resetPassword(@Query("mobile") String mobile, @Query("os") String os, @Query("validate") String validate);

    @GET("/ucenter/mobileVerify/bindingMobile")
    j<BaseResponse> verifyCode(@Query("mobile") String mobile, @Query("code") String code, @Query("type") String type);

    @FormUrlEncoded
    @POST("/oAuth/userVerify/resetPWD")
    j<BaseResponse> resetPassword(@Field("mobile") String mobile,
                                            @Field("code") String code,
                                            @Field("pwd1") String pwd,
                                            @Field("pwd2") String pwdRepeat);
    /**
     * Only five fields are sent here, unlike the device-rich form of `loginByPassword`.
     */
    @FormUrlEncoded
    @POST("/oAuth/regLogin/passlogin")
    j<BaseResponse<UserEntity>> getUserInfo(@Field("imei") String imei,
                                                       @Field("mobile") String mobile,
                                                       @Field("password") String password,
                                                       @Field("cid") String cid,
                                                       @Field("shuMeiDeviceId") String fingerId);


    /**
     * This posts to the same endpoint as `updateUserInfo`, but with a fixed field set. Null
     * arguments are omitted, so only the non-null fields reach the server.
     */
    @FormUrlEncoded
    @POST("/ucenter/user/updateUserInfo")
    j<BaseResponse> updateProfile(@Field("nickname") String nickName,@Field("address") String location,@Field("province") String province
    ,@Field("city")String city,@Field("sex")String sex,@Field("birthday")String birthday,@Field("headimage")String headImage);

    @FormUrlEncoded
    @POST("/ucenter/user/updateUserInfo")
    j<BaseResponse> updateProfile(@Field("mobile") String mobile, @Field("sex") String sex,
            @Field("nickname") String nickName, @Field("headimage") String headImage);

    @FormUrlEncoded
    @POST("/ucenter/user/updateUserInfo")
    j<BaseResponse> b(@Field("nickname") String nickName, @Field("address") String location,
            @Field("province") String province, @Field("city") String city, @Field("sex") String sex,
            @Field("birthday") String birthday, @Field("headimage") String headImage);

    @FormUrlEncoded
    @POST("/ucenter/user/updateUserInfo")
    j<BaseResponse> a(@Field("nickname") String nickName, @Field("profile") String profile, @Field("sex") String sex,
            @Field("headimage") String headImage, @Field("mobile") String mobile, @Field("album") String album,
            @Field("birthday") String birthday);

    /**
     * This is a relative path without a leading slash; see the note on `fetchBalance`.
     */
    @GET("room/roomManage/getManagerList")
    j<BaseResponse<List<RoomManagerEntity>>> c();

    @GET("/dynamic/dynamicList/dynamicFollow")
    j<BaseResponse<List<DynamicEntity>>> getDynamicList(@Query("page") int page);

    @GET("/ucenter/userPackage/getMyPackage")
    j<BaseResponse<List<MyPackageBean>>> c(@Query("cid") int cid, @Query("page") int page);

    @GET("/dynamic/dynamicAction/cancleDynamicSticky")
    j<BaseResponse> getDynamicSimple(@Query("dynamic_id") long dynamicId);

    /**
     * The page number is typed as a String here and in `getFansInfo` and
     * `getFollowDetail`, while most other lists use int.
     */
    @GET("/ucenter/follow/followList")
    j<BaseResponse<FollowListBean>> getFollowList(@Query("page") String page);

    @GET("/room/trueLove/setRepresent")
    j<BaseResponse> c(@Query("uid") String uid, @Query("type") int type);

    @GET("/ucenter/user/bindingMobile")
    j<BaseResponse> bindUserMobile(@Query("mobile") String mobile, @Query("code") String code);

    @FormUrlEncoded
    @POST("/ucenter/mobileVerify/bindingMobileThird")
    j<BaseResponse> unbindAccount(@Field("source") String source,
                                            @Field("accesstoken") String accessToken,
                                            @Field("type") String type);

    @GET("/room/trueLove/myTrueLoveList")
    j<BaseResponse<List<RankListBean>>> d();

    @GET("/dynamic/dynamicList/dynamicIndex")
    j<BaseResponse<List<DynamicEntity>>> getMoreDynamicList(@Query("page") int page);

    @FormUrlEncoded
    @POST("/dynamic/dynamicAction/delDynamic")
    j<BaseResponse> queryDynamic(@Field("dynamic_id") long dynamicId);

    @GET("/ucenter/user/getUserInfo")
    j<BaseResponse<UserEntity>> getUserInfo(@Query("uid") String uid);

    @GET("/ucenter/user/getUserInfo")
    j<BaseResponse<UserEntity>> getUserById(@Query("uid") String uid);

    @GET("/ucenter/user/getUserInfo")
    j<BaseResponse<UserEntity>> d(@Query("uid") String uid);

    @GET("/room/trueLove/fansRankList")
    j<BaseResponse<TrueLoveListEntity>> d(@Query("uid") String uid, @Query("page") int page);

    @GET("/common/appInfo/appVersion")
    j<BaseResponse<AppInfoEntity>> d(@Query("channel") String channel, @Query("os") String os);

    @FormUrlEncoded
    @POST("/ucenter/mobileVerify/getMobileStatusThird")
    j<BaseResponse> checkThirdMobileStatus(@Field("source") String source,
                                             @Field("accesstoken") String accessToken,
                                             @Field("type") String type);

    @GET("/dynamic/topic/getDefaultTopic")
    j<BaseResponse<DefaultTopicEntity>> getDefaultTopic();

    @GET("/dynamic/topicFollow/getFollowTopicList")
    j<BaseResponse<List<TopicDetailEntity>>> getTopicListByType(@Query("page") int page);

    @GET("/dynamic/access/getAccessUserCount")
    j<BaseResponse<HomeViewerEntity>> fetchAccessUserCount(@Query("uid") long uid);

    @GET("/ucenter/user/getCenterInfo")
    j<BaseResponse<UserInfoEntity>> e(@Query("uid") String uid);

    @GET("/dynamic/topic/search")
    j<BaseResponse<List<TopicDetailEntity>>> getTopicListByPage(@Query("key") String key, @Query("page") int page);

    @GET("/room/trueLove/editFanTitle")
    j<BaseResponse> e(@Query("uid") String uid, @Query("title") String title);

    @GET("/ucenter/dress/activeBadge")
    j<BaseResponse> e(@Query("badge1") String badge1, @Query("badge2") String badge2, @Query("badge3") String badge3);

    @GET("/dynamic/topic/getRecommendTopicList")
    j<BaseResponse<List<TopicDetailEntity>>> getAllTopics();

    @GET("/dynamic/topic/getRecommendTopicPreviewList")
    j<BaseResponse<List<TopicDetailEntity>>> getTopicDetail(@Query("page") int page);

    @GET("/chara/userLabel/getUserLabelList")
    j<BaseResponse<List<UserLabelListEntity>>> fetchUserLabels(@Query("uid") long uid);

    @GET("/ucenter/autoResponse/getAutoResponseInfo")
    j<BaseResponse<AutoGetDefaultResponseEntity>> f(@Query("type") String type);


    @FormUrlEncoded
    @POST("/dynamic/topic/delUserNewAddList")
    j<BaseResponse> sendAndReport(@Field("topic_id") String topic_id, @Field("is_all") int is_all);

    @FormUrlEncoded
    @POST("/room/roomLock/verifyRoomLock")
    j<BaseResponse> verifyRoomLock(@Field("rid") String rid, @Field("pass") String password);

    @GET("/chara/userLabel/getLabelList")
    j<BaseResponse<List<LabelListEntity>>> fetchLabelList();

    @GET("/dynamic/access/getAccessUserList")
    j<BaseResponse<List<HomeViewerEntity>>> getHomeViewers(@Query("page") int page);

    /**
     * `amount` is a long, which is wider than the int amounts used in `createOrder`.
     */
    @GET("/ucenter/currencyConversion/convertDiamond")
    j<BaseResponse> checkStatus(@Query("amount") long amount);

    @Streaming
    @GET
    j<ResponseBody> downloadFile(@Url String fileUrl);

    @GET("/dynamic/dynamicList/getUserDynamicList")
    j<BaseResponse<List<DynamicEntity>>> getUserDynamicList(@Query("uid") String uid, @Query("page") int page);

    /**
     * This is a relative path without a leading slash; see the note on `fetchBalance`.
     */
    @GET("ucenter/mobileVerify/getMobileStatus")
    j<BaseResponse> getBindStatus(@Query("mobile") String mobile, @Query("type") String type);

    @GET("/common/appInfo/getNetEaseCodeStatus")
    j<BaseResponse<EaseCodeEntity>> getEaseConfig();

    @GET("/gift/dressupShop/getNew")
    j<BaseResponse<List<DressBean>>> h(@Query("type") int dressType);

    @FormUrlEncoded
    @Headers(value = "url_name:pay")
    @POST("/mobile/pay/checkOrder")
    j<BaseResponse<BalanceData>> getBalance(@Field("orderid") String orderId);

    @GET("/ucenter/reportBlack/setBlack")
    j<BaseResponse<BlackStatusEntity>> h(@Query("uid") String uid, @Query("type") int type);

    @GET("/gift/dressupShop/buyBadge")
    j<BaseResponse> i(@Query("dstuid") String dstuid,
                                      @Query("badgeid") String badgeId);

    @GET("/ucenter/reportBlack/reportUser")
    j<BaseResponse> reportUser(@Query("uid") String uid);

    @GET("/ucenter/reportBlack/getUserBlackList")
    j<BaseResponse<List<BlackLisEntity>>> i();

    @GET("/gift/dressupShop/getRecommond")
    j<BaseResponse<List<DressBean>>> i(@Query("type") int dressType);

    @GET("/ucenter/userNoble/payFail")
    j<BaseResponse> reportPayFailure(@Query("orderid") String orderId);

    /**
     * `UserResBean.ResBean` is a nested type, so the list element type is that inner class, not
     * `UserResBean` itself.
     */
    @GET("/ucenter/dress/getUserDressType")
    j<BaseResponse<List<UserResBean.ResBean>>> i(@Query("uid") String uid, @Query("type") int type);

    @GET("/gift/dressupShop/buyFrame")
    j<BaseResponse> h(@Query("dstuid") String dstuid,
                                      @Query("frameid") String frameId);

    @GET("/gift/dressupShop/index")
    j<BaseResponse<StoreTip>> j();

    /**
     * This endpoint is declared again as `getFollowDetail`, with a String page and a
     * `FollowListBean` result. Each method parses the same response into its own model.
     */
    @GET("/ucenter/follow/mutualFollowList")
    j<BaseResponse<MutualFollowEntity>> j(@Query("page") int page);

    @GET("/room/trueLove/getTrueLoveInfo")
    j<BaseResponse<TrueLoveInfoEntity>> j(@Query("uid") String uid);

    /**
     * `frame_level` is an int and is sent as its decimal text.
     */
    @GET("/ucenter/userRelation/setAvatarFrame")
    j<BaseResponse> updateRelationStatus(@Query("user_s") String user_s,
                                                         @Query("frame_level") int frame_level);

    @GET("/gift/dressupShop/buyCar")
    j<BaseResponse> j(@Query("dstuid") String dstuid,
                                    @Query("carid") String carId);

    @GET("/ucenter/dress/getUserDress")
    j<BaseResponse<MineDressedBean>> k();

    @GET("/ucenter/dress/index")
    j<BaseResponse<MineDressCategory>> k(@Query("type") int type);

    @GET("/room/trueLove/buyTrueLove")
    j<BaseResponse<BuyTrueLoveEntity>> k(@Query("uid") String uid);

    /**
     * The response is parsed as a list of `CustomerServiceEntity`, the same model
     * `fetchCustomerService` returns.
     */
    @FormUrlEncoded
    @POST("/ucenter/reportBlack/userFeedBack")
    j<BaseResponse<List<CustomerServiceEntity>>> k(@Field("user_qq") String user_qq, @Field("back_content") String back_content);

    @GET("/ucenter/userNoble/getUserNobleList")
    j<BaseResponse<UserNobleInfoEntity>> l();

    @GET("/ucenter/dress/activeFrame")
    j<BaseResponse> m(@Query("frameid") int frameid);

    /**
     * This is a POST form with a single `rid` field, not a GET like most status reads here.
     */
    @FormUrlEncoded
    @POST("/room/roomLock/getIsLock")
    j<BaseResponse<LockStatusEntity>> getLockStatus(@Field("rid") String rid);

    @GET("/ucenter/userRelation/relationWith")
    j<BaseResponse<RelationInfoEntity>> getRelationInfo(@Query("user_s") String user_s, @Query("user_f") String user_f);

    @GET("/ucenter/userRelation/relationWith")
    j<BaseResponse<RelationInfoEntity>> c(@Query("user_s") String user_s, @Query("user_f") String user_f);

    @GET("/common/appConf/getCustomerService")
    j<BaseResponse<List<CustomerServiceEntity>>> getCustomerServices();

    @GET("/common/appConf/getCustomerService")
    j<BaseResponse<List<CustomerServiceEntity>>> m();

    @GET("/ucenter/dress/activeCar")
    j<BaseResponse> l(@Query("carid") int carid);

    @GET("/dynamic/topicFollow/sendFollowTopic")
    j<BaseResponse> checkStatus(@Query("topic_id") String topicId);

    @GET("/dynamic/topicFollow/sendFollowTopic")
    j<BaseResponse> B(@Query("topic_id") String topicId);

    /**
     * This is a relative path without a leading slash; see the note on `fetchBalance`.
     */
    @GET("common/appConf/getOfficialData")
    j<BaseResponse<CustomerServiceEntity>> getServiceContact();

    @GET("/ucenter/userNoble/noblePrice")
    j<BaseResponse<NobleBuyDialogEntity>> n(@Query("nid") int nid);

    @GET("/dynamic/topicFollow/cancleFollowTopic")
    j<BaseResponse> queryFlag(@Query("topic_id") String topic_id);

    @GET("/ucenter/userRoom/getMyRoom")
    j<BaseResponse<List<MyRoomEntity>>> o();

    @GET("/ucenter/userAlbum/delPhoto")
    j<BaseResponse> o(@Query("photo_id") int photo_id);

    @GET("/dynamic/topic/getTopicInfo")
    j<BaseResponse<TopicDetailEntity>> getTopicDetailById(@Query("topic_id") String topic_id);

    @GET("/activity/activityList/getActList")
    j<BaseResponse<List<ActivityCenterEntity>>> p();

    @FormUrlEncoded
    @POST("/dynamic/topic/getUserNewAddList")
    j<BaseResponse<List<TopicDetailEntity>>> getTopicList(@Field("topic_id") String topic_id);

    @GET("/ucenter/user/getPrologue")
    j<BaseResponse<PrologueBean>> q();

    @GET("/dynamic/photo/getUploadToken")
    j<BaseResponse<List<QiniuTokenEntity>>> fetchUploadToken(@Query("suffix") String suffix);

    @GET("/task/taskCenter/getTaskList")
    j<BaseResponse<TaskDataEntity>> r();

    @GET("/dynamic/access/accessUser")
    j<BaseResponse> accessUser(@Query("uid") String uid);

    @GET("/dynamic/access/accessUser")
    j<BaseResponse> deleteDynamic(@Query("uid") String uid);

    @GET("/ucenter/collect/collectList")
    j<BaseResponse<CollectListEntity>> s();

    /**
     * `label_ids` is one String, so several ids must be joined by the caller before the call.
     */
    @GET("/chara/userLabel/updateUserLabel")
    j<BaseResponse> updateUserLabel(@Query("label_ids") String label_ids);

    @GET("/ucenter/userRelation/privilegeType")
    j<BaseResponse<List<RelationPrivilegeEntity>>> getAllPrivileges();

    @GET("/chara/userSound/getUserSound")
    j<BaseResponse<UserInfoVoiceEntity>> t(@Query("uid") String uid);

    @GET("/ucenter/user/getRecommendHeadImage")
    j<BaseResponse<List<String>>> fetchRecommendHeadImages(@Query("sex") String sex);

    /**
     * `token` is passed in the query string, which puts it in the request URL.
     */
    @GET("/ucenter/dress/getUserNewDress")
    j<BaseResponse<NewDressBean>> v(@Query("token") String token);

    @GET("/ucenter/follow/fansList")
    j<BaseResponse<FollowListBean>> getFansInfo(@Query("page") String page);

    /**
     * This is the same path as `j(int)`; see the note there.
     */
    @GET("/ucenter/follow/mutualFollowList")
    j<BaseResponse<FollowListBean>> getFollowDetail(@Query("page") String page);

    @GET("/task/taskCenter/bindCode")
    j<BaseResponse> i(@Query("code") String code);

    @GET("/ucenter/userAlbum/getUserPhoto")
    j<BaseResponse<List<AlbumBean>>> getAlbums(@Query("uid") String uid);

    @GET("/ucenter/userAlbum/getUserPhoto")
    j<BaseResponse<List<AlbumBean>>> z(@Query("uid") String uid);

    // Endpoints the repositories call that had no declaration; the paths follow the families above.

    @GET("/common/appConf/serverConfig")
    j<BaseResponse> getConfig(@Query("platform") String platform, @Query("type") String type);

    @GET("/dynamic/notice/updateUnread")
    j<BaseResponse> updateUnreadCount(@Query("type") int type);

    @GET("/dynamic/praise/getPraiseList")
    j<BaseResponse> d(@Query("id") long dynamicId);

    @GET("/task/taskCenter/bindCode")
    j<BaseResponse> y(@Query("code") String code);
}
