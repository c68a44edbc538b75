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
 * one repository call, and the repository method name often differs from this method's name, so
 * follow the call rather than the name when tracing behaviour.
 */
public class RoomViewModel extends AbsViewModel<RoomRepository2> {

    /**
     * Static so callers can get the bus key without an instance; it returns the repository's
     * shared static key, so every instance reports the same value.
     */
    public static String getRoomKey() {
        return RoomRepository2.busKey;
    }

    /**
     * Each tag gets its own generated id per view-model instance, so two open instances never
     * share a tag value.
     */
    public String requestTag = IdGenerator.generateId();
    public String roomTag = IdGenerator.generateId();
    /**
     * chatTag is also passed to the repository by setRoomSeatsFromIndex, so a new value here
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
     * Both chat and emoji broadcasts use the same action string, so one receiver registered for
     * that action gets both and must branch on "msg_type".
     */
    public void broadcastChatMessage(String content, String emailId, UserEntity userEntity) {
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.send_message");
        intent.putExtra("msg_content", content);
        // The emoji id goes under "msg_emojid" whatever the parameter is named; a receiver reads
        // that key.
        intent.putExtra("msg_emojid", emailId);

        // A non-null user makes the message directed at that user ("sendSpeak2Other"); null sends
        // a plain room message ("sendSingleSpeak") and puts no "msg_user" extra on the intent.
        if (userEntity != null) {
            intent.putExtra("msg_type", "sendSpeak2Other");
            intent.putExtra("msg_user", userEntity);
        } else {
            intent.putExtra("msg_type", "sendSingleSpeak");
        }
        // LocalBroadcastManager delivers only inside this process, and it is fetched through the
        // application context, so no Activity is held by the call.
        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
    }

    /**
     * 表情
     */
    public void broadcastEmoji(ExpressionEntity emoji) {
        // Same action as chat messages; only "msg_type" "send_emoj" tells the receiver to read
        // "msg_emoj" instead of the text fields.
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.send_message");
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

    public void getMicMuteStatus(int userId, int roomId) {
        mRepository.loadMicMuteStatus(userId, roomId);
    }

    public void loadMicLockStatus(int roomId, int userId, int status) {
        mRepository.loadMicLockStatus(roomId, userId, status);
    }

    public void requestDownMic(String key, int roomId) {
        mRepository.applyDownMic(key, roomId);
    }

    public void kickDownMic(int roomId, int userId) {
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

    public void removeRoomHost(int userId, int roomId) {
        mRepository.removeRoomHost(userId, roomId);
    }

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
        mRepository.followUser(key, uid);
    }

    public void unfollowUser(String key, String uid) {
        mRepository.unfollowUser(key, uid);
    }

    public void endGame(int roomId) {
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
        // The endpoint path is fixed here; the repository receives it as its first argument.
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

    public void setRoomTimer(int current, int limit, int floor) {
        mRepository.loadSendInvite(current, limit, floor);
    }

    public void closeMicPosition(int current, int previous, int seat) {
        mRepository.lockMic(current, previous, seat);
    }

    public void setRoomSpeaker(int weekRankCount) {
        mRepository.endGame(weekRankCount);
    }

    public void setRoomRole(String winner, int coins) {
        mRepository.submitRoomNotice(winner, coins);
    }

    public void setHeartBeat(String roomId, int isLeave) {
        // This call always sends the guest heart-beat path, whatever the caller's role.
        mRepository.sendHeartResult("/game/grapHatGame/setHeartBeatGuest", roomId, isLeave);
    }

    public void editFanTitle(String fanId, String title) {
        mRepository.sendTrueLoveRequest("/room/trueLove/editFanTitle", fanId, title);
    }

    public void getTaskList(String value) {
        mRepository.loadTrueLoveTask("/room/trueLove/taskList", value);
    }

    public void lockRoom(String orderId, String duration) {
        mRepository.loadTrueLoveHistory("/room/roomLock/setRoomLock", orderId, duration);
    }

    public void setSeatIndex(int id) {
        mRepository.loadRoomManageInfo(id);
    }

    public void shareRoom(String roomId) {
        mRepository.loadTrueLoveConfig("/room/roomLive/shareSock", roomId);
    }

    public void fetchCharmRank() {
        mRepository.loadCharmRank("/room/trueLove/getCharmRank");
    }

    public void verifyRoomLock(String imgPath, String index) {
        mRepository.sendTrueLoveAck("/room/roomLock/verifyRoomLock", imgPath, index);
    }

    public void setRoomLayout(String roomId, int styleId) {
        mRepository.changeHeartMode("/game/grapHatGame/setGameStatus", roomId, styleId);
    }

    public void fetchAnimations() {
        mRepository.loadAnimationResource("/common/appResource/getAnimation");
    }

    public void setSeatMute(int muteStatus) {
        mRepository.loadRoomManagerInvite(muteStatus);
    }

    public void setMicIndex(int power, int seat) {
        mRepository.loadMicOptions(power, seat);
    }

    public void unlockRoom(String orderId) {
        mRepository.loadTrueLoveDetail("/room/roomLock/unsetRoomLock", orderId);
    }

    public void sendGameResult(String roomRoundId, String gameRoomId) {
        mRepository.loadGuardBuy(roomRoundId, gameRoomId, EventKeys.gameResultKey);
    }

    public void setRoomBet(String curNum, int betAmount) {
        // The third argument is always an empty string from this entry point.
        mRepository.loadQiniuToken(curNum, betAmount, "");
    }

    public void setRoomTag(int pwd) {
        mRepository.loadLockMicResult(pwd);
    }

    public void setMicMute(int mute, int position) {
        mRepository.loadMicAdmin(mute, position);
    }

    public void fetchRoomUser(String roomId) {
        mRepository.connectChat(roomId);
    }

    public void setRoomFlag(int micNum) {
        mRepository.loadLockMicState(micNum);
    }

    public void setMicSpeak(int ownerId, int forbidSpeak) {
        mRepository.loadMicRecord(ownerId, forbidSpeak);
    }

    public void fetchRoomOwner(String roomId) {
        mRepository.loadUserDynamic(roomId);
    }

    public void setRoomNotice(int notice) {
        mRepository.loadAnchorList(notice);
    }

    public void fetchRoomHistory(String roomId) {
        mRepository.loadGiftPreview(roomId);
    }

    public void fetchRoomTags(String roomDesc) {
        mRepository.loadHeartPoint(roomDesc);
    }

    public void refreshRoom() {
        mRepository.loadAnchorNewUser();
    }

    public void clearRoomCache() {
        mRepository.loadAnchorHike();
    }

    public void fetchRoomBanner(String roomId) {
        mRepository.loadAnchorStatus(roomId);
    }

    public void fetchRoomRank(String roomId) {
        mRepository.loadAnchorFlag(roomId);
    }

    public void fetchRoomGift(String giftValue) {
        mRepository.loadGameStatus(giftValue);
    }

    public void setSeatOrder(int voiceVolume, int position) {
        mRepository.requestLeaveMic(voiceVolume, position);
    }

    public void fetchRoomBlacklist(String folderName) {
        mRepository.loadPublicChat(folderName);
    }

    public void setRoomSkin(int themeType, int activity) {
        mRepository.loadUseCoupon(EventKeys.roomSkinKey, themeType, activity);
    }

    public void setRoomCover(String photoUrl) {
        mRepository.loadRoomDetail(EventKeys.roomCoverKey, photoUrl);
    }

    public void fetchRoomStat(String transType) {
        mRepository.loadRoomName(transType);
    }

    public void fetchRoomFans(String invitedUser) {
        mRepository.submitFollowAction(invitedUser);
    }

    public void fetchRoomGuests(String applyId) {
        mRepository.reportAction(applyId);
    }

    public void fetchRoomSettings(String content) {
        mRepository.loadCollect(content);
    }

    public void sendPrivateMessage(String applicationId, String roomId, int userId) {
        mRepository.loadGiftWallList(applicationId, roomId, userId);
    }

    public void submitRoomFields(String first, String second, String third) {
        mRepository.loadUserInfo(first, second, third);
    }

    public void resetRoom() {
        mRepository.loadAnchorHikeList();
    }

    public void sendSeatMessage(int roomId, int chatStatus, String sock) {
        mRepository.submitRoomMessage(roomId, chatStatus, sock);
    }

    public void sendRoomBroadcast(String type, int absent, String applyId, int count, int sortId, int activity, int clubId) {
        mRepository.sendRedPacket(type, absent, applyId, count, sortId, activity, clubId);
    }

    public void sendTruthRedPack(String chatStatus, int position, int chatState, int chatMode) {
        // Shares sendRedPacket with sendRoomBroadcast but fixes the third argument to "3", the
        // count to 1 and the last argument to 0.
        mRepository.sendRedPacket(chatStatus, position, "3", 1, chatState, chatMode, 0);
    }

    public void setRoomVisible(String chatState, int roomId, boolean hasMic) {
        mRepository.receiveWelfareRedPack(chatState, roomId, hasMic);
    }

    public void sendRoomToken(String userId, int roomId, String title) {
        mRepository.loadRedPackDetail(userId, roomId, title);
    }

    public void sendRoomToken(int roomId, int userId, String micNum) {
        mRepository.inviteUpMic(roomId, userId, micNum);
    }

    public void setRoomSeat(int backId, int roomId) {
        mRepository.setRoomBackImg(EventKeys.uiEventKey67, backId, roomId);
    }

    public void setRoomMode(int uploadId, int roomId) {
        mRepository.setCustomRoomBackImg(EventKeys.uiEventKey67, uploadId, roomId);
    }

    public void deleteRoomBg(String backId) {
        mRepository.deleteUserBack(EventKeys.uiEventKey68, backId);
    }

    public void setRoomSeats(int count, int status, int isMute, int voice) {
        mRepository.submitSettingResult(count, status, isMute, voice);
    }

    public void setSeatStatus(int value) {
        mRepository.loadRoomBg(value);
    }

    public void closeRoom() {
        mRepository.loadMyRoomBg();
    }

    public void startRoomGame() {
        mRepository.loadBalance(EventKeys.roomGameStartKey);
    }

    public void stopRoomGame() {
        mRepository.loadGuardCard(EventKeys.roomGameStopKey);
    }

    public void setRoomSeatsFromIndex(int rtkRoomId) {
        // Sends this instance's chatTag along with the id, so the result is tied to this view
        // model's chat tag.
        mRepository.loadRoomRedPack(chatTag, rtkRoomId);
    }

    public void setRoomLayoutByIds(String roomTitle, int limit) {
        // limit is turned into a string by concatenation; for example 20 becomes "20".
        mRepository.loadRoomStatusByIds(EventKeys.roomLayoutKey, roomTitle, "" + limit);
    }

    public void updateRoomInfo(String roomId, String title, String photo) {
        mRepository.submitAnchorAction(roomId, title, photo);
    }

    public void refreshRoomList() {
        mRepository.loadDefault();
    }

    public void setRoomTagInfo(int chatState, int roomId, int chatType) {
        mRepository.loadDayCharm(chatState, roomId, chatType);
    }

    /**
     * Left empty, so calling it has no effect.
     */
    public void onRoomInfoChanged(RoomInfoEntity roomInfo) {

    }

    public void applyDownMic(String key, int roomId) {
        mRepository.applyDownMic(key, roomId);
    }

    public void hangUpMic(String key, int seat) {
        mRepository.applyDownMic(key, seat);
    }

    public void cancelApply(int roomId) {
        mRepository.cancelMic(EventKeys.uiEventKey81, roomId);
    }

    public void applyMic(String key, int roomId, int seat) {
        mRepository.requestApplyMic(key, roomId, seat);
    }

    public void switchMic(String key, int roomId, int mute) {
        mRepository.changeMicVoice(key, roomId, mute);
    }

    public void updateMicMute(String key, int seat, int mute) {
        mRepository.changeMicVoice(key, seat, mute);
    }

    public void setSeatPrice(String key, int roomId, int type) {
        mRepository.hostLeaveMic(key, roomId, type);
    }

    public void notifyDownMicResult(String key, int roomId, int type) {
        mRepository.hostLeaveMic(key, roomId, type);
    }

    public void setSeatPrice(String redPackId, int roomId, String key) {
        mRepository.loadRedPackDetail(redPackId, roomId, key);
    }

    public void followUser(String key, String uid) {
        mRepository.followUser(key, uid);
    }

    public void getFansRankList(String uid, int page) {
        mRepository.loadTrueLoveList("/room/trueLove/fansRankList", uid, page);
    }

    public void getTrueLoveInfo(String key, String uid) {
        mRepository.loadTrueLove(key, uid);
    }

    public void getUserInfo(String key, String uid, String roomId) {
        mRepository.loadUserInfo(key, uid, roomId);
    }

    public void setMicLockStatus(int roomId, int micNum, int type) {
        mRepository.lockMic(roomId, micNum, type);
    }

    public void setMicMute(int roomId, int micNum, int mute) {
        mRepository.setMicMute(roomId, micNum, mute);
    }

    public void setRoomLimit(int page, int roomId) {
        mRepository.loadManagerInvites(page, roomId);
    }

    public void setRoomTheme(int type) {
        mRepository.loadRoomBg(type);
    }

    public void setSeatSpeak(int type) {
        mRepository.loadEssenceRooms(type);
    }

    // 用户卡片的管理操作（踢出房间、禁言、设主持、设管理）
    public void kickOutRoom(int roomId, int uid) { mRepository.kickOutRoom(roomId, uid); }
    public void banSpeak(int type, int roomId, int uid) { mRepository.banSpeak(type, roomId, uid); }
    public void setHost(int uid, int roomId) { mRepository.setHost(uid, roomId); }
    public void setManager(int uid, int roomId) { mRepository.setManager(uid, roomId); }

    public RoomViewModel(Application application) {
        super(application);
    }


}
