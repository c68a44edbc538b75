/*
 * Declares the Retrofit service interface for the user side of the app: login and password flows,
 * profile edits, follows, dynamics and comments, topics, the dress-up shop, noble and payment
 * orders, relations and upload tokens. At runtime Retrofit builds an implementation that turns
 * each method's arguments into query parameters, form fields, multipart parts or a full URL, as
 * its annotations direct. The methods share no state and need no call order. Many names are single
 * letters or overloads, and several differently named methods send identical requests. The
 * annotation, not the name, decides the path, and the argument types decide which overload a call
 * binds to.
 */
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

import io.reactivex.Observable;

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
 * Every call returns an `Observable` wrapping the response type. Most paths start with "/", so Retrofit
 * resolves them against the host of the base URL and drops any path the base URL carries. The few
 * without a leading slash are resolved relative to the base URL's path instead.
 */
public interface UserApi {

    /**
     * A null uid is left out of the query string, so the request still goes out but with no uid
     * parameter.
     */
    @GET("/ucenter/dress/getDressIntro")
    Observable<BaseResponse<UserDressInfo>> getDressInfo(@Query("uid") String uid);

    /**
     * Retrofit only accepts a form-encoded method that declares at least one field or field map; a
     * null prologue leaves the form body empty.
     */
    @FormUrlEncoded
    @POST("/ucenter/user/setPrologue")
    Observable<BaseResponse> setPrologue(@Field("prologue") String prologue);

    /**
     * The relation calls identify the target only by the user_s query value, so a null here sends
     * the request with no target at all.
     */
    @GET("/ucenter/userRelation/getRelationTask")
    Observable<BaseResponse<RelationTaskInfoEntity>> getRelationTask(@Query("user_s") String user_s);

    /**
     * getAllPrivileges further down asks privilegeType with no user_s. This call scopes the list
     * to one user and parses it into the same element type.
     */
    @GET("/ucenter/userRelation/relationPrivilege")
    Observable<BaseResponse<List<RelationPrivilegeEntity>>> getRelationPrivileges(@Query("user_s") String user_s);

    /**
     * Has the same single-user_s shape as getRelationTask and getRelationPrivileges; only the path
     * and the element type of the returned list differ.
     */
    @GET("/ucenter/userRelation/relationType")
    Observable<BaseResponse<List<IntimateTypeEntity>>> getIntimateTypes(@Query("user_s") String user_s);

    /**
     * Requests the unBindRelation path with user_s. BaseResponse is used raw here, so no payload
     * type is declared for the caller.
     */
    @GET("/ucenter/userRelation/unBindRelation")
    Observable<BaseResponse> checkRelation(@Query("user_s") String user_s);

    /**
     * Returns a list of FrameMedalEntity for user_s; updateRelationStatus later sends an int
     * frame_level to setAvatarFrame.
     */
    @GET("/ucenter/userRelation/getAvatarType")
    Observable<BaseResponse<List<FrameMedalEntity>>> getFrameMedals(@Query("user_s") String user_s);

    /**
     * getEnterRoomInfo, getStatus and checkLoginState all request getUserStatus. Only this one
     * sends a uid and types the data as EnterRoomEntity; the other two take the raw envelope.
     */
    @GET("/ucenter/user/getUserStatus")
    Observable<BaseResponse<EnterRoomEntity>> getEnterRoomInfo(@Query("uid") String uid);

    @GET("/ucenter/user/getUserStatus")
    Observable<BaseResponse> getStatus();

    @GET("/ucenter/user/getUserStatus")
    Observable<BaseResponse> checkLoginState();

    /**
     * Sends a bare GET to loginOut. This is the only a overload with no parameters, so a() with
     * empty parentheses binds here.
     */
    @GET("/oAuth/regLogin/loginOut")
    Observable<BaseResponse> a();

    /**
     * A single int binds here, so a(3) sends nid=3 to scoreProtect. Two ints bind to a(long,int)
     * through widening, and three or four ints bind to the shop lists.
     */
    @GET("/ucenter/userNoble/scoreProtect")
    Observable<BaseResponse<ScoreProtectEntity>> a(@Query("nid") int nid);

    /**
     * The `url_name:pay` header is sent with the request as an ordinary HTTP header. Whatever
     * reads it is outside this interface. `getOrders`, `getPackageOrders` and `getBalance`
     * all carry it, so keep it in step if any of them is changed.
     */
    @FormUrlEncoded
    @Headers(value = "url_name:pay")
    @POST("/mobile/pay/createOrder")
    Observable<BaseResponse<OrderData>> getOrders(@Field("amount") int amount,
                                               @Field("type") int type);

    /**
     * Three ints bind here: a(1, 2, 20) sends type=1&page=2&pagesize=20 to getAllList. Four ints
     * bind to getStockList just below.
     */
    @GET("/gift/dressupShop/getAllList")
    Observable<BaseResponse<DressCategory>> a(@Query("type") int type,
                                                                        @Query("page") int page,
                                                                        @Query("pagesize") int pagesize);

    /**
     * The argument order is type, category, page, pagesize. Since all four are int, swapping
     * category and page still compiles and quietly asks for a different slice.
     */
    @GET("/gift/dressupShop/getStockList")
    Observable<BaseResponse<DressCategory>> a(@Query("type") int type, @Query("category") int category,
                                                                          @Query("page") int page,
                                                                          @Query("pagesize") int pagesize);

    /**
     * Seven ints and a trailing String make this overload unique among the a methods. The Java
     * parameter days goes out as the query key day, and userId goes out as userid.
     */
    @GET("/ucenter/userNoble/activeNoble")
    Observable<BaseResponse<OrderData>> a(@Query("nid") int nid,
                                             @Query("deduce") int deduce, @Query("money") int money,
                                             @Query("type") int type, @Query("day") int days,
                                                @Query("os") int os, @Query("useScore") int useScore,
                                                @Query("userid") String userId);

    /**
     * toUid is a boxed Integer, so passing null omits touid from the form. The other numeric
     * fields are primitives and are therefore sent on every call.
     */
    @FormUrlEncoded
    @POST("/dynamic/comment/addComment")
    Observable<BaseResponse> publishDynamic(@Field("type") int type,
                                        @Field("subid") int subId, @Field("touid") Integer toUid,
                                        @Field("os") int os, @Field("content") String content);

    /**
     * Posts to the same addComment path with only type and content. Form encoding sends values as
     * text, so type=1 looks the same here as from the int overload above.
     */
    @FormUrlEncoded
    @POST("/dynamic/comment/addComment")
    Observable<BaseResponse> queryResult(@Field("type") String type, @Field("content") String content);

    /**
     * This posts to the same path as `getOrders` and adds a `subtype` field. A null `subtype` is
     * dropped from the body, which makes the request identical to `getOrders`.
     */
    @FormUrlEncoded
    @Headers(value = "url_name:pay")
    @POST("/mobile/pay/createOrder")
    Observable<BaseResponse<OrderData>> getPackageOrders(@Field("amount") int amount,
                                                                        @Field("type") int productType,
                                                                        @Field("subtype") String subtype);

    /**
     * c(long) below requests the same comment list without a page parameter.
     */
    @GET("/dynamic/comment/getDynamicCommentList")
    Observable<BaseResponse<List<DynamicCommEntity>>> getComments(@Query("page") int page,
                                                                          @Query("id") long dynamicId);

    /**
     * There is no c(int), so an int argument widens to long: c(7) binds here and sends id=7.
     */
    @GET("/dynamic/comment/getDynamicCommentList")
    Observable<BaseResponse<List<DynamicCommEntity>>> c(@Query("id") long dynamicId);

    /**
     * Requests delComment. Here the comment id is a String, while the dynamic ids elsewhere in
     * this interface are long.
     */
    @GET("/dynamic/comment/delComment")
    Observable<BaseResponse> getDynamicByType(@Query("type") int type, @Query("id") String commentId);

    @GET("/dynamic/dynamicAction/dynamicDetail")
    Observable<BaseResponse<DynamicEntity>> getDynamicDetail(@Query("dynamic_id") long dynamicId);

    /**
     * This sends the same request as getDynamicDetail. An exact int match beats widening, so b(42)
     * binds to setStealth with is_stealth=42, while b(42L) fetches dynamic 42 here.
     */
    @GET("/dynamic/dynamicAction/dynamicDetail")
    Observable<BaseResponse<DynamicEntity>> b(@Query("dynamic_id") long dynamicId);

    @GET("/dynamic/praise/addPraise")
    Observable<BaseResponse<DynamicPraiseEntity>> praiseDynamic(@Query("praise_id") long dataId, @Query("type") int dataType);

    /**
     * This matches praiseDynamic's request. No a(int,int) exists, so a(5, 1) widens its first
     * argument and sends praise_id=5&type=1 to addPraise.
     */
    @GET("/dynamic/praise/addPraise")
    Observable<BaseResponse<DynamicPraiseEntity>> a(@Query("praise_id") long dataId, @Query("type") int dataType);

    @GET("/ucenter/follow/addFollow")
    Observable<BaseResponse<FollowState>> followUser(@Query("followuid") String uid);

    /**
     * This builds exactly the request of followUser, a GET to addFollow with followuid.
     */
    @GET("/ucenter/follow/addFollow")
    Observable<BaseResponse<FollowState>> getFollowState(@Query("followuid") String uid);

    /**
     * The upload-token overloads differ only in argument types. a("jpg", 1) binds here
     * (uploadImage token), a("jpg", "1") binds to the autoResponse token, and a("jpg", "t", 1)
     * binds to the album token.
     */
    @GET("/common/uploadImage/getImageUploadToken")
    Observable<BaseResponse<List<QiniuTokenEntity>>> a(@Query("suffix") String suffix, @Query("type") int type);

    /**
     * Sends three query values. r_type and is_change are ints, so both are always present, and
     * only a null user_s can drop a parameter.
     */
    @GET("/ucenter/userRelation/applyRelation")
    Observable<BaseResponse> relationAction(@Query("user_s") String user_s, @Query("r_type") int r_type, @Query("is_change") int is_change);

    @GET("/ucenter/autoResponse/getAutoResponseUploadToken")
    Observable<BaseResponse<List<QiniuTokenEntity>>> a(@Query("suffix") String suffix, @Query("type") String type);

    @GET("/dynamic/photo/uploadAlbumToken")
    Observable<BaseResponse<List<QiniuTokenEntity>>> a(@Query("suffix") String suffix, @Query("token") String token, @Query("type") int type);

    /**
     * Six arguments starting with a String bind here rather than to the five-argument addComment
     * overload. Null photo, customize_topic or choose_topic values are left out of the form, while
     * type and os are primitives and are always sent.
     */
    @FormUrlEncoded
    @POST("/dynamic/dynamicAction/addDynamic")
    Observable<BaseResponse> publishDynamic(@Field("content") String content,
                                            @Field("photo") String photo, @Field("type") int type,
                                            @Field("os") int os,
                                            @Field("customize_topic") String customizeTopic,
                                            @Field("choose_topic") String chooseJson);

    /**
     * bindAccount and verifyCode further down build the same GET to mobileVerify/bindingMobile
     * with mobile, code and type.
     */
    @GET("/ucenter/mobileVerify/bindingMobile")
    Observable<BaseResponse> bindAccount(@Query("mobile") String mobile, @Query("code") String code, @Query("type") String type);

    /**
     * The form keys differ from the Java names: dynamicType is sent as filter_type and leftTopicId
     * as filter_id.
     */
    @GET("/dynamic/topic/getTopicDynamicList")
    Observable<BaseResponse<List<DynamicEntity>>> queryDynamics(@Query("topic_id") String topicId,
                                                                           @Query("filter_type") String dynamicType,
                                                                           @Query("filter_id") String leftTopicId,
                                                                           @Query("page") int page);
    /**
     * Every parameter, os included, is a String, and any null one is dropped from the query. The
     * data is typed as MessageCount.
     */
    @GET("/common/message/msgLoginSend")
    Observable<BaseResponse<MessageCount>> sendVerifyCode(@Query("sid") String sid, @Query("mobile") String mobile, @Query("os") String os, @Query("validate") String validate);

    /**
     * oldpassword and the code travel in the same form body. A flow that uses only one of them can
     * pass null for the other to omit that field.
     */
    @FormUrlEncoded
    @POST("/oAuth/userVerify/changePassword")
    Observable<BaseResponse> modifyPassword(@Field("mobile") String mobile,
                                            @Field("code") String code, @Field("oldpassword") String oldPassword,
                                            @Field("pwd1") String pwd, @Field("pwd2") String pwdRepeat);

    /**
     * All seven values are Strings, including the is_deltext and is_delimage flags, so the caller
     * chooses their text form and a null drops that field.
     */
    @FormUrlEncoded
    @POST("/ucenter/autoResponse/modifyAutoResponseInfo")
    Observable<BaseResponse> modifyAutoResponse(@Field("type") String type,
            @Field("response_text") String responseText, @Field("response_image") String responseImage,
            @Field("response_third") String responseThird, @Field("status") String status,
            @Field("is_deltext") String isDeletetext, @Field("is_delimage") String isDeleteImage);

    /**
     * code is sent as the form key icode, and fingerId goes out under a different form key from
     * its Java name. The twelve device and channel fields are posted together, and any null among
     * them is omitted.
     */
    @FormUrlEncoded
    @POST("/oAuth/regLogin/login")
    Observable<BaseResponse<UserEntity>> loginByPassword(@Field("mobile") String mobile,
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
    Observable<BaseResponse<UserEntity>> thirdLogin(@Field("openid") String openid,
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

    /**
     * The multipart body is built from the part map, with each key used as a part name and each
     * RequestBody as its content. img_path is not a part; it goes into the URL query string.
     */
    @Multipart
    @POST("/common/uploadImage/uploadPhoto")
    Observable<BaseResponse<List<UploadFileEntity>>> uploadPhoto(@Query("img_path") String path, @PartMap Map<String, RequestBody> parmas);

    @FormUrlEncoded
    @POST("/ucenter/user/updateUserInfo")
    Observable<BaseResponse> a(@FieldMap Map<String, Object> map);

    /**
     * This path has no leading slash, so it is appended to the base URL's own path. The
     * slash-prefixed calls replace that path instead.
     */
    @GET("ucenter/user/getBalance")
    Observable<BaseResponse<BalanceData>> getAccountBalance();

    /**
     * This overload is chosen for any single int argument to b; a long argument goes to the
     * dynamic detail request instead.
     */
    @GET("/ucenter/userNoble/setStealth")
    Observable<BaseResponse> b(@Query("is_stealth") int is_stealth);

    /**
     * Both values are ints and so always reach the query string.
     */
    @GET("/chara/userSound/getUploadUserSoundToken")
    Observable<BaseResponse<List<QiniuTokenEntity>>> fetchUploadSoundToken(@Query("type") int type, @Query("is_sync") int is_sync);

    /**
     * Takes the same three ints as a(int,int,int) but asks getAvailableList; only the method
     * letter selects between the two lists.
     */
    @GET("/gift/dressupShop/getAvailableList")
    Observable<BaseResponse<DressCategory>> b(@Query("type") int type,
                                                                              @Query("page") int page,
                                                                              @Query("pagesize") int pagesize);

    /**
     * The page size is sent as limit here, where the shop lists use pagesize.
     */
    @GET("/ucenter/userRelation/relationLists")
    Observable<BaseResponse<List<RelationInfoEntity>>> getRelationList(@Query("page") int page,
                                                                            @Query("limit") int limit,
                                                                            @Query("user_f") String user_f);

    /**
     * Sends dynamic_id to setDynamicSticky; getDynamicSimple further down sends the same id to
     * cancleDynamicSticky.
     */
    @GET("/dynamic/dynamicAction/setDynamicSticky")
    Observable<BaseResponse> getDynamicInfo(@Query("dynamic_id") long dynamicId);

    @GET("/dynamic/praise/cancelPraise")
    Observable<BaseResponse<DynamicPraiseEntity>> cancelPraiseDynamic(@Query("praise_id") long praiseId, @Query("type") int type);

    /**
     * This is identical to cancelPraiseDynamic. An int first argument widens to long, so b(5, 1)
     * binds here, not to the b(String,int) room-manager overload.
     */
    @GET("/dynamic/praise/cancelPraise")
    Observable<BaseResponse<DynamicPraiseEntity>> b(@Query("praise_id") long praiseId, @Query("type") int type);

    @GET("/ucenter/follow/cancleFollow")
    Observable<BaseResponse> cancelFollow(@Query("followuid") String followUid);

    /**
     * This builds the same cancleFollow request as cancelFollow.
     */
    @GET("/ucenter/follow/cancleFollow")
    Observable<BaseResponse> sendUserRequest(@Query("followuid") String followUid);

    /**
     * rid is an int here, but a String in verifyRoomLock and getLockStatus; both reach the server
     * as text.
     */
    @GET("/room/roomManage/cancleRoomManager")
    Observable<BaseResponse> b(@Query("manage_uid") String toUid, @Query("rid") int roomId);

    @FormUrlEncoded
    @POST("/common/message/msgPassWordSend")
    Observable<BaseResponse> sendPasswordMessage(@Field("mobile") String mobile, @Field("validate") String validate);

    @GET("/dynamic/video/getUploadToken")
    Observable<BaseResponse<List<QiniuTokenEntity>>> fetchVideoUploadToken(@Query("name") String name,
                                                                              @Query("desc") String desc,
                                                                              @Query("time") int time);

    /**
     * Overloads are chosen by count: three Strings send this GET to msgBindingSend, and four
     * Strings post to resetPWD below.
     */
    @GET("/common/message/msgBindingSend")
    Observable<BaseResponse> resetPassword(@Query("mobile") String mobile, @Query("os") String os, @Query("validate") String validate);

    @GET("/ucenter/mobileVerify/bindingMobile")
    Observable<BaseResponse> verifyCode(@Query("mobile") String mobile, @Query("code") String code, @Query("type") String type);

    /**
     * pwd is sent as pwd1 and pwdRepeat as pwd2; this interface does not compare them.
     */
    @FormUrlEncoded
    @POST("/oAuth/userVerify/resetPWD")
    Observable<BaseResponse> resetPassword(@Field("mobile") String mobile,
                                            @Field("code") String code,
                                            @Field("pwd1") String pwd,
                                            @Field("pwd2") String pwdRepeat);
    /**
     * Only five fields are sent here, unlike the device-rich form of `loginByPassword`.
     */
    @FormUrlEncoded
    @POST("/oAuth/regLogin/passlogin")
    Observable<BaseResponse<UserEntity>> getUserInfo(@Field("imei") String imei,
                                                       @Field("mobile") String mobile,
                                                       @Field("password") String password,
                                                       @Field("cid") String cid,
                                                       @Field("shuMeiDeviceId") String fingerId);


    /**
     * Several methods post to updateUserInfo with different field sets. Because null String fields
     * are dropped, passing null for everything except nickname sends only nickname.
     */
    @FormUrlEncoded
    @POST("/ucenter/user/updateUserInfo")
    Observable<BaseResponse> updateProfile(@Field("nickname") String nickName,@Field("address") String location,@Field("province") String province
    ,@Field("city")String city,@Field("sex")String sex,@Field("birthday")String birthday,@Field("headimage")String headImage);

    /**
     * Four Strings bind here and seven bind to the overload above. mobile comes first here, so a
     * misordered call still compiles and fills the wrong fields.
     */
    @FormUrlEncoded
    @POST("/ucenter/user/updateUserInfo")
    Observable<BaseResponse> updateProfile(@Field("mobile") String mobile, @Field("sex") String sex,
            @Field("nickname") String nickName, @Field("headimage") String headImage);

    /**
     * Sends the same seven fields in the same order as the seven-argument updateProfile, so the
     * two requests are identical.
     */
    @FormUrlEncoded
    @POST("/ucenter/user/updateUserInfo")
    Observable<BaseResponse> b(@Field("nickname") String nickName, @Field("address") String location,
            @Field("province") String province, @Field("city") String city, @Field("sex") String sex,
            @Field("birthday") String birthday, @Field("headimage") String headImage);

    /**
     * Posts profile, mobile and album where b sends address, province and city. Both take seven
     * Strings, so only the letter tells them apart.
     */
    @FormUrlEncoded
    @POST("/ucenter/user/updateUserInfo")
    Observable<BaseResponse> a(@Field("nickname") String nickName, @Field("profile") String profile, @Field("sex") String sex,
            @Field("headimage") String headImage, @Field("mobile") String mobile, @Field("album") String album,
            @Field("birthday") String birthday);

    /**
     * This is another path without a leading slash, so it resolves under the base URL's path.
     */
    @GET("room/roomManage/getManagerList")
    Observable<BaseResponse<List<RoomManagerEntity>>> c();

    @GET("/dynamic/dynamicList/dynamicFollow")
    Observable<BaseResponse<List<DynamicEntity>>> getDynamicList(@Query("page") int page);

    /**
     * cid and page are both ints, so c(2, 1) binds here rather than to the c(String,int) overload.
     */
    @GET("/ucenter/userPackage/getMyPackage")
    Observable<BaseResponse<List<MyPackageBean>>> c(@Query("cid") int cid, @Query("page") int page);

    @GET("/dynamic/dynamicAction/cancleDynamicSticky")
    Observable<BaseResponse> getDynamicSimple(@Query("dynamic_id") long dynamicId);

    /**
     * The page number is typed as a String here and in `getFansInfo` and
     * `getFollowDetail`, while most other lists use int.
     */
    @GET("/ucenter/follow/followList")
    Observable<BaseResponse<FollowListBean>> getFollowList(@Query("page") String page);

    /**
     * A String followed by an int binds here; c("9", 1) sends uid=9&type=1 to setRepresent.
     */
    @GET("/room/trueLove/setRepresent")
    Observable<BaseResponse> c(@Query("uid") String uid, @Query("type") int type);

    /**
     * This path is ucenter/user/bindingMobile and takes no type, unlike the mobileVerify binding
     * calls.
     */
    @GET("/ucenter/user/bindingMobile")
    Observable<BaseResponse> bindUserMobile(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * Posts source, accesstoken and type; checkThirdMobileStatus sends the same three keys to a
     * different path.
     */
    @FormUrlEncoded
    @POST("/ucenter/mobileVerify/bindingMobileThird")
    Observable<BaseResponse> unbindAccount(@Field("source") String source,
                                            @Field("accesstoken") String accessToken,
                                            @Field("type") String type);

    /**
     * A d() call with no arguments binds here.
     */
    @GET("/room/trueLove/myTrueLoveList")
    Observable<BaseResponse<List<RankListBean>>> d();

    @GET("/dynamic/dynamicList/dynamicIndex")
    Observable<BaseResponse<List<DynamicEntity>>> getMoreDynamicList(@Query("page") int page);

    /**
     * This delete is a form POST, while the sticky and unsticky calls for the same dynamic_id use
     * GET.
     */
    @FormUrlEncoded
    @POST("/dynamic/dynamicAction/delDynamic")
    Observable<BaseResponse> queryDynamic(@Field("dynamic_id") long dynamicId);

    /**
     * One String binds here as a GET to getUserInfo, and five Strings bind to the passlogin POST
     * above. getUserById and d(String) build this same GET.
     */
    @GET("/ucenter/user/getUserInfo")
    Observable<BaseResponse<UserEntity>> getUserInfo(@Query("uid") String uid);

    @GET("/ucenter/user/getUserInfo")
    Observable<BaseResponse<UserEntity>> getUserById(@Query("uid") String uid);

    @GET("/ucenter/user/getUserInfo")
    Observable<BaseResponse<UserEntity>> d(@Query("uid") String uid);

    /**
     * d(String,int) asks fansRankList; d(String,String) below asks appVersion, so the type of the
     * second argument decides the endpoint.
     */
    @GET("/room/trueLove/fansRankList")
    Observable<BaseResponse<TrueLoveListEntity>> d(@Query("uid") String uid, @Query("page") int page);

    @GET("/common/appInfo/appVersion")
    Observable<BaseResponse<AppInfoEntity>> d(@Query("channel") String channel, @Query("os") String os);

    @FormUrlEncoded
    @POST("/ucenter/mobileVerify/getMobileStatusThird")
    Observable<BaseResponse> checkThirdMobileStatus(@Field("source") String source,
                                             @Field("accesstoken") String accessToken,
                                             @Field("type") String type);

    @GET("/dynamic/topic/getDefaultTopic")
    Observable<BaseResponse<DefaultTopicEntity>> getDefaultTopic();

    @GET("/dynamic/topicFollow/getFollowTopicList")
    Observable<BaseResponse<List<TopicDetailEntity>>> getTopicListByType(@Query("page") int page);

    /**
     * uid is typed long here and in fetchUserLabels, while most other uid parameters are Strings.
     */
    @GET("/dynamic/access/getAccessUserCount")
    Observable<BaseResponse<HomeViewerEntity>> fetchAccessUserCount(@Query("uid") long uid);

    /**
     * Requests getCenterInfo and types the data as UserInfoEntity, whereas the getUserInfo path is
     * parsed as UserEntity.
     */
    @GET("/ucenter/user/getCenterInfo")
    Observable<BaseResponse<UserInfoEntity>> e(@Query("uid") String uid);

    @GET("/dynamic/topic/search")
    Observable<BaseResponse<List<TopicDetailEntity>>> getTopicListByPage(@Query("key") String key, @Query("page") int page);

    @GET("/room/trueLove/editFanTitle")
    Observable<BaseResponse> e(@Query("uid") String uid, @Query("title") String title);

    /**
     * Each badge slot is its own query key, and a null slot is dropped from the request.
     */
    @GET("/ucenter/dress/activeBadge")
    Observable<BaseResponse> e(@Query("badge1") String badge1, @Query("badge2") String badge2, @Query("badge3") String badge3);

    @GET("/dynamic/topic/getRecommendTopicList")
    Observable<BaseResponse<List<TopicDetailEntity>>> getAllTopics();

    @GET("/dynamic/topic/getRecommendTopicPreviewList")
    Observable<BaseResponse<List<TopicDetailEntity>>> getTopicDetail(@Query("page") int page);

    @GET("/chara/userLabel/getUserLabelList")
    Observable<BaseResponse<List<UserLabelListEntity>>> fetchUserLabels(@Query("uid") long uid);

    @GET("/ucenter/autoResponse/getAutoResponseInfo")
    Observable<BaseResponse<AutoGetDefaultResponseEntity>> f(@Query("type") String type);


    /**
     * is_all is an int and is always sent, while a null topic_id is omitted from the form.
     */
    @FormUrlEncoded
    @POST("/dynamic/topic/delUserNewAddList")
    Observable<BaseResponse> sendAndReport(@Field("topic_id") String topic_id, @Field("is_all") int is_all);

    /**
     * The password travels in the form field pass, next to rid.
     */
    @FormUrlEncoded
    @POST("/room/roomLock/verifyRoomLock")
    Observable<BaseResponse> verifyRoomLock(@Field("rid") String rid, @Field("pass") String password);

    @GET("/chara/userLabel/getLabelList")
    Observable<BaseResponse<List<LabelListEntity>>> fetchLabelList();

    @GET("/dynamic/access/getAccessUserList")
    Observable<BaseResponse<List<HomeViewerEntity>>> getHomeViewers(@Query("page") int page);

    /**
     * Sends the amount as a long. See checkStatus(String) for how the argument type picks the
     * path.
     */
    @GET("/ucenter/currencyConversion/convertDiamond")
    Observable<BaseResponse> checkStatus(@Query("amount") long amount);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    @GET("/dynamic/dynamicList/getUserDynamicList")
    Observable<BaseResponse<List<DynamicEntity>>> getUserDynamicList(@Query("uid") String uid, @Query("page") int page);

    /**
     * No leading slash, so this too resolves under the base URL's path.
     */
    @GET("ucenter/mobileVerify/getMobileStatus")
    Observable<BaseResponse> getBindStatus(@Query("mobile") String mobile, @Query("type") String type);

    @GET("/common/appInfo/getNetEaseCodeStatus")
    Observable<BaseResponse<EaseCodeEntity>> getEaseConfig();

    /**
     * h(int) asks getNew and i(int) asks getRecommond, both with the same type key.
     */
    @GET("/gift/dressupShop/getNew")
    Observable<BaseResponse<List<DressBean>>> h(@Query("type") int dressType);

    /**
     * Posts orderid to checkOrder and parses the data as BalanceData.
     */
    @FormUrlEncoded
    @Headers(value = "url_name:pay")
    @POST("/mobile/pay/checkOrder")
    Observable<BaseResponse<BalanceData>> getBalance(@Field("orderid") String orderId);

    /**
     * Unlike the type-only shop overloads, this h takes a uid String before the int type.
     */
    @GET("/ucenter/reportBlack/setBlack")
    Observable<BaseResponse<BlackStatusEntity>> h(@Query("uid") String uid, @Query("type") int type);

    /**
     * i, h and j each take two Strings and buy a badge, a frame and a car respectively. The letter
     * alone picks the item kind, and the second query key follows it.
     */
    @GET("/gift/dressupShop/buyBadge")
    Observable<BaseResponse> i(@Query("dstuid") String dstuid,
                                      @Query("badgeid") String badgeId);

    @GET("/ucenter/reportBlack/reportUser")
    Observable<BaseResponse> reportUser(@Query("uid") String uid);

    /**
     * The no-argument i binds here; i(int), i(String), i(String,int) and i(String,String) reach
     * other paths.
     */
    @GET("/ucenter/reportBlack/getUserBlackList")
    Observable<BaseResponse<List<BlackLisEntity>>> i();

    @GET("/gift/dressupShop/getRecommond")
    Observable<BaseResponse<List<DressBean>>> i(@Query("type") int dressType);

    @GET("/ucenter/userNoble/payFail")
    Observable<BaseResponse> reportPayFailure(@Query("orderid") String orderId);

    /**
     * The element type is the nested UserResBean.ResBean, so the list is parsed into that inner
     * class.
     */
    @GET("/ucenter/dress/getUserDressType")
    Observable<BaseResponse<List<UserResBean.ResBean>>> i(@Query("uid") String uid, @Query("type") int type);

    @GET("/gift/dressupShop/buyFrame")
    Observable<BaseResponse> h(@Query("dstuid") String dstuid,
                                      @Query("frameid") String frameId);

    @GET("/gift/dressupShop/index")
    Observable<BaseResponse<StoreTip>> j();

    /**
     * This endpoint is declared again as `getFollowDetail`, with a String page and a
     * `FollowListBean` result. Each method parses the same response into its own model.
     */
    @GET("/ucenter/follow/mutualFollowList")
    Observable<BaseResponse<MutualFollowEntity>> j(@Query("page") int page);

    /**
     * j(String) asks getTrueLoveInfo, j(int) the mutual follow list, and j() the shop index.
     */
    @GET("/room/trueLove/getTrueLoveInfo")
    Observable<BaseResponse<TrueLoveInfoEntity>> j(@Query("uid") String uid);

    @GET("/ucenter/userRelation/setAvatarFrame")
    Observable<BaseResponse> updateRelationStatus(@Query("user_s") String user_s,
                                                         @Query("frame_level") int frame_level);

    @GET("/gift/dressupShop/buyCar")
    Observable<BaseResponse> j(@Query("dstuid") String dstuid,
                                    @Query("carid") String carId);

    @GET("/ucenter/dress/getUserDress")
    Observable<BaseResponse<MineDressedBean>> k();

    @GET("/ucenter/dress/index")
    Observable<BaseResponse<MineDressCategory>> k(@Query("type") int type);

    @GET("/room/trueLove/buyTrueLove")
    Observable<BaseResponse<BuyTrueLoveEntity>> k(@Query("uid") String uid);

    /**
     * This form POST is typed as a list of CustomerServiceEntity, the same data type as
     * getCustomerServices.
     */
    @FormUrlEncoded
    @POST("/ucenter/reportBlack/userFeedBack")
    Observable<BaseResponse<List<CustomerServiceEntity>>> k(@Field("user_qq") String user_qq, @Field("back_content") String back_content);

    @GET("/ucenter/userNoble/getUserNobleList")
    Observable<BaseResponse<UserNobleInfoEntity>> l();

    /**
     * activeFrame takes frameid as an int, while buyFrame sends frameid as a String; both become
     * the same query text.
     */
    @GET("/ucenter/dress/activeFrame")
    Observable<BaseResponse> m(@Query("frameid") int frameid);

    @FormUrlEncoded
    @POST("/room/roomLock/getIsLock")
    Observable<BaseResponse<LockStatusEntity>> getLockStatus(@Field("rid") String rid);

    @GET("/ucenter/userRelation/relationWith")
    Observable<BaseResponse<RelationInfoEntity>> getRelationInfo(@Query("user_s") String user_s, @Query("user_f") String user_f);

    /**
     * This builds the same relationWith request as getRelationInfo, with user_s and user_f.
     */
    @GET("/ucenter/userRelation/relationWith")
    Observable<BaseResponse<RelationInfoEntity>> c(@Query("user_s") String user_s, @Query("user_f") String user_f);

    @GET("/common/appConf/getCustomerService")
    Observable<BaseResponse<List<CustomerServiceEntity>>> getCustomerServices();

    /**
     * Identical to getCustomerServices, and the only no-argument m.
     */
    @GET("/common/appConf/getCustomerService")
    Observable<BaseResponse<List<CustomerServiceEntity>>> m();

    @GET("/ucenter/dress/activeCar")
    Observable<BaseResponse> l(@Query("carid") int carid);

    /**
     * Overloads pick the path: checkStatus("12") follows topic 12, while checkStatus(12) widens to
     * long and sends amount=12 to convertDiamond.
     */
    @GET("/dynamic/topicFollow/sendFollowTopic")
    Observable<BaseResponse> checkStatus(@Query("topic_id") String topicId);

    /**
     * Sends the same sendFollowTopic request as checkStatus(String).
     */
    @GET("/dynamic/topicFollow/sendFollowTopic")
    Observable<BaseResponse> B(@Query("topic_id") String topicId);

    /**
     * No leading slash, so this resolves under the base URL's path; the data is a single
     * CustomerServiceEntity, not a list.
     */
    @GET("common/appConf/getOfficialData")
    Observable<BaseResponse<CustomerServiceEntity>> getServiceContact();

    @GET("/ucenter/userNoble/noblePrice")
    Observable<BaseResponse<NobleBuyDialogEntity>> n(@Query("nid") int nid);

    @GET("/dynamic/topicFollow/cancleFollowTopic")
    Observable<BaseResponse> queryFlag(@Query("topic_id") String topic_id);

    @GET("/ucenter/userRoom/getMyRoom")
    Observable<BaseResponse<List<MyRoomEntity>>> o();

    /**
     * An int argument binds here (delPhoto), and o() asks getMyRoom.
     */
    @GET("/ucenter/userAlbum/delPhoto")
    Observable<BaseResponse> o(@Query("photo_id") int photo_id);

    @GET("/dynamic/topic/getTopicInfo")
    Observable<BaseResponse<TopicDetailEntity>> getTopicDetailById(@Query("topic_id") String topic_id);

    @GET("/activity/activityList/getActList")
    Observable<BaseResponse<List<ActivityCenterEntity>>> p();

    @FormUrlEncoded
    @POST("/dynamic/topic/getUserNewAddList")
    Observable<BaseResponse<List<TopicDetailEntity>>> getTopicList(@Field("topic_id") String topic_id);

    @GET("/ucenter/user/getPrologue")
    Observable<BaseResponse<PrologueBean>> q();

    @GET("/dynamic/photo/getUploadToken")
    Observable<BaseResponse<List<QiniuTokenEntity>>> fetchUploadToken(@Query("suffix") String suffix);

    @GET("/task/taskCenter/getTaskList")
    Observable<BaseResponse<TaskDataEntity>> r();

    @GET("/dynamic/access/accessUser")
    Observable<BaseResponse> accessUser(@Query("uid") String uid);

    /**
     * This builds the same accessUser request as accessUser(String).
     */
    @GET("/dynamic/access/accessUser")
    Observable<BaseResponse> deleteDynamic(@Query("uid") String uid);

    @GET("/ucenter/collect/collectList")
    Observable<BaseResponse<CollectListEntity>> s();

    /**
     * All labels travel in a single label_ids query String, built by the caller.
     */
    @GET("/chara/userLabel/updateUserLabel")
    Observable<BaseResponse> updateUserLabel(@Query("label_ids") String label_ids);

    @GET("/ucenter/userRelation/privilegeType")
    Observable<BaseResponse<List<RelationPrivilegeEntity>>> getAllPrivileges();

    @GET("/chara/userSound/getUserSound")
    Observable<BaseResponse<UserInfoVoiceEntity>> t(@Query("uid") String uid);

    /**
     * The data is a plain list of Strings, with no entity wrapper.
     */
    @GET("/ucenter/user/getRecommendHeadImage")
    Observable<BaseResponse<List<String>>> fetchRecommendHeadImages(@Query("sex") String sex);

    @GET("/ucenter/dress/getUserNewDress")
    Observable<BaseResponse<NewDressBean>> v(@Query("token") String token);

    @GET("/ucenter/follow/fansList")
    Observable<BaseResponse<FollowListBean>> getFansInfo(@Query("page") String page);

    /**
     * This is the same path as `j(int)`; see the note there.
     */
    @GET("/ucenter/follow/mutualFollowList")
    Observable<BaseResponse<FollowListBean>> getFollowDetail(@Query("page") String page);

    /**
     * Sends code to bindCode; y(String) at the end of the interface builds the same request.
     */
    @GET("/task/taskCenter/bindCode")
    Observable<BaseResponse> i(@Query("code") String code);

    @GET("/ucenter/userAlbum/getUserPhoto")
    Observable<BaseResponse<List<AlbumBean>>> getAlbums(@Query("uid") String uid);

    /**
     * This builds the same getUserPhoto request as getAlbums.
     */
    @GET("/ucenter/userAlbum/getUserPhoto")
    Observable<BaseResponse<List<AlbumBean>>> z(@Query("uid") String uid);

    // Endpoints the repositories call that had no declaration; the paths follow the families above.

    @GET("/common/appConf/serverConfig")
    Observable<BaseResponse> getConfig(@Query("platform") String platform, @Query("type") String type);

    /**
     * type is an int, so it is always sent with the unread update.
     */
    @GET("/dynamic/notice/updateUnread")
    Observable<BaseResponse> updateUnreadCount(@Query("type") int type);

    /**
     * With no d(int), an int or long argument binds here: d(7) sends id=7 to getPraiseList, and
     * d() still asks myTrueLoveList.
     */
    @GET("/dynamic/praise/getPraiseList")
    Observable<BaseResponse> d(@Query("id") long dynamicId);

    /**
     * This builds exactly the bindCode request of i(String).
     */
    @GET("/task/taskCenter/bindCode")
    Observable<BaseResponse> y(@Query("code") String code);
}
