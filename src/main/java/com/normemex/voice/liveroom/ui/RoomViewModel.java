/*
 * A facade that room screens call instead of the repository. Almost every method forwards to the
 * inherited mRepository, but chat text and emoji go out as local broadcasts instead. Every method
 * returns void, so results cannot come back as return values. Apart from three generated tag
 * strings, the class holds no state. Many methods fix one argument before forwarding, such as an
 * EventKeys constant, a server path string or defaults. Many public names are aliases that reach
 * the same repository method, so a change to one repository signature touches each of them.
 */
package com.normemex.voice.liveroom.ui;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.data.model.ExpressionEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.remote.RoomRepository2;
import com.normemex.voice.liveroom.event.EventKeys;

/**
 * Thin view model over RoomRepository2: nearly every method forwards its arguments unchanged to
 * one repository call, and is named after what that call does.
 */
public class RoomViewModel extends AbsViewModel<RoomRepository2> {

    /**
     * Static, so a screen can read the bus key without creating this view model.
     */
    public static String getRoomKey() {
        return RoomRepository2.busKey;
    }

    /**
     * Each tag is set by its field initializer, so every new instance calls IdGenerator.generateId
     * again for each of the three.
     */
    public String requestTag = IdGenerator.generateId();
    public String roomTag = IdGenerator.generateId();
    /**
     * chatTag is also passed to the repository by loadRoomRedPack, so a new value here
     * changes what that call sends.
     */
    public String chatTag = IdGenerator.generateId();


    public void enterRoom2(String roomId, boolean isRoomSwitch) {
        mRepository.enterRoom2(roomId, isRoomSwitch);
    }

    public void loadSpringSport(int roomId) {
        mRepository.loadSpringSport(roomId);
    }

    public void loadOnlineUsers(int roomId, int page, int size, UserEntity myUser) {
        mRepository.loadOnlineUsers(roomId, page, size, myUser);
    }

    public void updateRoomTopic(int roomId, String title, String content, String tag) {
        // The command key comes from EventKeys, so callers only choose room, title, content and
        // tag.
        mRepository.updateRoomTopic(EventKeys.roomCommandKey, roomId, title, content, tag);
    }


    /**
     * Sends a local broadcast instead of calling the repository. The action string and extra keys
     * are the contract with any receiver registered for them, so renaming one stops delivery
     * without an error. A non-null userEntity selects sendSpeak2Other and attaches that user,
     * while null selects sendSingleSpeak with no user extra.
     */
    public void broadcastChatMessage(String content, String emailId, UserEntity userEntity) {
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.send_message");
        intent.putExtra("msg_content", content);
        // The emailId argument travels under the msg_emojid key.
        intent.putExtra("msg_emojid", emailId);

        if (userEntity != null) {
            intent.putExtra("msg_type", "sendSpeak2Other");
            intent.putExtra("msg_user", userEntity);
        } else {
            intent.putExtra("msg_type", "sendSingleSpeak");
        }
        // LocalBroadcastManager delivers only within this app's process. It is obtained from the
        // static AppContext.context, not from a screen context.
        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
    }

    /**
     * 表情
     */
    public void broadcastEmoji(ExpressionEntity emoji) {
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.send_message");
        // Uses the same action as broadcastChatMessage; receivers tell the two apart by msg_type.
        intent.putExtra("msg_type", "send_emoj");
        intent.putExtra("msg_emoj", emoji);
        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
    }

    public void loadGiftList(int roomType) {
        mRepository.loadGiftList(roomType);
    }

    public void reportSilently(String roomId) {
        mRepository.reportSilently(roomId);
    }

    public void updateSeatState(String roomId, int isOpen) {
        // Forwards to notifySilently, and isOpen is passed on as the raw int.
        mRepository.notifySilently(roomId, isOpen);
    }

    public void loadPkStatus(String roomId) {
        mRepository.loadPkStatus(roomId);
    }

    public void loadGiftsByType(String token) {
        mRepository.loadGiftsByType(token);
    }

    public void loadRoomGifts() {
        mRepository.loadRoomGifts();
    }

    public void loadExpressions() {
        mRepository.loadExpressions();
    }

    /**
     * multi picks sendMultiGift, the only one that also takes isAll; on the other
     * branch isAll is dropped.
     */
    public void sendGift(boolean multi, int roomId, String dstUid, int giftId, int count, int isStock, int os, int isRunway, int isAll) {
        if (multi) {
            mRepository.sendMultiGift(roomId, dstUid, giftId, count, isStock, os, isRunway, isAll);
        } else {
            mRepository.sendGift(roomId, dstUid, giftId, count, isStock, os, isRunway);
        }
    }

    public void loadHourRank(int roomId) {
        mRepository.loadHourRank(roomId);
    }

    public void loadTopic(int roomId) {
        mRepository.loadTopic(roomId);
    }

    public void sendPublicMessage(String message) {
        mRepository.sendPublicMessage(message);
    }

    public void checkRoomPermission(String roomId) {
        mRepository.checkRoomPermission(roomId);
    }

    public void loadFollowState(String uid, String key) {
        mRepository.loadFollowState(uid, key);
    }

    public void updateRoomInfo(int roomId, String type, int isOteQuote, int isPassword, String password, String theme) {
        mRepository.updateRoomInfo(roomId, type, isOteQuote, isPassword, password, theme);
    }

    public void loadMicList(String key, String roomId) {
        mRepository.loadMicList(key, roomId);
    }

    public void loadMicListByRoom(String key, String roomId, String micList) {
        mRepository.loadMicListByRoom(key, roomId, micList);
    }

    public void upMic(int roomId, int type) {
        mRepository.upMic(roomId, type);
    }

    public void hostLeaveMic(String key, int roomId, int type) {
        mRepository.hostLeaveMic(key, roomId, type);
    }

    public void loadRoomSetting(int roomId, int type) {
        mRepository.loadRoomSetting(roomId, type);
    }

    /**
     * The status argument comes before roomId here.
     */
    public void updateRoomSetting(int status, int roomId) {
        mRepository.updateRoomSetting(status, roomId);
    }

    public void loadRoomAdmin(String roomId) {
        mRepository.loadRoomAdmin(roomId);
    }

    public void loadFensList(int roomId, int page, int size) {
        mRepository.loadFensList(roomId, page, size);
    }

    public void loadWeekFens(int roomId, int page, int size) {
        mRepository.loadWeekFens(roomId, page, size);
    }

    public void loadMonthFens(int roomId, int page, int size) {
        mRepository.loadMonthFens(roomId, page, size);
    }

    public void loadCharmRank(int roomId, int page, int size) {
        mRepository.loadCharmRank(roomId, page, size);
    }

    public void loadWeekCharm(int roomId, int page, int size) {
        mRepository.loadWeekCharm(roomId, page, size);
    }

    public void loadBeckoningList(int roomId, int page, int count) {
        mRepository.loadBeckoningList(roomId, page, count);
    }

    /**
     * sitNumber is an Integer, so a null seat is forwarded as is. applyMic further down reaches
     * the same call with an autoboxed int.
     */
    public void requestApplyMic(String key, int roomId, Integer sitNumber) {
        mRepository.requestApplyMic(key, roomId, sitNumber);
    }

    public void loadRoomRank(int roomId) {
        mRepository.loadRoomRank(roomId);
    }

    public void loadChatStatus(int roomId, int sitId) {
        mRepository.loadChatStatus(roomId, sitId);
    }

    public void loadApplyMic(String key, String roomId) {
        mRepository.loadApplyMic(key, roomId);
    }

    public void changeMicVoice(String key, int roomId, int mute) {
        mRepository.changeMicVoice(key, roomId, mute);
    }

    public void loadLeaveRoomStatus(int roomId, int userId) {
        mRepository.loadLeaveRoomStatus(roomId, userId);
    }

    public void loadMicRoomStatus(int roomId, int page, int userId) {
        mRepository.loadMicRoomStatus(roomId, page, userId);
    }

    /**
     * The parameter order is userId then roomId, the reverse of most room calls here, and the
     * repository call keeps that order.
     */
    public void getMicMuteStatus(int userId, int roomId) {
        mRepository.loadMicMuteStatus(userId, roomId);
    }

    public void loadMicLockStatus(int roomId, int userId, int status) {
        mRepository.loadMicLockStatus(roomId, userId, status);
    }

    public void requestDownMic(String key, int roomId) {
        // Makes the same repository call as applyDownMic further down.
        mRepository.applyDownMic(key, roomId);
    }

    public void kickDownMic(int roomId, int userId) {
        // Calls kickMicUser, which is a different method from the kickOutRoom used by the
        // user-card actions at the end.
        mRepository.kickMicUser(roomId, userId);
    }

    public void setMicMuteState(int roomId, int micNum, int mute) {
        mRepository.setMicMute(roomId, micNum, mute);
    }

    public void setUserMute(int roomId, int userId, int mute) {
        mRepository.setUserMute(roomId, userId, mute);
    }

    public void loadMicSetting(int roomId, int micNumber) {
        mRepository.loadMicSetting(roomId, micNumber);
    }

    /**
     * userId comes before roomId, as in cancelRoomManager.
     */
    public void removeRoomHost(int userId, int roomId) {
        mRepository.removeRoomHost(userId, roomId);
    }

    /**
     * Calls loadOnlineUsersByPage. fetchOnlineUsers takes the same arguments but calls
     * loadOnlineUsersPaged, so the two are not interchangeable.
     */
    public void loadOnlineUsersByPage(int roomId, int pageSize, int page) {
        mRepository.loadOnlineUsersByPage(roomId, pageSize, page);
    }

    public void loadGiftReceived(int roomId, int page) {
        mRepository.loadGiftReceived(roomId, page);
    }

    public void loadGiftSent(int roomId, int page, int assignId) {
        mRepository.loadGiftSent(roomId, page, assignId);
    }

    public void addFriend(String key, String uid) {
        // Despite the name, this forwards to followUser, the same call that followUser below
        // makes.
        mRepository.followUser(key, uid);
    }

    public void unfollowUser(String key, String uid) {
        mRepository.unfollowUser(key, uid);
    }

    public void endGame(int roomId) {
        // endTeamWarGame makes exactly this call too.
        mRepository.endGame(roomId);
    }

    public void notifyLeaveRoom(String roomId) {
        mRepository.notifyLeaveRoom(roomId);
    }

    public void reportUser(int type, String reportUid, String userQq, String screenshot, String reason) {
        mRepository.reportUser(type, reportUid, userQq, screenshot, reason);
    }

    public void loadUserInRoom(String userId, int roomId) {
        mRepository.loadUserInRoom(userId, roomId);
    }

    public void fetchTrueLoveInfo(String key, String uid) {
        mRepository.loadTrueLove(key, uid);
    }

    public void buyTrueLove(String key, String userId, String roomId) {
        mRepository.buyTrueLove(key, userId, roomId);
    }

    public void fetchFansRank(String uid, int page) {
        // Sends the fixed fans-rank path with uid and page; getFansRankList below is identical.
        mRepository.loadTrueLoveList("/room/trueLove/fansRankList", uid, page);
    }

    public void setRepresent(String uid, int type) {
        mRepository.setRepresent("/room/trueLove/setRepresent", uid, type);
    }

    public void buyRoomBg(String backId, String priceId, String roomId) {
        mRepository.buyRoomBg(backId, priceId, roomId);
    }

    public void setPkGameStatus(String key, String roomId, int status, int gameLen, String topic) {
        mRepository.setPkGameStatus(key, roomId, status, gameLen, topic);
    }

    /**
     * page comes before roomId here, as in loadManagerInvites and loadMicAdmin.
     */
    public void loadManagerList(int page, int roomId) {
        mRepository.loadManagerList(page, roomId);
    }

    public void loadManagerInvites(int page, int roomId) {
        mRepository.loadManagerInvites(page, roomId);
    }

    public void fetchOnlineUsers(int roomId, int pageSize, int page) {
        mRepository.loadOnlineUsersPaged(roomId, pageSize, page);
    }

    public void cancelRoomManager(int userId, int roomId) {
        mRepository.cancelRoomManager(userId, roomId);
    }

    public void sendSystemInvite(int roomId, int inviteRoomId, int gameLength) {
        mRepository.sendSystemInvite(roomId, inviteRoomId, gameLength);
    }

    public void closeMicPosition(int roomId, int micNum, int type) {
        // setMicLockStatus below makes the same lockMic call.
        mRepository.lockMic(roomId, micNum, type);
    }

    public void endTeamWarGame(int roomId) {
        mRepository.endGame(roomId);
    }

    public void submitRoomNotice(String content, int roomId) {
        mRepository.submitRoomNotice(content, roomId);
    }

    public void setHeartBeat(String roomId, int micNum) {
        // The game path is fixed here, and roomId and micNum follow it.
        mRepository.sendHeartResult("/game/grapHatGame/setHeartBeatGuest", roomId, micNum);
    }

    public void editFanTitle(String fanId, String title) {
        mRepository.sendTrueLoveRequest("/room/trueLove/editFanTitle", fanId, title);
    }

    public void getTaskList(String value) {
        mRepository.loadTrueLoveTask("/room/trueLove/taskList", value);
    }

    public void lockRoom(String roomId, String password) {
        // Reaches a repository method named for another feature. The path argument is the only
        // part that names the lock action, and shareRoom, verifyRoomLock and unlockRoom work the
        // same way.
        mRepository.loadTrueLoveHistory("/room/roomLock/setRoomLock", roomId, password);
    }

    public void loadRoomManageInfo(int roomId) {
        mRepository.loadRoomManageInfo(roomId);
    }

    public void shareRoom(String roomId) {
        mRepository.loadTrueLoveConfig("/room/roomLive/shareSock", roomId);
    }

    public void fetchCharmRank() {
        mRepository.loadCharmRank("/room/trueLove/getCharmRank");
    }

    public void verifyRoomLock(String roomId, String password) {
        mRepository.sendTrueLoveAck("/room/roomLock/verifyRoomLock", roomId, password);
    }

    public void changeHeartMode(String roomId, int status) {
        mRepository.changeHeartMode("/game/grapHatGame/setGameStatus", roomId, status);
    }

    public void fetchAnimations() {
        mRepository.loadAnimationResource("/common/appResource/getAnimation");
    }

    public void loadRoomManagerInvite(int page) {
        mRepository.loadRoomManagerInvite(page);
    }

    public void loadMicOptions(int roomId, int micNum) {
        mRepository.loadMicOptions(roomId, micNum);
    }

    public void unlockRoom(String roomId) {
        mRepository.loadTrueLoveDetail("/room/roomLock/unsetRoomLock", roomId);
    }

    public void buyGuard(String roomId, String userId) {
        // The key is fixed to EventKeys.gameResultKey and passed last, after roomId and userId.
        mRepository.buyGuard(roomId, userId, EventKeys.gameResultKey);
    }

    public void loadQiniuToken(String imagePath, int count) {
        mRepository.loadQiniuToken(imagePath, count, "");
    }

    public void lockAllMic(int roomId) {
        mRepository.lockAllMic(roomId);
    }

    public void loadMicAdmin(int page, int roomId) {
        mRepository.loadMicAdmin(page, roomId);
    }

    public void loadGameList(String key) {
        mRepository.loadGameList(key);
    }

    public void unlockAllMic(int roomId) {
        mRepository.unlockAllMic(roomId);
    }

    public void loadMicRecord(int roomId, int micNum) {
        mRepository.loadMicRecord(roomId, micNum);
    }

    public void loadUserDynamic(String userId) {
        mRepository.loadUserDynamic(userId);
    }

    public void loadAnchorList(int page) {
        mRepository.loadAnchorList(page);
    }

    public void loadGiftPreview(String userId) {
        mRepository.loadGiftPreview(userId);
    }

    public void receiveTaskReward(String taskId) {
        mRepository.receiveTaskReward(taskId);
    }

    public void loadAnchorNewUser() {
        mRepository.loadAnchorNewUser();
    }

    public void loadAnchorHike() {
        mRepository.loadAnchorHike();
    }

    public void saveUserHitchhike(String hitchhike) {
        mRepository.saveUserHitchhike(hitchhike);
    }

    public void deleteUserHitchhike(String hitchhikeId) {
        mRepository.deleteUserHitchhike(hitchhikeId);
    }

    public void loadGameStatus(String roomId) {
        mRepository.loadGameStatus(roomId);
    }

    public void requestLeaveMic(int type, int roomId) {
        mRepository.requestLeaveMic(type, roomId);
    }

    public void loadPublicChat(String key) {
        mRepository.loadPublicChat(key);
    }

    public void useCoupon(int type, int tid) {
        // The key is fixed to EventKeys.roomSkinKey; callers choose only type and tid.
        mRepository.useCoupon(EventKeys.roomSkinKey, type, tid);
    }

    public void loadRoomDetail(String roomId) {
        // The key is fixed to EventKeys.roomCoverKey.
        mRepository.loadRoomDetail(EventKeys.roomCoverKey, roomId);
    }

    public void loadRoomName(String roomId) {
        mRepository.loadRoomName(roomId);
    }

    public void submitFollowAction(String userId) {
        mRepository.submitFollowAction(userId);
    }

    public void reportAction(String userId) {
        mRepository.reportAction(userId);
    }

    public void loadCollect(String roomId) {
        mRepository.loadCollect(roomId);
    }

    public void loadGiftWallList(String userId, String token, int page) {
        mRepository.loadGiftWallList(userId, token, page);
    }

    public void loadUserInfo(String key, String userId, String roomId) {
        mRepository.loadUserInfo(key, userId, roomId);
    }

    public void loadAnchorHikeList() {
        mRepository.loadAnchorHikeList();
    }

    public void submitRoomMessage(int roomId, int type, String content) {
        mRepository.submitRoomMessage(roomId, type, content);
    }

    public void sendRedPacket(String dstUids, int roomId, String giftId, int count, int userCount, int amount, int isAll) {
        mRepository.sendRedPacket(dstUids, roomId, giftId, count, userCount, amount, isAll);
    }

    public void sendTruthRedPack(String dstUids, int roomId, int userCount, int amount) {
        // Makes the same repository call as sendRedPacket above but fixes the third argument to
        // "3", the count to 1 and the last argument to 0.
        mRepository.sendRedPacket(dstUids, roomId, "3", 1, userCount, amount, 0);
    }

    public void receiveWelfareRedPack(String redPackId, int roomId, boolean isSecond) {
        mRepository.receiveWelfareRedPack(redPackId, roomId, isSecond);
    }

    public void loadRedPackInfo(String redPackId, int roomId, String key) {
        mRepository.loadRedPackDetail(redPackId, roomId, key);
    }

    public void inviteUpMic(int roomId, int userId, String micNum) {
        // micNum is a String here, while most mic calls in this class take an int.
        mRepository.inviteUpMic(roomId, userId, micNum);
    }

    public void setRoomBackImg(int backId, int roomId) {
        // setCustomRoomBackImg passes the same EventKeys.uiEventKey67 key, so the two differ only
        // in their id argument, backId or uploadId.
        mRepository.setRoomBackImg(EventKeys.uiEventKey67, backId, roomId);
    }

    public void setCustomRoomBackImg(int uploadId, int roomId) {
        mRepository.setCustomRoomBackImg(EventKeys.uiEventKey67, uploadId, roomId);
    }

    public void deleteRoomBg(String backId) {
        // The key is fixed to EventKeys.uiEventKey68.
        mRepository.deleteUserBack(EventKeys.uiEventKey68, backId);
    }

    public void submitSettingResult(int roomId, int sendRoomId, int status, int isAgree) {
        mRepository.submitSettingResult(roomId, sendRoomId, status, isAgree);
    }

    public void loadRoomBg(int type) {
        mRepository.loadRoomBg(type);
    }

    public void loadMyRoomBg() {
        mRepository.loadMyRoomBg();
    }

    public void loadBalance() {
        // The key is fixed to EventKeys.roomGameStartKey; loadGuardCard below uses
        // roomGameStopKey.
        mRepository.loadBalance(EventKeys.roomGameStartKey);
    }

    public void loadGuardCard() {
        mRepository.loadGuardCard(EventKeys.roomGameStopKey);
    }

    public void loadRoomRedPack(int roomId) {
        // Sends this instance's chatTag along with roomId.
        mRepository.loadRoomRedPack(chatTag, roomId);
    }

    public void loadRoomStatusByIds(String roomId, int gameId) {
        // gameId is turned into a string by concatenation; for example 20 becomes "20".
        mRepository.loadRoomStatusByIds(EventKeys.roomLayoutKey, roomId, "" + gameId);
    }

    public void submitAnchorAction(String action, String userId, String isOpen) {
        mRepository.submitAnchorAction(action, userId, isOpen);
    }

    public void loadCollectList() {
        mRepository.loadCollectList();
    }

    public void loadDayCharm(int roomId, int page, int size) {
        mRepository.loadDayCharm(roomId, page, size);
    }

    public void onRoomInfoChanged(RoomInfoEntity roomInfo) {

    }

    public void applyDownMic(String key, int roomId) {
        mRepository.applyDownMic(key, roomId);
    }

    public void hangUpMic(String key, int seat) {
        mRepository.applyDownMic(key, seat);
    }

    public void cancelApply(int roomId) {
        // The key is fixed to EventKeys.uiEventKey81, so callers pass only roomId.
        mRepository.cancelMic(EventKeys.uiEventKey81, roomId);
    }

    public void applyMic(String key, int roomId, int seat) {
        // The int seat is autoboxed into the Integer that requestApplyMic takes, so it is never
        // null on this path.
        mRepository.requestApplyMic(key, roomId, seat);
    }

    public void switchMic(String key, int roomId, int mute) {
        // An alias that forwards to changeMicVoice, just as changeMicVoice above does.
        mRepository.changeMicVoice(key, roomId, mute);
    }

    public void updateMicMute(String key, int seat, int mute) {
        mRepository.changeMicVoice(key, seat, mute);
    }

    public void hostDownMic(String key, int roomId, int type) {
        // hostDownMic and notifyDownMicResult both forward to hostLeaveMic, exactly as
        // hostLeaveMic above does.
        mRepository.hostLeaveMic(key, roomId, type);
    }

    public void notifyDownMicResult(String key, int roomId, int type) {
        mRepository.hostLeaveMic(key, roomId, type);
    }

    public void loadRedPackDetail(String redPackId, int roomId, String key) {
        mRepository.loadRedPackDetail(redPackId, roomId, key);
    }

    public void followUser(String key, String uid) {
        mRepository.followUser(key, uid);
    }

    public void getFansRankList(String uid, int page) {
        // Identical to fetchFansRank.
        mRepository.loadTrueLoveList("/room/trueLove/fansRankList", uid, page);
    }

    public void getTrueLoveInfo(String key, String uid) {
        // Identical to fetchTrueLoveInfo.
        mRepository.loadTrueLove(key, uid);
    }

    public void getUserInfo(String key, String uid, String roomId) {
        // Identical to loadUserInfo.
        mRepository.loadUserInfo(key, uid, roomId);
    }

    public void setMicLockStatus(int roomId, int micNum, int type) {
        mRepository.lockMic(roomId, micNum, type);
    }

    public void setMicMute(int roomId, int micNum, int mute) {
        // Identical to setMicMuteState.
        mRepository.setMicMute(roomId, micNum, mute);
    }

    public void loadRoomHostList(int page, int roomId) {
        // Sends the same request as loadManagerInvites, not a separate host-list call.
        mRepository.loadManagerInvites(page, roomId);
    }

    public void loadRoomSkin(int type) {
        // An alias of loadRoomBg.
        mRepository.loadRoomBg(type);
    }

    public void loadEssenceRooms(int type) {
        mRepository.loadEssenceRooms(type);
    }

    // 用户卡片的管理操作（踢出房间、禁言、设主持、设管理）
    public void kickOutRoom(int roomId, int uid) { mRepository.kickOutRoom(roomId, uid); }
    /**
     * Argument orders differ. kickOutRoom takes roomId before uid, banSpeak takes type first, and
     * setHost and setManager take uid before roomId.
     */
    public void banSpeak(int type, int roomId, int uid) { mRepository.banSpeak(type, roomId, uid); }
    public void setHost(int uid, int roomId) { mRepository.setHost(uid, roomId); }
    public void setManager(int uid, int roomId) { mRepository.setManager(uid, roomId); }

    public RoomViewModel(Application application) {
        // The only constructor, which passes the Application on to AbsViewModel.
        super(application);
    }


}
