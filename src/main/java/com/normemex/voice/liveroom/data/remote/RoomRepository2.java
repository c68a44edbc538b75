/*
 * Wraps room-related endpoints of apiService, each in a void method that subscribes with an
 * ApiObserver and reports the outcome on an event bus instead of returning it. Every apiService
 * request here is composed with SchedulerTransformer.applySchedulers() and its subscription is
 * handed to addDisposable, so the base class can cancel all pending calls together through
 * unDisposable. On success most handlers accept only code 200 and post the response, its data or
 * null, either under a fixed EventKeys constant or under a key the caller passes in. Failures
 * usually show the server message as a short toast. The static busKey, created by the first
 * constructor call, carries enterRoom2 results, and chatManager is created lazily by loadGameList
 * and disposed along with the subscriptions.
 */
package com.normemex.voice.liveroom.data.remote;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.repository.GameListRepository;
import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.BuyTrueLoveEntity;
import com.normemex.voice.common.data.model.FollowStateEntity;
import com.normemex.voice.common.data.model.QiniuTokenEntity;
import com.normemex.voice.common.data.model.RoomManageInfoEntity;
import com.normemex.voice.common.data.model.RoomNameEntity;
import com.normemex.voice.common.data.model.TrueLoveInfoEntity;
import com.normemex.voice.common.data.model.TrueLoveListEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.data.RoomBaseRepository;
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
import com.normemex.voice.liveroom.data.model.PkTime;
import com.normemex.voice.liveroom.data.model.PublicChatEntity;
import com.normemex.voice.liveroom.data.model.RedPackDetail;
import com.normemex.voice.liveroom.data.model.RoomBgEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.RoomManagerInvateEntity;
import com.normemex.voice.liveroom.data.model.RoomRedPackEntity;
import com.normemex.voice.liveroom.data.model.SendInviteEntity;
import com.normemex.voice.liveroom.data.model.SpringSportEntity;
import com.normemex.voice.liveroom.data.model.TopicEntity;
import com.normemex.voice.liveroom.data.model.TrueLoveTaskEntity;
import com.normemex.voice.liveroom.data.model.UseCouponEntity;
import com.normemex.voice.liveroom.data.model.UserInRoomEntity;
import com.normemex.voice.liveroom.data.model.UserInfoDynamicDataEntity;
import com.normemex.voice.liveroom.data.model.UserInfoEntity;
import com.normemex.voice.liveroom.data.model.WelfareRedPackResult;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.LockMicResultEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.PKStatus;
import com.normemex.voice.liveroom.event.ChatMessageUtil;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.ImageUploader;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.event.UploadCallback;

import java.io.File;

import io.reactivex.Observable;
import java.util.List;

import static com.normemex.voice.liveroom.event.EventKeys.*;

/**
 * Every public method returns void, so a caller learns the outcome only by observing the event key
 * the method posts to. The key each method uses, and whether it posts on failure, is part of its
 * contract with the UI layer.
 */
public class RoomRepository2 extends RoomBaseRepository {

    /**
     * Shared by all instances. The first constructor call fills it with IdGenerator.generateId(),
     * and later instances reuse that value, so enterRoom2 results from any instance arrive on one
     * key. Outside code can read it to observe that key; assigning it a new value would leave
     * existing observers on the old key.
     */
    public static String busKey;

    /**
     * Created on the first loadGameList call and reused after that. unDisposable disposes it only
     * when it is non-null, so it stays null, and costs nothing, if games are never loaded.
     */
    GameListRepository chatManager;

    public RoomRepository2() {
        // The null check keeps the generated id stable across instances. Without it, each new
        // repository would replace busKey, and observers that had read the earlier value would
        // miss later room-entry results.
        if (busKey == null) {
            busKey = IdGenerator.generateId();
        }
    }

    /**
     * 进房间
     *
     * @param roomId           房间id
     * @param isRoomSwitch     写入 isRoomSwitch
     */
    public void enterRoom2(String roomId, boolean isRoomSwitch) {
        // The disposable is registered before any result arrives, so calling unDisposable while
        // the entry request is pending cancels the subscription, and none of the handlers below
        // run.
        addDisposable(apiService
                .enterRoom(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        // The cast is unchecked. Because generics are erased, a payload of another
                        // shape fails only where getData() is used as a RoomInfoEntity, not at
                        // this line. The same applies to every generic cast in this class.
                        handleResponse((BaseResponse<RoomInfoEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        // Adds nothing beyond ApiObserver's own handling. The same pass-through
                        // override appears in most observers in this class, and behaviour on a
                        // missing network is whatever the base observer does.
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<RoomInfoEntity> response) {
                        // Only code 200 counts as success. A null response or any other code takes
                        // the else branch and posts null on busKey, so a listener can tell that
                        // the entry did not succeed.
                        if (response != null && response.getCode() == 200) {
                            RoomInfoEntity roomInfo = response.getData();
                            // The flag is written onto the entity before it is broadcast or
                            // posted, so both the socket-connect broadcast and the busKey
                            // observers see whether this entry was a room switch.
                            roomInfo.isRoomSwitch = isRoomSwitch;
                            LogUtil.errorWithTag("chatMsg", "enterRoom()");
                            // The socket-connect broadcast is sent first and the bus post second.
                            // By the time busKey observers receive roomInfo, the request to
                            // connect the socket for this room has already been broadcast.
                            RoomUtils.sendConnectSocketBroadcast(roomInfo);
                            LiveBus.getInstance().post2(busKey, roomInfo);
                        } else {
                            LiveBus.getInstance().post2(busKey, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // Null is posted only when the failure carries a message. A failure whose
                        // message is null or empty shows no toast and posts nothing, so a busKey
                        // listener waiting for the entry gets no signal in that case.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                            LiveBus.getInstance().post2(busKey, (Object) null);
                        }
                    }
                }));
    }

    /**
     * Sends a room report for roomId. The success handler reads the code and drops it, so callers
     * get no bus event on any outcome; only a failure with a message reaches the user, as a toast.
     */
    public void reportRoom(String roomId) {
        addDisposable(apiService
                .reportRoom(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<RoomInfoEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<RoomInfoEntity> response) {
                        if (response != null) {
                            response.getCode();
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载在线用户，myUser 不在列表中时补入
     *
     * @param roomId 房间id
     * @param page   页码
     */
    public void loadOnlineUsers(int roomId, int page, int size, UserEntity myUser) {
        // The arguments pass to getOnlineUsers in the order roomId, page, size. Non-200 or null
        // responses post null on EVENT_UI_SHOW_ROOM_ONLINE_LIST, while failures only toast and
        // post nothing.
        addDisposable(apiService
                .getOnlineUsers(roomId, page, size)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<OnLineUserInfoEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<OnLineUserInfoEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            OnLineUserInfoEntity onLineUserInfoEntity = response.getData();

                            // myUser is appended only when the server returned a non-empty list
                            // that does not already contain it; contains relies on UserEntity's
                            // equals. Example: a page of 3 users without myUser becomes 4 entries.
                            // An empty or null list is left as it is, so myUser never becomes the
                            // only entry.
                            if (myUser != null && onLineUserInfoEntity != null) {
                                if (onLineUserInfoEntity.getList() != null && onLineUserInfoEntity.getList().size() > 0) {
                                    if (!onLineUserInfoEntity.getList().contains(myUser)) {
                                        // The list inside the response entity is modified in
                                        // place. The value posted below is the same
                                        // OnLineUserInfoEntity, with myUser added at the end of
                                        // its list.
                                        onLineUserInfoEntity.getList().add(myUser);
                                    }
                                }
                            }

                            // The value posted here is the entity changed above. If the server
                            // sent code 200 with no data, null is posted, the same value as the
                            // failure branch.
                            absPostData(EVENT_UI_SHOW_ROOM_ONLINE_LIST, response.getData());
                        } else {
                            absPostData(EVENT_UI_SHOW_ROOM_ONLINE_LIST, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载房间礼物列表
     */
    public void loadGiftList(int roomType) {
        // roomType selects which gift set getGiftList returns. The payload is a list of lists of
        // GiftEntity and is posted unchanged through postData.
        addDisposable(apiService
                .getGiftList(roomType)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<List<List<GiftEntity>>>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<List<List<GiftEntity>>> response) {
                        // Only code 200 posts. Any other code, or a null response, posts nothing,
                        // unlike most loaders here, so an observer of EVENT_UI_SHOW_ROOM_GIFT_LIST
                        // keeps whatever it last received.
                        if (response != null && response.getCode() == 200) {
                            LogUtil.errorWithTag("EVENT_UI_SHOW_ROOM_GIFT_LIST", "能可以");
                            postData(EVENT_UI_SHOW_ROOM_GIFT_LIST, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }

                }));
    }

    /**
     * Calls reportSilently for roomId. The success handler is empty, so success has no visible
     * effect; only a failure with a non-empty message reaches the user, as a toast.
     */
    public void reportSilently(String roomId) {
        addDisposable(apiService
                .reportSilently(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse silently) {

                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * Sends isOpen together with roomId and ignores the outcome. Both the success handler and
     * onFailure are empty, so no toast is shown and no bus event follows on any path.
     */
    public void notifySilently(String roomId, int isOpen) {
        addDisposable(apiService
                .notifySilently(roomId, isOpen)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse silently) {

                    }

                    @Override
                    public void onFailure(String message, int code) {

                    }
                }));
    }


    /**
     * 获取pk状态
     *
     * @param roomId 房间id
     */
    public void loadPkStatus(String roomId) {
        // The PK status for roomId is requested. Only the boolean state is forwarded, and only on
        // code 200.
        addDisposable(apiService
                .getPkStatus(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<PKStatus>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<PKStatus> result) {
                        if (result != null && result.getCode() == 200) {
                            // Posts only the is_open value, so observers of
                            // EVENT_UI_SHOW_ROOM_PK_STATUS receive that flag rather than the
                            // PKStatus entity. Non-200 responses post nothing.
                            absPostData(EVENT_UI_SHOW_ROOM_PK_STATUS, result.getData().is_open());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载房间礼物
     */
    public void loadRoomGifts() {
        // Takes no parameters. On 200, the List<GiftEntity> is posted under
        // EVENT_UI_SHOW_ROOM_GIFT; on a non-200 or null response, null is posted. Failures only
        // toast.
        addDisposable(apiService
                .getRoomGifts()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<List<GiftEntity>>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<List<GiftEntity>> result) {
                        if (result != null && result.getCode() == 200) {
                            LogUtil.errorWithTag("EVENT_UI_SHOW_ROOM_GIFT_LIST", "能可以");
                            // The data goes to EVENT_UI_SHOW_ROOM_GIFT, not to the
                            // EVENT_UI_SHOW_ROOM_GIFT_LIST key used by loadGiftList. Only the log
                            // line shares loadGiftList's tag.
                            postData(EVENT_UI_SHOW_ROOM_GIFT, result.getData());
                        } else {
                            postData(EVENT_UI_SHOW_ROOM_GIFT, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }

                }));
    }

    /**
     * 加载礼物列表
     */
    public void loadGiftsByType(String token) {
        // token is passed directly to getGiftsByType. The resulting list, or null for a non-200 or
        // null response, goes to EVENT_UI_SHOW_GIFT_LIST_BY_TYPE.
        addDisposable(apiService
                .getGiftsByType(token)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<List<GiftEntity>>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<List<GiftEntity>> result) {
                        if (result != null && result.getCode() == 200) {
                            postData(EVENT_UI_SHOW_GIFT_LIST_BY_TYPE, result.getData());
                        } else {
                            postData(EVENT_UI_SHOW_GIFT_LIST_BY_TYPE, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }

                }));
    }

    /**
     * Sends the gift through submitRoomOperation, with the arguments in the order they are
     * declared here. Successful 200 responses and failures both land on
     * EVENT_UI_SHOW_ROOM_OPERATION_RESULT as a BaseResponse, so observers read getCode() to tell
     * them apart.
     */
    public void sendGift(int roomId, String dstUid,
                         int giftId, int count,
                         int isStock, int os,
                         int isRunway) {
        addDisposable(apiService
                .submitRoomOperation(roomId, dstUid, giftId, count, isStock, os, isRunway)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        // A null or non-200 success response reaches only the log line below;
                        // nothing is posted for it.
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_ROOM_OPERATION_RESULT, response);

                        }
                        // The timing log runs on every success callback, including non-200 ones,
                        // so it marks when the reply arrived, not whether the gift was accepted.
                        LogUtil.errorWithTag("AAAAAAAAA", "接口请求成功 ：" + " time = " + System.currentTimeMillis());
                    }

                    @Override
                    public void onFailure(String message, int code) {

                        // The failure is wrapped in a new BaseResponse that carries the code and
                        // message, and posted on the same key as success, so the observer handles
                        // one stream. Example: a failure with code 500 arrives as a BaseResponse
                        // whose getCode() is 500 and whose message is the failure text.
                        BaseResponse response = new BaseResponse();
                        response.setCode(code);
                        response.setMessage(message);
                        LiveBus.getInstance().post2(EVENT_UI_SHOW_ROOM_OPERATION_RESULT, response);
                    }
                }));
    }

    /**
     * Unlike sendGift, a non-200 success response here posts null instead of posting
     * nothing.
     */
    public void sendMultiGift(int roomId, String dstUid,
                              int giftId, int count,
                              int isStock, int os,
                              int isRunway, int isAll) {
        // Same request shape as sendGift, plus isAll, sent to submitRoomOperationExt. The eight
        // arguments keep the order declared here.
        addDisposable(apiService
                .submitRoomOperationExt(roomId, dstUid, giftId, count, isStock, os, isRunway, isAll)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_ROOM_OPERATION_RESULT, response);
                        } else {
                            // Observers of this key can receive three shapes from this method: a
                            // 200 response, null from here, or the synthetic failure response
                            // built in onFailure.
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_ROOM_OPERATION_RESULT, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // As in sendGift, the failure code and message are copied into a fresh
                        // BaseResponse, so the shared key receives a response object rather than
                        // null on failure.
                        BaseResponse response = new BaseResponse();
                        response.setCode(code);
                        response.setMessage(message);
                        LiveBus.getInstance().post2(EVENT_UI_SHOW_ROOM_OPERATION_RESULT, response);
                    }
                }));
    }

    /**
     * 提交后把结果按key发送
     */
    public void updateRoomTopic(String key, int roomId, String title, String content,
                                String tag) {
        // roomId, title, content and tag go to submitRoomConfig in that order. The caller chooses
        // the key, so the same method can report to different observers.
        addDisposable(apiService
                .submitRoomConfig(roomId, title, content, tag)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            // The whole BaseResponse is posted rather than its data, so observers
                            // read the code or message from it.
                            LiveBus.getInstance().post2(key, response);
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // Failures toast but post nothing, so an observer of key hears from this
                        // method only through success callbacks.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载小时榜
     */
    public void loadHourRank(int liveId) {
        // liveId goes to getHourRank. The HourRankInfo, or null for a non-200 or null response, is
        // posted on EVENT_UI_SHOW_HOUR_RANK.
        addDisposable(apiService
                .getHourRank(liveId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<HourRankInfo>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<HourRankInfo> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_HOUR_RANK, response.getData());
                        } else {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_HOUR_RANK, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载话题
     */
    public void loadTopic(int roomId) {
        // The topic for roomId is fetched. The TopicEntity, or null for a non-200 or null
        // response, goes to EVENT_UI_SHOW_TOPIC; failures only toast.
        addDisposable(apiService
                .getTopic(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<TopicEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<TopicEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_TOPIC, response.getData());
                        } else {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_TOPIC, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载表情
     */
    public void loadExpressions() {
        // Takes no parameters. The expression list is posted through postData on
        // EVENT_UI_SHOW_ROOM_EXPRESSION, or null when the response is not 200.
        addDisposable(apiService
                .getExpressions()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<List<ExpressionEntity>>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<List<ExpressionEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            postData(EVENT_UI_SHOW_ROOM_EXPRESSION, response.getData());
                        } else {
                            postData(EVENT_UI_SHOW_ROOM_EXPRESSION, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    public void checkRoomPermission(String mRoomId) {
        // On this key observers receive Boolean true or null, never false: true for a 200 reply or
        // a 402 failure, and null for a non-200 success.
        addDisposable(apiService
                .checkRoomPermission(mRoomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            postData(EVENT_UI_ROOM_STATUS_4xx, true);
                        } else {
                            postData(EVENT_UI_ROOM_STATUS_4xx, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // 402 也按成功处理
                        if (code == 402) {
                            postData(EVENT_UI_ROOM_STATUS_4xx, true);
                            return;
                        }

                        // Any failure code other than 402 only shows the message. For example,
                        // code 403 produces a toast and no post, so an observer of
                        // EVENT_UI_ROOM_STATUS_4xx hears nothing.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载关注状态
     */
    public void loadFollowState(String uid, String key) {
        // uid is checked through getFollowState. The FollowStateEntity, or null for a non-200 or
        // null response, goes to the caller's key.
        addDisposable(apiService
                .getFollowState(uid)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<FollowStateEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<FollowStateEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LogUtil.errorWithTag("RoomRepository", "onSuccess: 2021/3/24-----6666");
                            LiveBus.getInstance().post2(key, response.getData());
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 修改房间信息
     */
    public void updateRoomInfo(int roomId, String type, int is_ote_quote, int is_password, String password, String theme) {
        // The six arguments pass to updateRoomInfo in the order declared. The full BaseResponse is
        // posted on EVENT_SHOW_ROOM_UPDATE_INFO on 200, and null otherwise.
        addDisposable(apiService
                .updateRoomInfo(roomId, type, is_ote_quote, is_password, password, theme)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            postData(EVENT_SHOW_ROOM_UPDATE_INFO, response);
                        } else {
                            postData(EVENT_SHOW_ROOM_UPDATE_INFO, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 设置禁言信息
     */
    public void postSilently(String roomId, int second, int id) {
        // Sends second and id for roomId through postSilently. The empty success handler means
        // only failures are visible, as a toast when the message is non-empty.
        addDisposable(apiService
                .postSilently(roomId, second, id)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse silently) {

                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * roomId and type go to getRoomSetting. The full BaseResponse is posted on
     * EVENT_UI_SHOWS_ROOM_SET.
     */
    public void loadRoomSetting(int roomId, int type) {
        addDisposable(apiService
                .getRoomSetting(roomId,type)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse result) {
                        if (result != null && result.getCode() == 200) {
                            // updateRoomSetting posts to the same EVENT_UI_SHOWS_ROOM_SET key, so
                            // an observer cannot tell from the key alone which of the two calls
                            // answered.
                            absPostData(EVENT_UI_SHOWS_ROOM_SET, result);
                        } else {
                            absPostData(EVENT_UI_SHOWS_ROOM_SET, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * status is sent before roomId, matching this method's parameter order. The response shares
     * EVENT_UI_SHOWS_ROOM_SET with loadRoomSetting.
     */
    public void updateRoomSetting(int status, int roomId) {
        addDisposable(apiService
                .updateRoomSetting(status, roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOWS_ROOM_SET, response);
                        } else {
                            absPostData(EVENT_UI_SHOWS_ROOM_SET, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * roomId is a String here, unlike most loaders that take an int. The full response, or null,
     * is posted on EVENT_UI_SHOWS_ROOM_ADMIN.
     */
    public void loadRoomAdmin(String roomId) {
        addDisposable(apiService
                .getRoomAdmin(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOWS_ROOM_ADMIN, response);
                        } else {
                            absPostData(EVENT_UI_SHOWS_ROOM_ADMIN, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }


    /**
     * roomId, page and size go to getFensList. The FensListEntity, or null for a non-200 or null
     * response, is posted on EVENT_UI_SHOW_FENS_LIST.
     */
    public void loadFensList(int roomId, int page, int size) {
        addDisposable(apiService
                .getFensList(roomId, page, size)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<FensListEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<FensListEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_FENS_LIST, response.getData());
                        } else {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_FENS_LIST, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }


    /**
     * 粉丝周榜
     */
    public void loadWeekFens(int roomId, int page, int size) {
        // Calls getFollowers with the same roomId, page and size triple as loadFensList, but posts
        // to EVENT_UI_SHOW_FOLLOW_LIST, so this list is observed separately.
        addDisposable(apiService
                .getFollowers(roomId, page, size)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<FensListEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<FensListEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_FOLLOW_LIST, response.getData());
                        } else {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_FOLLOW_LIST, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 粉丝月榜
     */
    public void loadMonthFens(int roomId, int page, int size) {
        // Calls getFans with roomId, page and size. The result goes to EVENT_UI_SHOW_FANS_LIST, a
        // key apart from the other two fan lists.
        addDisposable(apiService
                .getFans(roomId, page, size)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<FensListEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<FensListEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_FANS_LIST, response.getData());
                        } else {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_FANS_LIST, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载房间魅力榜
     *
     * @param roomId 房间id
     * @param page   页码
     */
    public void loadCharmRank(int roomId, int page, int size) {
        // Paged charm ranking for roomId. Unlike the fan lists, a non-200 or null response posts
        // nothing, so the observer keeps its previous page.
        addDisposable(apiService
                .getCharmRank(roomId, page, size)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<CharmListEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<CharmListEntity> response) {
                        // Only a 200 reply posts CharmListEntity. The weekly and daily variants
                        // below follow the same rule on their own keys.
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_CHARM_RANK, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载房间魅力周榜
     *
     * @param roomId 房间id
     * @param page   页码
     */
    public void loadWeekCharm(int roomId, int page, int size) {
        // Same request shape as loadCharmRank, through getWeekCharm. It posts on
        // EVENT_UI_SHOW_CHARM_WEEK_RANK only for code 200.
        addDisposable(apiService
                .getWeekCharm(roomId, page, size)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<CharmListEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<CharmListEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_CHARM_WEEK_RANK, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载房间魅力日榜
     *
     * @param roomId 房间id
     * @param page   页码
     * @param size   每页条数
     */
    public void loadDayCharm(int roomId, int page, int size) {
        // Same request shape through getDayCharm. It posts on EVENT_UI_SHOW_CHARM_DAY_RANK only
        // for code 200; other outcomes post nothing.
        addDisposable(apiService
                .getDayCharm(roomId, page, size)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<CharmListEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<CharmListEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_CHARM_DAY_RANK, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载心动列表
     *
     * @param roomId 房间id
     * @param page   页码
     */
    public void loadBeckoningList(int roomId, int page, int count) {
        // count is passed as the third argument to getBeckoningList, in the position that size
        // takes in the other paged loaders. The result, or null, goes to
        // EVENT_UI_SHOW_BECKONING_LIST.
        addDisposable(apiService
                .getBeckoningList(roomId, page, count)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<BeckoningListEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<BeckoningListEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_BECKONING_LIST, response.getData());
                        } else {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_BECKONING_LIST, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载房间麦列表
     *
     * @param roomId 房间id
     */
    public void loadMicList(String key, String roomId) {
        // The caller supplies key, so different screens can each observe their own copy of the mic
        // list for roomId. A non-200 or null response posts null.
        addDisposable(apiService
                .getMicList(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<MicListEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<MicListEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response.getData());
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载房间麦列表
     *
     * @param roomId  房间id
     * @param micList 麦列表
     */
    public void loadMicListByRoom(String key, String roomId, String micList) {
        // micList is passed as a String to getMicListByRoom together with roomId. The
        // MicListEntity, or null, is posted on the caller's key.
        addDisposable(apiService
                .getMicListByRoom(roomId, micList)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<MicListEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<MicListEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response.getData());
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    // onFailure is empty, so a failure neither toasts nor posts. An observer of
                    // key hears nothing back from this call on that path.
                    @Override
                    public void onFailure(String message, int code) {
                    }
                }));
    }

    /**
     * 上麦
     *
     * @param roomId    房间id
     * @param type      类型
     */
    public void upMic(int roomId, int type) {
        // Calls getMicState with roomId and type. The full BaseResponse or null goes to
        // EVENT_UI_SHOW_MIC_STATE, and failures are silent.
        addDisposable(apiService
                .getMicState(roomId, type)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            postData(EVENT_UI_SHOW_MIC_STATE, response);
                        } else {
                            postData(EVENT_UI_SHOW_MIC_STATE, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {

                    }
                }));
    }

    /**
     * 主持人下麦
     *
     * @param roomId 房间id
     */
    public void hostLeaveMic(String key, int roomId, int type) {
        // roomId and type go to hostLeaveMic. The response, or null for a non-200 reply, is posted
        // on the caller's key through postData.
        addDisposable(apiService
                .hostLeaveMic(roomId, type)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            postData(key, response);
                        } else {
                            postData(key, null);
                        }
                        // This debug log runs after the post on every success callback, including
                        // non-200 ones that posted null.
                        LogUtil.debugWithTag("SSSSSSSSSSSSSS", "主持人下麦成功响应");
                    }

                    @Override
                    public void onFailure(String errorMessage, int errorCode) {
                        // A failure is only logged: no toast and no post, so key receives nothing
                        // on this path.
                        LogUtil.debugWithTag("SSSSSSSSSSSSSS", "主持人下麦响应失败:" + errorMessage);
                    }
                }));
    }

    /**
     * 申请上麦
     *
     * @param roomId    房间id
     * @param sitNumber 申请麦位
     */
    public void requestApplyMic(String key, int roomId, Integer sitNumber) {
        // sitNumber is a boxed Integer, so a caller may pass null; it goes to applyMic unchanged.
        // On 200 the full response is posted on key.
        addDisposable(apiService
                .applyMic(roomId, sitNumber)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            // The server message is only logged here, not shown; the response
                            // carrying it is posted on key for the observer to use.
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                LogUtil.errorWithTag("onItemClick", "onSuccess: 2021/8/3===" + response.getMessage());
                            }
                            LiveBus.getInstance().post2(key, response);
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                        // The failure message is logged after the optional toast; nothing is
                        // posted to key on failure.
                        LogUtil.debugWithTag("SSSSSSSSSSSSSS", "申请上麦失败：" + message);
                    }
                }));
    }

    /**
     * 获取聊天状态
     *
     * @param roomId 房间id
     * @param sit_id 座位id
     */
    public void loadChatStatus(int roomId, int sit_id) {
        // roomId and sit_id go to getChatStatus. The full response, or null, is posted through
        // postData on EVENT_UI_SHOW_POP_SIT_CHAT_STATUS.
        addDisposable(apiService
                .getChatStatus(roomId, sit_id)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            postData(EVENT_UI_SHOW_POP_SIT_CHAT_STATUS, response);
                        } else {
                            postData(EVENT_UI_SHOW_POP_SIT_CHAT_STATUS, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载用户信息
     *
     * @param roomId 房间id
     * @param userId 用户id
     */
    public void loadUserInfo(String key, String userId, String roomId) {
        // getUserInfo takes userId before roomId, which is the order of this method's second and
        // third parameters. The UserInfoEntity, or null, goes to key through absPostData.
        addDisposable(apiService
                .getUserInfo(userId, roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<UserInfoEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<UserInfoEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(key, response.getData());
                        } else {
                            absPostData(key, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载申请上麦列表
     *
     * @param roomId 房间id
     */
    public void loadApplyMic(String key, String roomId) {
        // The apply-mic queue for roomId is fetched. The ApplyMicEntity, or null, is posted on the
        // caller's key.
        addDisposable(apiService
                .getApplyMicList(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<ApplyMicEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<ApplyMicEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(key, response.getData());
                        } else {
                            absPostData(key, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 开麦/关麦
     */
    public void changeMicVoice(String key, int roomId, int mute) {
        // mute is sent with roomId to getUserChatMessage. key receives a BaseResponse on every
        // path except a null success payload: the raw response on success, and a synthetic one on
        // failure.
        addDisposable(apiService
                .getUserChatMessage(roomId, mute)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        // No code check here: a non-200 reply is posted as it is, so observers
                        // must read getCode() themselves.
                        absPostData(key, response);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // The failure code and message are copied into a new BaseResponse so that
                        // observers handle failure the same way as a non-200 reply.
                        BaseResponse response = new BaseResponse();
                        response.setCode(code);
                        response.setMessage(message);
                        absPostData(key, response);
                    }
                }));
    }

    /**
     * 获取房间离开状态
     *
     * @param roomId  房间id
     * @param user_id 用户id
     */
    public void loadLeaveRoomStatus(int roomId, int user_id) {
        // Uses the getUserChatMessage endpoint, the same one as changeMicVoice, and posts the
        // result to the leave-room status event.
        addDisposable(apiService
                .getUserChatMessage(roomId, user_id)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            // The full response is posted through postData on
                            // EVENT_UI_SHOW_POP_LEAVE_ROOM_STATUS, or null for a non-200 or null
                            // reply.
                            postData(EVENT_UI_SHOW_POP_LEAVE_ROOM_STATUS, response);
                        } else {
                            postData(EVENT_UI_SHOW_POP_LEAVE_ROOM_STATUS, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 获取麦列表，接口参数顺序为 roomId、user_id、page
     *
     * @param roomId  房间id
     * @param page    页码
     * @param user_id 用户id
     */
    public void loadMicRoomStatus(int roomId, int page, int user_id) {
        // Example: loadMicRoomStatus(12, 2, 34) calls getMicRoomStatus(12, 34, 2). The full
        // response, or null, is posted on EVENT_UI_SHOW_POP_ROOM_MIC_STATUS.
        addDisposable(apiService
                .getMicRoomStatus(roomId, user_id, page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_POP_ROOM_MIC_STATUS, response);
                        } else {
                            absPostData(EVENT_UI_SHOW_POP_ROOM_MIC_STATUS, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 获取麦静音状态
     *
     * @param user_id 用户id
     * @param roomId  房间id
     */
    public void loadMicMuteStatus(int user_id, int roomId) {
        // user_id comes first in both this method and getMicMuteStatus. The MicMuteStatusEntity
        // data, not the wrapper, is posted on EVENT_UI_SHOW_POP_MUTE_STATUS.
        addDisposable(apiService
                .getMicMuteStatus(user_id, roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<MicMuteStatusEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<MicMuteStatusEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_POP_MUTE_STATUS, response.getData());
                        } else {
                            absPostData(EVENT_UI_SHOW_POP_MUTE_STATUS, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载麦锁状态
     *
     * @param roomId  房间id
     * @param user_id 用户id
     * @param status  状态
     */
    public void loadMicLockStatus(int roomId, int user_id, int status) {
        // roomId, user_id and status go to getMicLockStatus in that order. The full response, or
        // null, is posted through postData on EVENT_UI_SHOW_MIC_LOCK_STATUS.
        addDisposable(apiService
                .getMicLockStatus(roomId, user_id, status)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            postData(EVENT_UI_SHOW_MIC_LOCK_STATUS, response);
                        } else {
                            postData(EVENT_UI_SHOW_MIC_LOCK_STATUS, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载房间排行
     *
     * @param liveId 房间id
     */
    public void loadRoomRank(int liveId) {
        // liveId goes to getRoomRank. The full response is posted through absPostData on
        // EVENT_UI_SHOW_ROOM_RANK on 200, and null otherwise.
        addDisposable(apiService
                .getRoomRank(liveId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_ROOM_RANK, response);
                        } else {
                            absPostData(EVENT_UI_SHOW_ROOM_RANK, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }

                        // Null is posted after the toast whatever the message, so the observer of
                        // EVENT_UI_SHOW_ROOM_RANK gets an answer on the failure path as well.
                        absPostData(EVENT_UI_SHOW_ROOM_RANK, null);
                    }
                }));
    }

    /**
     * 申请下麦
     *
     * @param roomId 房间id
     */
    public void applyDownMic(String key, int roomId) {
        // The request carries only the room id.
        addDisposable(apiService
                .requestP2P(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<P2PMsgBodyEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<P2PMsgBodyEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            // The P2PMsgBodyEntity data, not the full response, is posted on key.
                            // A non-200 or null reply posts null.
                            LiveBus.getInstance().post2(key, response.getData());
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                        // The failure is logged after the optional toast; key receives nothing on
                        // failure.
                        LogUtil.debugWithTag("SSSSSSSSSSSSSS", "申请下麦请求失败：" + message);
                    }
                }));
    }

    /**
     * 踢麦用户
     *
     * @param room_id    房间id
     * @param user_id    用户id
     */
    public void kickMicUser(int room_id, int user_id) {
        // room_id and user_id go to kickMicUser. The full response, or null, is posted on
        // EVENT_UI_SHOW_KICK_MIC_USER.
        addDisposable(apiService
                .kickMicUser(room_id, user_id)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_KICK_MIC_USER, response);
                        } else {
                            absPostData(EVENT_UI_SHOW_KICK_MIC_USER, null);
                        }
                        // This log line runs after every success callback, including non-200 ones
                        // that posted null, so its text does not confirm the kick.
                        LogUtil.debugWithTag("SSSSSSSSSSSSSS", "踢用户下麦成功");
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                        LogUtil.debugWithTag("SSSSSSSSSSSSSS", "踢用户下麦失败：" + message);
                    }
                }));
    }

    /**
     * Calls kickUserOrder with room_id, mic_number and mute. Success and failure both post on
     * EVENT_UI_SHOW_MUTE_MIC through postData.
     */
    public void setMicMute(int room_id, int mic_number, int mute) {
        addDisposable(apiService
                .kickUserOrder(room_id, mic_number, mute)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            postData(EVENT_UI_SHOW_MUTE_MIC, response);
                        } else {
                            postData(EVENT_UI_SHOW_MUTE_MIC, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // The failure is posted first as a BaseResponse carrying code and message,
                        // then toasted. With the null from a non-200 success, observers see three
                        // shapes on this key.
                        BaseResponse response = new BaseResponse();
                        response.setCode(code);
                        response.setMessage(message);
                        postData(EVENT_UI_SHOW_MUTE_MIC, response);

                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);

                        }
                    }
                }));
    }

    /**
     * Calls getMicChatState with room_id, user_id and mute. The full response, or null, goes to
     * EVENT_UI_SHOW_MIC_SIT_CHAT_STATUS; failures only toast.
     */
    public void setUserMute(int room_id, int user_id, int mute) {
        addDisposable(apiService
                .getMicChatState(room_id, user_id, mute)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            postData(EVENT_UI_SHOW_MIC_SIT_CHAT_STATUS, response);
                        } else {
                            postData(EVENT_UI_SHOW_MIC_SIT_CHAT_STATUS, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载麦的设置
     *
     * @param room_id    房间号
     * @param mic_number 麦号码
     */
    public void loadMicSetting(int room_id, int mic_number) {
        // room_id and mic_number go to getMicSetting. The full response, or null, is posted
        // through postData on EVENT_UI_SHOW_MIC_SIT_SET_STATUS.
        addDisposable(apiService
                .getMicSetting(room_id, mic_number)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            postData(EVENT_UI_SHOW_MIC_SIT_SET_STATUS, response);
                        } else {
                            postData(EVENT_UI_SHOW_MIC_SIT_SET_STATUS, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载麦的选项
     *
     * @param room_id    房间号
     * @param mic_number 麦号码
     */
    public void loadMicOptions(int room_id, int mic_number) {
        // Same arguments as loadMicSetting, through getMicOptions. Results go to
        // EVENT_UI_SHOW_MIC_SIT_OPTIONS_STATUS through absPostData.
        addDisposable(apiService
                .getMicOptions(room_id, mic_number)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_MIC_SIT_OPTIONS_STATUS, response);
                        } else {
                            absPostData(EVENT_UI_SHOW_MIC_SIT_OPTIONS_STATUS, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载麦管理员列表
     */
    public void loadMicAdmin(int page, int roomId) {
        // page is sent before roomId, as declared. The full response, or null, is posted on
        // EVENT_UI_SHOW_MIC_SIT_MANAGER_LIST.
        addDisposable(apiService
                .getMicAdmin(page, roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_MIC_SIT_MANAGER_LIST, response);
                        } else {
                            absPostData(EVENT_UI_SHOW_MIC_SIT_MANAGER_LIST, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * room_id and mic_number go to getMicRecord. The full response, or null, goes to
     * EVENT_UI_SHOW_MIC_SIT_TALK_COUNT_RECORD.
     */
    public void loadMicRecord(int room_id, int mic_number) {
        addDisposable(apiService
                .getMicRecord(room_id, mic_number)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_MIC_SIT_TALK_COUNT_RECORD, response);
                        } else {
                            absPostData(EVENT_UI_SHOW_MIC_SIT_TALK_COUNT_RECORD, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * Calls getMicCount with user_id and room_id in that order, and posts the full response, or
     * null, on EVENT_UI_SHOW_SIT_TALK_COUNT.
     */
    public void removeRoomHost(int user_id, int room_id) {
        addDisposable(apiService
                .getMicCount(user_id, room_id)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_SIT_TALK_COUNT, response);
                        } else {
                            absPostData(EVENT_UI_SHOW_SIT_TALK_COUNT, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 获取房间在线用户
     */
    public void loadOnlineUsersByPage(int room_id, int pageSize, int page) {
        // The arguments go to getOnlineUsers in the order room_id, pageSize, page. Unlike
        // loadOnlineUsers, nothing is appended to the list, and results go to
        // EVENT_UI_SHOW_ROOM_ONLINE_LIST_BY_PAGE.
        addDisposable(apiService
                .getOnlineUsers(room_id, pageSize, page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<OnLineUserInfoEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<OnLineUserInfoEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_ROOM_ONLINE_LIST_BY_PAGE, response.getData());
                        } else {
                            absPostData(EVENT_UI_SHOW_ROOM_ONLINE_LIST_BY_PAGE, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 关注用户
     */
    public void followUser(String key, String uid) {
        // Calls getRoomMessage with uid. The full BaseResponse is posted on key for code 200, and
        // null for any other code or a null response.
        addDisposable(apiService
                .getRoomMessage(uid)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response);
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }


    /**
     * 取消关注
     */
    public void unfollowUser(String key, String uid) {
        // Calls getSilentMessage with uid. The response is posted on key without a code check, so
        // a non-200 reply reaches observers too, where followUser would post null.
        addDisposable(apiService
                .getSilentMessage(uid)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        LiveBus.getInstance().post2(key, response);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * room_id and page go to getGiftReceived. The full response, or null, is posted on
     * EVENT_UI_SHOW_USER_GIFT_RECEIVE.
     */
    public void loadGiftReceived(int room_id, int page) {
        addDisposable(apiService
                .getGiftReceived(room_id, page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_USER_GIFT_RECEIVE, response);
                        } else {
                            absPostData(EVENT_UI_SHOW_USER_GIFT_RECEIVE, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * assign_id is the third argument to getGiftSent. The full response, or null, goes to
     * EVENT_UI_SHOW_USER_GIFT_SEND.
     */
    public void loadGiftSent(int room_id, int page, int assign_id) {
        addDisposable(apiService
                .getGiftSent(room_id, page, assign_id)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_USER_GIFT_SEND, response);
                        } else {
                            absPostData(EVENT_UI_SHOW_USER_GIFT_SEND, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 离开房间
     */
    public void notifyLeaveRoom(String room_id) {
        // The log runs before the request is built, so it appears even if the leave request then
        // fails.
        LogUtil.errorWithTag("rele", "----getLeaveRoom----");
        // The leave call posts nothing: the success handler reads the code and drops it, and only
        // a failure with a message produces a toast.
        addDisposable(apiService
                .leaveRoom(room_id)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null) {
                            response.getCode();
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 举报用户
     */
    public void reportUser(int type, String reportUid, String userQq, String screenshot, String reason) {
        // type, reportUid, userQq, screenshot and reason go to submitRoomMember in that order;
        // screenshot is passed as a String. The result is posted through postData on
        // EVENT_UI_SHOW_USER_OPERATION.
        addDisposable(apiService
                .submitRoomMember(type, reportUid, userQq, screenshot, reason)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            postData(EVENT_UI_SHOW_USER_OPERATION, response);
                        } else {
                            postData(EVENT_UI_SHOW_USER_OPERATION, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载房间成员
     */
    public void loadUserInRoom(String userId, int room_id) {
        // Results always go to EVENT_UI_SHOW_ROOM_USERS.
        addDisposable(apiService
                .getUserInRoom(userId, room_id)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<UserInRoomEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<UserInRoomEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            // The UserInRoomEntity data is posted on 200, and null on a non-200 or
                            // null reply; failures only toast.
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_ROOM_USERS, response.getData());
                        } else {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_ROOM_USERS, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载真爱信息
     *
     * @param uid 用户id
     */
    public void loadTrueLove(String key, String uid) {
        // uid goes to getTrueLove. The TrueLoveInfoEntity, or null, is posted on the caller's key.
        addDisposable(apiService
                .getTrueLove(uid)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<TrueLoveInfoEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<TrueLoveInfoEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response.getData());
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 购买真爱
     *
     * @param userId 用户id
     * @param roomId 房间id
     */
    public void buyTrueLove(String key, String userId, String roomId) {
        // userId and roomId go to buyTrueLove in that order. On 200 the BuyTrueLoveEntity is
        // posted on key.
        addDisposable(apiService
                .buyTrueLove(userId, roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<BuyTrueLoveEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<BuyTrueLoveEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            // On 200 the server message is toasted before the data is posted, so
                            // the purchase gives visible feedback even when no observer is
                            // listening on key.
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                ToastUtils.showShort(response.getMessage());
                            }
                            LiveBus.getInstance().post2(key, response.getData());
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载真爱列表
     *
     * @param uid 用户id
     */
    public void loadTrueLoveList(String key, String uid, int page) {
        // uid and page go to getTrueLoveList. The TrueLoveListEntity, or null, goes to key.
        addDisposable(apiService
                .getTrueLoveList(uid, page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<TrueLoveListEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<TrueLoveListEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response.getData());
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * @param key    key
     * @param userId 用户id
     * @param roomId 房间Id
     */
    public void sendTrueLoveRequest(String key, String userId, String roomId) {
        // userId and roomId go to sendTrueLoveRequest. The full response is posted on key for 200,
        // and null otherwise.
        addDisposable(apiService
                .sendTrueLoveRequest(userId, roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response);
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * Calls getTrueLoveRecord with userId and type. The full response, or null, is posted on key;
     * failures only toast.
     */
    public void setRepresent(String key, String userId, int type) {
        addDisposable(apiService
                .getTrueLoveRecord(userId, type)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response);
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * userId goes to getTrueLoveTask. The TrueLoveTaskEntity data, or null, is posted on key.
     */
    public void loadTrueLoveTask(String key, String userId) {
        addDisposable(apiService
                .getTrueLoveTask(userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<TrueLoveTaskEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<TrueLoveTaskEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response.getData());
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * roomId goes to getTrueLoveConfig. The full response, not its data, is posted on key for code
     * 200.
     */
    public void loadTrueLoveConfig(String key, String roomId) {
        addDisposable(apiService
                .getTrueLoveConfig(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response);
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * Takes only the event key. Unlike the neighbouring true-love calls, the response data rather
     * than the wrapper is posted on 200.
     */
    public void loadHomeBanner(String key) {
        addDisposable(apiService
                .getHomeBanner()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response.getData());
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * userId and roomId go to getTrueLoveHistory. The full response, or null, is posted on key.
     */
    public void loadTrueLoveHistory(String key, String userId, String roomId) {
        addDisposable(apiService
                .getTrueLoveHistory(userId, roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response);
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * userId goes to getTrueLoveDetail. The full response, or null for a non-200 or null reply,
     * goes to key.
     */
    public void loadTrueLoveDetail(String key, String userId) {
        addDisposable(apiService
                .getTrueLoveDetail(userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response);
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * isAgree is passed as a String to sendTrueLoveAck. The response is posted on key unchecked,
     * and failures are silent, so key hears nothing when the call fails.
     */
    public void sendTrueLoveAck(String key, String userId, String isAgree) {
        addDisposable(apiService
                .sendTrueLoveAck(userId, isAgree)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        LiveBus.getInstance().post2(key, response);

                    }

                    @Override
                    public void onFailure(String message, int code) {
                    }
                }));
    }

    /**
     * 加载用户动态
     */
    public void loadUserDynamic(String userId) {
        // userId goes to getUserDynamic. The UserInfoDynamicDataEntity, or null, is posted on
        // EVENT_UI_SHOW_USER_DYNAMIC.
        addDisposable(apiService
                .getUserDynamic(userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<UserInfoDynamicDataEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<UserInfoDynamicDataEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_USER_DYNAMIC, response.getData());
                        } else {
                            absPostData(EVENT_UI_SHOW_USER_DYNAMIC, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载房间礼物预览
     */
    public void loadGiftPreview(String userId) {
        // userId goes to getGiftPreview. The preview list is posted on EVENT_UI_SHOW_GIFT_EVIEW on
        // 200, and null otherwise.
        addDisposable(apiService
                .getGiftPreview(userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<List<GiftPreviewEntity>>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<List<GiftPreviewEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_GIFT_EVIEW, response.getData());
                        } else {
                            absPostData(EVENT_UI_SHOW_GIFT_EVIEW, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // Null is posted before the toast, so observers of
                        // EVENT_UI_SHOW_GIFT_EVIEW get a value on every path: the list, or null.
                        absPostData(EVENT_UI_SHOW_GIFT_EVIEW, null);
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 切换心动模式
     */
    public void changeHeartMode(String key, String liveId, int status) {
        // The log is written before the request is sent, for every call.
        LogUtil.error("117,更改心动模式状态");
        addDisposable(apiService
                .changeHeartMode(liveId, status)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            // The requested status is echoed back rather than anything from the
                            // reply. Example: status 1 with a 200 reply posts the Integer 1 on
                            // key; a non-200 reply posts null.
                            LiveBus.getInstance().post2(key, status);
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }


    /**
     * 加载心动模式svga图
     */
    public void loadAnimationResource(String key) {
        // Takes only the event key and calls getHeartSvga. The HeartResultSvgaEntity, or null, is
        // posted; failures are silent.
        addDisposable(apiService
                .getHeartSvga()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<HeartResultSvgaEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<HeartResultSvgaEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response.getData());
                        } else {
                            LiveBus.getInstance().post2(key, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {

                    }
                }));
    }

    /**
     * 发送找心动结果
     */
    public void sendHeartResult(String key, String liveId, int togetherId) {
        // liveId and togetherId go to sendHeartResult. The response is posted on key without a
        // code check, and onFailure is empty, so key may receive a non-200 reply or nothing.
        addDisposable(apiService
                .sendHeartResult(liveId, togetherId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        LiveBus.getInstance().post2(key, response);

                    }

                    @Override
                    public void onFailure(String message, int code) {

                    }
                }));
    }


    /**
     * Calls submitTrueLoveAnswer with roomId, status, gameLen and topic. The raw response goes to
     * key without a code check; failures only toast.
     */
    public void setPkGameStatus(String key, String roomId, int status, int gameLen, String topic) {
        addDisposable(apiService
                .submitTrueLoveAnswer(roomId, status, gameLen, topic)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        LiveBus.getInstance().post2(key, response);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }


    /**
     * page comes before roomId, as in getManagerList. The manager list, or null, is posted on
     * EVENT_UI_SHOW_MY_MANAGER_LIST; failures are silent.
     */
    public void loadManagerList(int page, int roomId) {
        addDisposable(apiService
                .getManagerList(page, roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<List<MyManagerEntity>>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<List<MyManagerEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_MY_MANAGER_LIST, response.getData());
                        } else {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_MY_MANAGER_LIST, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {

                    }
                }));
    }


    /**
     * Same arguments as loadManagerList, through getManagerInvites. Results go to
     * EVENT_UI_SHOW_MANAGER_INVITE; failures are silent.
     */
    public void loadManagerInvites(int page, int roomId) {
        addDisposable(apiService
                .getManagerInvites(page, roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<List<MyManagerEntity>>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<List<MyManagerEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_MANAGER_INVITE, response.getData());
                        } else {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_MANAGER_INVITE, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {

                    }
                }));
    }


    /**
     * Calls requestManagerAction with userId and roomId. On 200 the response is posted on
     * EVENT_UI_SHOW_MANAGER_ACTION and its message toasted; a non-200 reply posts null.
     */
    public void cancelRoomManager(int userId, int roomId) {
        addDisposable(apiService
                .requestManagerAction(userId, roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_MANAGER_ACTION, response);
                            // The toast is shown after the post, using the server message as it
                            // is, with no empty check, unlike most toasts in this class.
                            ToastUtils.showShort(response.getMessage());
                        } else {
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_MANAGER_ACTION, (Object) null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {

                    }
                }));
    }

    /**
     * 加载房间皮肤
     */
    public void loadRoomBg(int type) {
        // type selects which backgrounds getRoomBg returns. The RoomBgEntity, or null, goes to
        // EVENT_UI_SHOW_ROOM_BG.
        addDisposable(apiService
                .getRoomBg(type)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<RoomBgEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<RoomBgEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_ROOM_BG, response.getData());
                        } else {
                            absPostData(EVENT_UI_SHOW_ROOM_BG, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载精选房间
     */
    public void loadEssenceRooms(int page) {
        // page goes to getEssenceRooms. The EssenceSelectRoomEntity, or null, is posted on
        // EVENT_UI_SHOW_ESSENCE_ROOMS.
        addDisposable(apiService
                .getEssenceRooms(page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<EssenceSelectRoomEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<EssenceSelectRoomEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_ESSENCE_ROOMS, response.getData());
                        } else {
                            absPostData(EVENT_UI_SHOW_ESSENCE_ROOMS, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载用户自定义皮肤
     */
    public void loadMyRoomBg() {
        // Takes no parameters. The user's own backgrounds, or null, are posted on
        // EVENT_UI_SHOW_MY_ROOM_BG.
        addDisposable(apiService
                .getMyRoomBg()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<MyUserRoomBgEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<MyUserRoomBgEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_MY_ROOM_BG, response.getData());
                        } else {
                            absPostData(EVENT_UI_SHOW_MY_ROOM_BG, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * Calls sendGiftMessage with backId, priceId and roomId in that order. On 200 the response is
     * posted on EVENT_UI_SEND_GIFT_REPORT_LIVE; a non-200 reply posts nothing.
     */
    public void buyRoomBg(String backId, String priceId, String roomId) {
        addDisposable(apiService
                .sendGiftMessage(backId, priceId, roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SEND_GIFT_REPORT_LIVE, response);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // The failure becomes a BaseResponse with code and message on the same
                        // key, so observers see a response object for both success and failure.
                        BaseResponse response = new BaseResponse();
                        response.setCode(code);
                        response.setMessage(message);
                        absPostData(EVENT_UI_SEND_GIFT_REPORT_LIVE, response);

                    }
                }));
    }

    /**
     * 加载主播用户
     */
    public void loadAnchorNewUser() {
        // The only argument is a fixed empty string, so this method takes no input from the
        // caller.
        addDisposable(apiService
                .getAnchorNewUser("")
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<AnchorChatNewUserHeaderEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<AnchorChatNewUserHeaderEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_ANCHOR_NEW_USER, response.getData());
                        } else {
                            absPostData(EVENT_UI_SHOW_ANCHOR_NEW_USER, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // Failure posts null with no toast, so EVENT_UI_SHOW_ANCHOR_NEW_USER
                        // observers hear back on this path without any user-visible message.
                        absPostData(EVENT_UI_SHOW_ANCHOR_NEW_USER, null);
                    }
                }));
    }


    /**
     * 加载心动点
     */
    public void receiveTaskReward(String taskId) {
        // taskId goes to getHeartPoint. The raw response, or a synthetic failure response, is
        // posted on EVENT_UI_SHOW_HEART_POINT, so observers read the code to tell the outcome.
        addDisposable(apiService
                .getHeartPoint(taskId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        absPostData(EVENT_UI_SHOW_HEART_POINT, response);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // The failure code and message are copied into a new BaseResponse so that
                        // observers get the same type as on success.
                        BaseResponse response = new BaseResponse();
                        response.setCode(code);
                        response.setMessage(message);
                        absPostData(EVENT_UI_SHOW_HEART_POINT, response);
                    }
                }));
    }

    /**
     * 加载主播列表
     */
    public void loadAnchorList(int page) {
        // page goes to getAnchorList. Data or null is posted on EVENT_UI_SHOW_ANCHOR_LIST, and
        // failure also posts null.
        addDisposable(apiService
                .getAnchorList(page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<List<AnchorUserEntity>>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<List<AnchorUserEntity>> response) {
                        // Success needs both code 200 and non-null data. An empty list still
                        // passes and is posted, so observers must tell an empty list apart from
                        // null.
                        if (response.getCode() == 200 && response.getData() != null) {
                            absPostData(EVENT_UI_SHOW_ANCHOR_LIST, response.getData());
                        } else {
                            absPostData(EVENT_UI_SHOW_ANCHOR_LIST, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        absPostData(EVENT_UI_SHOW_ANCHOR_LIST, null);
                    }
                }));
    }

    /**
     * 加载陪聊
     */
    public void loadAnchorHike() {
        // Takes no parameters. The AnchorHikeEntity is posted on EVENT_UI_SHOW_ANCHOR_HIKE only
        // when the code is 200 and the data is non-null.
        addDisposable(apiService
                .getAnchorHike()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<AnchorHikeEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<AnchorHikeEntity> response) {
                        if (response.getCode() == 200 && response.getData() != null) {
                            absPostData(EVENT_UI_SHOW_ANCHOR_HIKE, response.getData());
                        } else {
                            absPostData(EVENT_UI_SHOW_ANCHOR_HIKE, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        absPostData(EVENT_UI_SHOW_ANCHOR_HIKE, null);
                    }
                }));
    }

    /**
     * 加载陪聊列表
     */
    public void loadAnchorHikeList() {
        // Same pattern as loadAnchorHike, but the payload is a List<AnchorHikeEntity> posted on
        // EVENT_UI_SHOW_ANCHOR_HIKE_LIST.
        addDisposable(apiService
                .getAnchorHikeList()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<List<AnchorHikeEntity>>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<List<AnchorHikeEntity>> response) {
                        if (response.getCode() == 200 && response.getData() != null) {
                            absPostData(EVENT_UI_SHOW_ANCHOR_HIKE_LIST, response.getData());
                        } else {
                            absPostData(EVENT_UI_SHOW_ANCHOR_HIKE_LIST, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        absPostData(EVENT_UI_SHOW_ANCHOR_HIKE_LIST, null);
                    }
                }));
    }

    /**
     * 获取主播状态
     */
    public void saveUserHitchhike(String hitchhike) {
        // Calls getAnchorStatus with hitchhike. Observers of EVENT_UI_SHOW_ANCHOR_STATUS receive
        // the string "suc" or null.
        addDisposable(apiService
                .getAnchorStatus(hitchhike)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response.getCode() == 200
                                && response.getData() != null) {
                            // A fixed marker string is posted instead of the data, so observers
                            // only test for non-null.
                            absPostData(EVENT_UI_SHOW_ANCHOR_STATUS, "suc");
                        } else {
                            absPostData(EVENT_UI_SHOW_ANCHOR_STATUS, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        absPostData(EVENT_UI_SHOW_ANCHOR_STATUS, null);
                    }
                }));
    }

    /**
     * 获取主播标记
     */
    public void deleteUserHitchhike(String hitchhikeId) {
        // Calls getAnchorFlag with hitchhikeId. The success and failure paths below post Boolean
        // values on EVENT_UI_SHOW_ANCHOR_FLAG.
        addDisposable(apiService
                .getAnchorFlag(hitchhikeId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        // true needs both code 200 and non-null data. Example: a 200 reply with
                        // null data posts false.
                        boolean success = response.getCode() == 200
                                && response.getData() != null;
                        absPostData(EVENT_UI_SHOW_ANCHOR_FLAG, success);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // Failure posts false, so this key carries a boolean on both the success
                        // and the failure path and never a response object.
                        absPostData(EVENT_UI_SHOW_ANCHOR_FLAG, false);
                    }
                }));
    }


    /**
     * 加载房间管理信息
     *
     * @param roomId 房间id
     */
    public void loadRoomManageInfo(int roomId) {
        // roomId goes to getRoomManageInfo. The RoomManageInfoEntity, or null, goes to
        // EVENT_UI_SHOW_ROOM_MANAGE_INFO.
        addDisposable(apiService
                .getRoomManageInfo(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<RoomManageInfoEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<RoomManageInfoEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_ROOM_MANAGE_INFO, response.getData());
                        } else {
                            absPostData(EVENT_UI_SHOW_ROOM_MANAGE_INFO, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载房间管理邀请列表
     */
    public void loadRoomManagerInvite(int page) {
        // page goes to getRoomManagerInvite. The RoomManagerInvateEntity, or null, is posted on
        // EVENT_UI_SHOW_ROOM_MANAGE_INVATE.
        addDisposable(apiService
                .getRoomManagerInvite(page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<RoomManagerInvateEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<RoomManagerInvateEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_ROOM_MANAGE_INVATE, response.getData());
                        } else {
                            absPostData(EVENT_UI_SHOW_ROOM_MANAGE_INVATE, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 下麦
     *
     * @param roomId 房间id
     */
    public void requestLeaveMic(int type, int roomId) {
        // The API takes roomId before type, which is the reverse of this method's parameter
        // order.
        addDisposable(apiService
                .leaveMic(roomId, type)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        // The response is posted without a code check, so observers of
                        // EVENT_UI_SHOW_APPLY_LEAVE_MIC read its code; on failure they receive
                        // null instead.
                        LiveBus.getInstance().post2(EVENT_UI_SHOW_APPLY_LEAVE_MIC, response);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // isDigitsOnly gates the toast. A message with any non-digit character,
                        // such as a sentence, is shown, while a purely numeric message such as 500
                        // is not.
                        if (!TextUtils.isDigitsOnly(message)) {
                            ToastUtils.showShort(message);
                        }

                        LiveBus.getInstance().post2(EVENT_UI_SHOW_APPLY_LEAVE_MIC, (Object) null);
                    }
                }));
    }

    /**
     * 锁麦
     *
     * @param roomId    房间id
     * @param mic_id    麦号
     * @param lock_time 锁麦时间
     */
    public void lockMic(int roomId, int mic_id, int lock_time) {
        // roomId, mic_id and lock_time go to lockMic in that order. The outcome is posted on
        // EVENT_UI_SHOW_LOCK_MIC_RESULT in one of several shapes.
        addDisposable(apiService
                .lockMic(roomId, mic_id, lock_time)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<LockMicResultEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<LockMicResultEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            // On 200 the server message is toasted, then only the
                            // LockMicResultEntity data is posted.
                            ToastUtils.showShort(response.getMessage());
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_LOCK_MIC_RESULT, response.getData());
                        } else {
                            // A non-200 reply posts the whole response rather than null, so
                            // observers can receive entity data, a BaseResponse, or null from a
                            // null reply or from onFailure.
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_LOCK_MIC_RESULT, response);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isDigitsOnly(message)) {
                            ToastUtils.showShort(message);
                        }

                        LiveBus.getInstance().post2(EVENT_UI_SHOW_LOCK_MIC_RESULT, (Object) null);
                    }
                }));
    }


    /**
     * Calls getLockMicResult with roomId. Success only toasts, while failure posts null on
     * EVENT_UI_SHOW_LOCK_MIC_RESULT, so this method puts a value on that key only when it fails.
     */
    public void lockAllMic(int roomId) {
        addDisposable(apiService
                .getLockMicResult(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<LockMicResultEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<LockMicResultEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            // On 200 the server message is toasted; no data is forwarded to
                            // observers.
                            ToastUtils.showShort(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isDigitsOnly(message)) {
                            ToastUtils.showShort(message);
                        }

                        LiveBus.getInstance().post2(EVENT_UI_SHOW_LOCK_MIC_RESULT, (Object) null);
                    }
                }));
    }

    /**
     * Calls getLockMicState with roomId and mirrors lockAllMic: a toast on 200, and a null post on
     * EVENT_UI_SHOW_LOCK_MIC_RESULT only when the call fails.
     */
    public void unlockAllMic(int roomId) {
        addDisposable(apiService
                .getLockMicState(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<LockMicResultEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<LockMicResultEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isDigitsOnly(message)) {
                            ToastUtils.showShort(message);
                        }

                        LiveBus.getInstance().post2(EVENT_UI_SHOW_LOCK_MIC_RESULT, (Object) null);
                    }
                }));
    }

    /**
     * 发送公告消息
     *
     * @param message 公告消息
     */
    public void sendPublicMessage(String message) {
        // Nothing goes to the server. A system chat message is built from the text and posted on
        // chatEventKey2, so only local bus observers see it.
        LiveBus.getInstance().post2(EventKeys.chatEventKey2, ChatMessageUtil.createSystemMsg(1000, message));

    }

    /**
     * 发送系统消息
     */
    private void sendSystemMessage(String message) {
        // Builds and posts the same system message as sendPublicMessage, but is private.
        LiveBus.getInstance().post2(EventKeys.chatEventKey2, ChatMessageUtil.createSystemMsg(1000, message));

    }

    @Override
    public void unDisposable() {
        // Cancels this repository's subscriptions first, then disposes chatManager if loadGameList
        // created one.
        super.unDisposable();
        if (chatManager != null) {
            chatManager.dispose();
        }
    }

    /**
     * 发送聊天消息
     *
     * @param chatMsgEntity 聊天消息实体类
     */
    public void postChatMessage(String key, ChatMsgEntity chatMsgEntity) {
        // No network call. The entity is posted on key as given, so any observer of that key sees
        // it as if it had come from elsewhere.
        LiveBus.getInstance().post2(key, chatMsgEntity);
    }

    /**
     * The GameListRepository is created on first use and reused, and it reports on key itself. Its
     * lifetime is tied to this repository through unDisposable.
     */
    public void loadGameList(String key) {
        if (chatManager == null) {
            chatManager = new GameListRepository();
        }
        this.chatManager.loadGameList(key);
    }

    /**
     * 加载礼物墙
     */
    public void loadGiftWallList(String userId, String token, int page) {
        // This only fetches the gift wall. getData() is posted with no null or code check, so a
        // null response throws here.
        addDisposable(apiService
                .getGiftWall(userId, token, page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<GiftWallListEntity>) result);
                    }

                    private void handleResponse(BaseResponse<GiftWallListEntity> response) {
                        LiveBus.getInstance().post2(EVENT_UI_SHOW_CONNECT_GIFT_WALL, response.getData());
                    }

                    @Override
                    public void onFailure(String errorMessage, int errorCode) {

                    }
                }));
    }

    /**
     * 获取房间在线用户
     */
    public void loadOnlineUsersPaged(int room_id, int pageSize, int page) {
        // room_id, pageSize and page go to getOnlineUsersPaged. The OnLineUserInfoEntity, or null,
        // is posted on EVENT_UI_ROOM_USER_LIST.
        addDisposable(apiService
                .getOnlineUsersPaged(room_id, pageSize, page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<OnLineUserInfoEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<OnLineUserInfoEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_ROOM_USER_LIST, response.getData());
                        } else {
                            absPostData(EVENT_UI_ROOM_USER_LIST, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 发送聊天消息
     *
     * @param content 聊天内容
     */
    public void submitRoomMessage(int liveId, int type, String content) {

        // liveId, type and content go to submitRoomMessage in that order. The full response is
        // posted on EVENT_UI_SHOW_SEND_CHAT_MESSAGE for 200, and null otherwise.
        addDisposable(apiService
                .submitRoomMessage(liveId, type, content)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            // The toast and the tracking event fire only when a 200 reply carries
                            // a non-empty message. A 200 reply without a message is posted
                            // silently and is not tracked.
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                ToastUtils.showShort(response.getMessage());
                                EventTracker.trackEvent("D26");
                            }
                            absPostData(EVENT_UI_SHOW_SEND_CHAT_MESSAGE, response);
                        } else {
                            absPostData(EVENT_UI_SHOW_SEND_CHAT_MESSAGE, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 提交房间通知
     *
     * @param message 房间通知消息
     */
    public void submitRoomNotice(String message, int live_id) {
        // message is sent before live_id, as declared. On 200 any server message is toasted, then
        // the response is posted on EVENT_UI_SHOW_SEND_NOTICE_MESSAGE.
        addDisposable(apiService
                .submitRoomNotice(message, live_id)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                ToastUtils.showShort(response.getMessage());
                            }
                            absPostData(EVENT_UI_SHOW_SEND_NOTICE_MESSAGE, response);
                        } else {
                            absPostData(EVENT_UI_SHOW_SEND_NOTICE_MESSAGE, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载游戏状态
     */
    public void loadGameStatus(String live_id) {

        // live_id goes to getGameStatus. Only a 200 reply posts the GameStatusEntity; other
        // outcomes post nothing, so the observer keeps the previous status.
        addDisposable(apiService
                .getGameStatus(live_id)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<GameStatusEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<GameStatusEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_GAME_STATUS, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 发送红包
     */
    public void sendRedPacket(String dstUids,
                              int roomId,
                              String giftId,
                              int count,
                              int userCount,
                              int amount,
                              int isAll) {

        // The seven arguments go to sendRedPacket in the order declared; dstUids is a single
        // String.
        addDisposable(apiService
                .sendRedPacket(dstUids, roomId, giftId, count, userCount, amount, isAll)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                           // On 200 a fixed toast is shown and Boolean true is posted. A non-200
                           // reply posts nothing, so observers of EVENT_UI_SHOW_SEND_RED_PACKET
                           // only ever see true from this method.
                           ToastUtils.showShort("红包发送成功");
                            absPostData(EVENT_UI_SHOW_SEND_RED_PACKET, true);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载红包
     *
     * @param roomId 房间id
     */
    public void loadRoomRedPack(String key, int roomId) {
        // roomId goes to getRoomRedPack. The data is posted on the fixed
        // EVENT_UI_SHOW_ROOM_REDPACK key, and only for a 200 reply.
        addDisposable(apiService
                .getRoomRedPack(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<RoomRedPackEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<RoomRedPackEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            RoomRedPackEntity data = response.getData();
                            LiveBus.getInstance().post2(EVENT_UI_SHOW_ROOM_REDPACK, data);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 领取福利红包，isSecond 决定结果发往哪个事件
     */
    public void receiveWelfareRedPack(String redPackId, int roomId, boolean isSecond) {
        // Success posts the result data, and failure posts the int code on the same event chosen
        // by isSecond.
        addDisposable(apiService
                .receiveWelfareRedPack(redPackId, roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<WelfareRedPackResult>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<WelfareRedPackResult> response) {
                        if (response != null && response.getCode() == 200) {
                            // isSecond picks between two keys for the same payload, so two
                            // red-pack screens can receive results on separate keys.
                            if (isSecond) {
                                LiveBus.getInstance().post2(EVENT_UI_RECEIVE_WELFARE_RED_PACK_SECOND, response.getData());
                            } else {
                                LiveBus.getInstance().post2(EVENT_UI_RECEIVE_WELFARE_RED_PACK, response.getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // The toast is suppressed for code 401 even when a message exists; the
                        // code itself is still posted below.
                        if (!TextUtils.isEmpty(message) && code != 401) {
                            ToastUtils.showShort(message);
                        }
                        // On failure an Integer code goes to the key that carries
                        // WelfareRedPackResult on success, so observers check the payload type.
                        // Example: code 401 posts the Integer 401.
                        if (isSecond) {
                            LiveBus.getInstance().post2(EVENT_UI_RECEIVE_WELFARE_RED_PACK_SECOND, code);
                        } else {
                            LiveBus.getInstance().post2(EVENT_UI_RECEIVE_WELFARE_RED_PACK, code);
                        }
                    }
                }));
    }

    /**
     * 加载红包信息
     *
     * @param key 结果发送的事件key
     */
    public void loadRedPackDetail(String redPackId, int roomId, String key) {
        // key is the bus key, and it is posted to only on success.
        addDisposable(apiService
                .getRedPackDetail(redPackId, roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<RedPackDetail>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<RedPackDetail> response) {
                        // A non-200 reply posts nothing, so the caller's key stays silent on that
                        // path as well as on failure.
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载公聊
     */
    public void loadPublicChat(String key) {
        // Takes only the key and calls getPublicChat. Only a 200 reply posts the PublicChatEntity;
        // failures toast.
        addDisposable(apiService
                .getPublicChat()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<PublicChatEntity>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<PublicChatEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载余额
     */
    public void loadBalance(String key) {
        // Every path posts on key: the BalanceData for 200, null for a non-200 or null reply, and
        // null on failure, which shows no toast.
        addDisposable(apiService
                .getBalance()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<BalanceData>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<BalanceData> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(key, response.getData());
                        } else {
                            absPostData(key, null);
                        }

                    }

                    @Override
                    public void onFailure(String message, int code) {
                        absPostData(key, null);
                    }


                }));
    }


    /**
     * 加载PK时间
     */
    public void loadPkCountdown(String liveId, String key) {
        // liveId goes to getPkCountdown. Only the countdown value of PkTime is posted on key, and
        // failures are silent.
        addDisposable(apiService
                .getPkCountdown(liveId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<PkTime>) result);
                    }


                    private void handleResponse(BaseResponse<PkTime> response) {
                        if (response != null && response.getCode() == 200) {
                            // Only getCountdown() is forwarded, so observers receive that value
                            // rather than the PkTime entity.
                            absPostData(key, response.getData().getCountdown());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {

                    }
                }));
    }


    /**
     * 请求守护信息
     */
    public void loadGuardCard(String key) {
        // Takes only the key. On 200 the GuardCardEntity is posted; a failure is logged with its
        // message and not shown.
        addDisposable(apiService
                .getGuardCard()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<GuardCardEntity>) result);
                    }


                    private void handleResponse(BaseResponse<GuardCardEntity> response) {
                        LogUtil.errorWithTag("RoomRepository", "onSuccess: 2021/2/511");
                        if (response != null && response.getCode() == 200) {
                            absPostData(key, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        LogUtil.errorWithTag("RoomRepository", "onFailure: 2021/2/5" + message);
                    }
                }));
    }


    /**
     * 购买守护信息
     */
    public void buyGuard(String roomId, String userId, String key) {
        // roomId is sent before userId to buyGuard. The data goes to key on 200.
        addDisposable(apiService
                .buyGuard(roomId, userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<GuardBuyTrueEntity>) result);
                    }


                    private void handleResponse(BaseResponse<GuardBuyTrueEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(key, response.getData());
                        }
                        // The server message is toasted whenever it is non-empty, after any post,
                        // for both 200 and non-200 replies.
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 请求房间详情
     */
    public void loadRoomDetail(String key, String roomId) {
        // Returns the same RoomInfoEntity type as enterRoom2, but posts it on the caller's key
        // with no socket broadcast and no isRoomSwitch flag, so it does not re-enter the room.
        addDisposable(apiService
                .getRoomDetail(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<RoomInfoEntity>) result);
                    }


                    private void handleResponse(BaseResponse<RoomInfoEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(key, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * roomId and gameId go to getRoomStatusByIds. Only a 200 reply posts, and it posts the data,
     * not the wrapper, on key.
     */
    public void loadRoomStatusByIds(String key, String roomId, String gameId) {
        addDisposable(apiService
                .getRoomStatusByIds(roomId, gameId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }


                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(key, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 上传结果，成功时把 room_id 发往 key
     */
    public void submitTrueLoveResult(String key, int room_id, int does, String user_number, String info) {
        // room_id, does, user_number and info go to submitTrueLoveResult in that order.
        addDisposable(apiService
                .submitTrueLoveResult(room_id, does, user_number, info)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }


                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            // The room_id argument, boxed as an Integer, is posted instead of
                            // response data. Example: room_id 88 with a 200 reply posts 88 on key.
                            absPostData(key, room_id);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载竞猜数据
     */
    public void loadGuessData(String key, int roomId) {

        // roomId is logged before the request for every call.
        Log.e("TAG", "rid" + roomId);
        // roomId goes to getGuessData. Only a 200 reply posts the GuessDataEntity on key.
        addDisposable(apiService
                .getGuessData(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<GuessDataEntity>) result);
                    }


                    private void handleResponse(BaseResponse<GuessDataEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(key, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * roomId goes to getSpringSport. The SpringSportEntity is posted on EVENT_UI_SHOW_SPRING_SPORT
     * only for code 200.
     */
    public void loadSpringSport(int roomId) {
        addDisposable(apiService
                .getSpringSport(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<SpringSportEntity>) result);
                    }


                    private void handleResponse(BaseResponse<SpringSportEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_SPRING_SPORT, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 使用优惠券
     */
    public void useCoupon(String key, int type, int tid) {
        // type and tid go to useCoupon. The UseCouponEntity is posted on key only for code 200;
        // failures toast.
        addDisposable(apiService
                .useCoupon(type, tid)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<UseCouponEntity>) result);
                    }


                    private void handleResponse(BaseResponse<UseCouponEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(key, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * action, userId and isOpen go to submitAnchorAction as Strings. The outcome is posted on
     * EVENT_UI_SHOW_SUBMIT_ANCHOR_ACTION.
     */
    public void submitAnchorAction(String action, String userId, String isOpen) {
        addDisposable(apiService
                .submitAnchorAction(action, userId, isOpen)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }


                    private void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_SUBMIT_ANCHOR_ACTION, response);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // A failure is wrapped in a BaseResponse with code and message, while a
                        // non-200 success posts nothing, so only 200 replies and failures reach
                        // observers.
                        BaseResponse response = new BaseResponse();
                        response.setCode(code);
                        response.setMessage(message);
                        absPostData(EVENT_UI_SHOW_SUBMIT_ANCHOR_ACTION, response);
                    }
                }));
    }

    /**
     * 加载房间名称
     */
    public void loadRoomName(String liveId) {
        // liveId goes to getRoomName. Only a 200 reply posts the RoomNameEntity on
        // EVENT_UI_SHOW_UPDATE_ROOM_NAME.
        addDisposable(apiService
                .getRoomName(liveId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<RoomNameEntity>) result);
                    }


                    private void handleResponse(BaseResponse<RoomNameEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_UPDATE_ROOM_NAME, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 系统邀请上麦
     */
    public void sendSystemInvite(int roomId, int inviteRoomId, int gameLength) {
        // roomId, inviteRoomId and gameLength go to sendSystemInvite. Only a 200 reply posts the
        // SendInviteEntity on EVENT_UI_SHOW_SYSTEM_INVITE.
        addDisposable(apiService
                .sendSystemInvite(roomId, inviteRoomId, gameLength)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<SendInviteEntity>) result);
                    }


                    private void handleResponse(BaseResponse<SendInviteEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            absPostData(EVENT_UI_SHOW_SYSTEM_INVITE, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }


    /**
     * 提交设置
     */
    public void submitSettingResult(int roomId, int sendRoomId, int status, int isAgree) {
        // roomId, sendRoomId, status and isAgree go to submitSetting in that order. Only a 200
        // reply posts the response on EVENT_UI_SHOW_SUBMIT_SETTING_RESULT.
        addDisposable(apiService
                .submitSetting(roomId, sendRoomId, status, isAgree)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }


                    private void handleResponse(BaseResponse response) {
                        if (response.getCode() == 200) {
                            LogUtil.errorWithTag("RoomRepository", "onSuccess: 2021/5/1设置结果");
                            absPostData(EVENT_UI_SHOW_SUBMIT_SETTING_RESULT, response);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 结束游戏
     */
    public void endGame(int liveId) {
        // liveId goes to endGame. Only a 200 reply posts the response on EVENT_UI_SHOW_END_GAME;
        // failures only toast.
        addDisposable(apiService
                .endGame(liveId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }


                    private void handleResponse(BaseResponse response) {
                        if (response.getCode() == 200) {
                            LogUtil.errorWithTag("RoomRepository", "onSuccess: 2021/5/1结束游戏");
                            absPostData(EVENT_UI_SHOW_END_GAME, response);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * Calls getDefault with no arguments. The success handler reads the code and drops it, so
     * nothing is posted.
     */
    public void loadCollectList() {
        addDisposable(apiService
                .getDefault()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }


                    private void handleResponse(BaseResponse response) {
                        response.getCode();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * userId goes to submitFollow. Only a 200 reply posts the response on
     * EVENT_UI_SUB_FOLLOW_STATUS.
     */
    public void submitFollowAction(String userId) {
        addDisposable(apiService
                .submitFollow(userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }


                    private void handleResponse(BaseResponse response) {
                        if (response.getCode() == 200) {

                            absPostData(EVENT_UI_SUB_FOLLOW_STATUS, response);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }


    /**
     * 举报
     */
    public void reportAction(String userId) {
        // userId goes to report. The code of a reply is read and dropped, so only a failure with a
        // message shows anything.
        addDisposable(apiService
                .report(userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse) result);
                    }


                    private void handleResponse(BaseResponse response) {
                        response.getCode();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 加载收藏
     */
    public void loadCollect(String liveId) {
        // liveId goes to getCollect. The CollectEntity data is posted on EVENT_UI_LOAD_COLLECT
        // only for code 200.
        addDisposable(apiService
                .getCollect(liveId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<CollectEntity>) result);
                    }


                    private void handleResponse(BaseResponse<CollectEntity> response) {
                        if (response.getCode() == 200) {
                            absPostData(EVENT_UI_LOAD_COLLECT, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 请求头像七牛token
     */
    public void loadQiniuToken(String imagePath, int count, String key) {

        // Requests count upload tokens for the fixed "jpg" type. The caller's key is the event
        // key; the storage key used for the upload comes from the token entity.
        addDisposable(apiService.getQiniuToken("jpg", count)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseResponse<List<QiniuTokenEntity>>) result);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<List<QiniuTokenEntity>> response) {
                        // The call needs code 200 and at least one token entry. Example: with
                        // count 3 and three entries returned, only entry 0 is used.
                        if (response != null && response.getCode() == 200
                                && response.getData() != null && response.getData().size() > 0) {

                            QiniuTokenEntity tokenEntity = response.getData().get(0);
                            // A valid token starts the upload and posts nothing on key. The
                            // outcome of the upload is shown only by the uploader callback.
                            uploadHeadImage(tokenEntity.getToken(), tokenEntity.getKey(), imagePath, key);

                        } else {
                            // A bad token reply posts null through absPostData, and onFailure
                            // posts null through postData, so key hears back only when no upload
                            // was started.
                            absPostData(key, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        postData(key, null);
                    }
                }));
    }

    /**
     * 上传原图
     */
    private void uploadHeadImage(String token, String key, String imagePath, String eventKey) {
        // Uploads the file at imagePath under the storage key, using the token. On success a fixed
        // toast is shown and the result logged; a failed upload produces no toast and no post.
        ImageUploader.getInstance().upload(
                new File(imagePath),
                key, token, new UploadCallback() {
                    @Override
                    public void onResult(boolean succeess, String result) {
                        if (succeess) {
                            ToastUtils.showShort("上传成功，等待审核");
                            Log.e("headImageUrl", "headImageUrl:" + result);
                        }
                    }
                });
    }

    /**
     * 真爱魅力榜，数据发到key（失败发null）
     */
    public void loadCharmRank(String key) {
        // This overload takes only an event key, unlike the paged loadCharmRank, and calls
        // getCharmRank without arguments.
        addDisposable(apiService
                .getCharmRank()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseResponse<CharmRankingEntity> response = (BaseResponse<CharmRankingEntity>) result;
                        // A single expression posts the data for code 200 and null for anything
                        // else, including a null response.
                        LiveBus.getInstance().post2(key, response != null && response.getCode() == 200 ? response.getData() : null);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                        LiveBus.getInstance().post2(key, (Object) null);
                    }
                }));
    }

    /**
     * 取消排麦，成功把响应发到key，失败发null
     */
    public void cancelMic(String key, int roomId) {
        // roomId goes to cancelMic. key receives the response for 200, and null for a non-200
        // reply or a failure.
        addDisposable(apiService
                .cancelMic(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseResponse response = (BaseResponse) result;
                        LiveBus.getInstance().post2(key, response != null && response.getCode() == 200 ? response : null);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                        LiveBus.getInstance().post2(key, (Object) null);
                    }
                }));
    }

    /**
     * 邀请（抱）用户上麦；成功提示已邀请，失败提示原因
     */
    public void inviteUpMic(int roomId, int userId, String micNum) {
        // roomId, userId and micNum go to inviteUpMic. Nothing is posted, so the caller gets only
        // the toast.
        addDisposable(apiService
                .inviteUpMic(roomId, userId, micNum)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseResponse response = (BaseResponse) result;
                        if (response != null && response.getCode() == 200) {
                            // When a 200 reply has no message, a fixed text is shown instead. A
                            // non-200 reply shows nothing.
                            ToastUtils.showShort(TextUtils.isEmpty(response.getMessage()) ? "已发送邀请" : response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * 换房间背景（系统或已买的背景id），成功把响应发到key
     */
    public void setRoomBackImg(String key, int id, int roomId) {
        // id and roomId go to setRoomBackImg. Posting and toasts follow postResponse.
        postResponse(key, apiService.setRoomBackImg(id, roomId));
    }

    /**
     * 换成自己上传的背景，成功把响应发到key
     */
    public void setCustomRoomBackImg(String key, int uploadId, int roomId) {
        // uploadId and roomId go to setCustomRoomBackImg. Handling is shared with the other
        // background calls through postResponse.
        postResponse(key, apiService.setCustomRoomBackImg(uploadId, roomId));
    }

    /**
     * 删除自己的一个背景，成功把响应发到key
     */
    public void deleteUserBack(String key, String backId) {
        // backId goes to deleteUserBack. On 200 the response is posted on key, as postResponse
        // does.
        postResponse(key, apiService.deleteUserBack(backId));
    }

    // 用户卡片的管理操作：成功把响应发到各自的key
    public void kickOutRoom(int roomId, int uid) { postResponse(KICK_OUT_ROOM, apiService.kickUser(roomId, uid)); }
    /**
     * type, roomId and uid go to banSpeak. On 200 the response is posted on BAN_SPEAK.
     */
    public void banSpeak(int type, int roomId, int uid) { postResponse(BAN_SPEAK, apiService.banSpeak(type, roomId, uid)); }
    /**
     * uid and roomId go to setRoomHost. On 200 the response is posted on SET_HOST.
     */
    public void setHost(int uid, int roomId) { postResponse(SET_HOST, apiService.setRoomHost(uid, roomId)); }
    /**
     * uid and roomId go to addRoomManager. On 200 the response is posted on SET_MANAGER.
     */
    public void setManager(int uid, int roomId) { postResponse(SET_MANAGER, apiService.addRoomManager(uid, roomId)); }

    /**
     * 请求成功（200）时把响应发到key，失败提示原因
     */
    private void postResponse(String key, Observable<BaseResponse> request) {
        // Shared by the background and user-card methods above. A 200 reply is posted on key, a
        // non-200 reply only toasts its own message, and a failure toasts the failure message, so
        // key carries only successful responses.
        addDisposable(request
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseResponse response = (BaseResponse) result;
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response);
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }
}
