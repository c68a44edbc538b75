/*
 * Forwards requests from the user-center screens to repositories, passing an event key under which
 * each response is posted on LiveBus for the screens to observe. The keys are either tag fields
 * generated per instance or fixed path strings that observers subscribe to directly. Most calls go
 * to mRepository, the true-love and balance calls to trueLoveRepository, which onCleared disposes.
 * Alipay payment spans three steps: payByAlipay stores the activity and runs the SDK on a
 * background thread, the result is sent to payHandler as message 2, and the handler parses the
 * status to show an alert, report success or call checkCode. The stored activity and payType are
 * the only state shared between those steps.
 */
package com.normemex.voice.user.ui.mine;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.ThreadManager;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.CacheManager;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.repository.TrueLoveRepository;
import com.normemex.voice.user.data.repository.UserApiRepository;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.event.pay.PayResultParser;
import com.normemex.voice.user.ui.pay.PayUtils;

import java.util.HashMap;

public class MineViewModel extends AbsViewModel<UserApiRepository> {

    /**
     * Each tag is assigned from IdGenerator.generateId() when the view model is created and is
     * handed to the repository as the LiveBus key, so an observer must read the tag from this same
     * instance to receive the response.
     */
    public String rankTag = IdGenerator.generateId();
    public String walletListTag = IdGenerator.generateId();
    public String exchangeTag = IdGenerator.generateId();
    public String topicTag = IdGenerator.generateId();
    public String fansListTag = IdGenerator.generateId();
    public String fansRankTag = IdGenerator.generateId();
    public String userInfoTag = IdGenerator.generateId();
    public String userStatusTag = IdGenerator.generateId();
    public String phoneTag = IdGenerator.generateId();
    public String orderTag = IdGenerator.generateId();
    public String payListTag = IdGenerator.generateId();
    public String payRecordTag = IdGenerator.generateId();
    public String refreshTag = IdGenerator.generateId();
    public String nicknameTag = IdGenerator.generateId();
    public String signatureTag = IdGenerator.generateId();
    public String avatarTag = IdGenerator.generateId();
    public String regionTag = IdGenerator.generateId();
    public String birthdayTag = IdGenerator.generateId();
    public String balanceTag = IdGenerator.generateId();
    public String bindTag = IdGenerator.generateId();
    public String unbindTag = IdGenerator.generateId();
    public String tokenTag = IdGenerator.generateId();
    public String userCountTag = IdGenerator.generateId();
    public String userDetailTag = IdGenerator.generateId();
    public String orderDetailTag = IdGenerator.generateId();
    public String addressTag = IdGenerator.generateId();
    public String guardianTag = IdGenerator.generateId();
    public String titleTag = IdGenerator.generateId();
    public String fanTitleTag = IdGenerator.generateId();
    public String managerTag = IdGenerator.generateId();
    public String eventTag = IdGenerator.generateId();
    public String labelListEvent = IdGenerator.generateId();
    public String userLabelListEvent = IdGenerator.generateId();
    public String saveLabelEvent = IdGenerator.generateId();
    public String settingTag = IdGenerator.generateId();
    public String levelTag = IdGenerator.generateId();
    public String rankRecordTag = IdGenerator.generateId();
    public String taskTag = IdGenerator.generateId();
    public String giftTag = IdGenerator.generateId();
    public String fansTag = IdGenerator.generateId();
    public String wealthTag = IdGenerator.generateId();
    public String walletTag = IdGenerator.generateId();
    public String diamondTag = IdGenerator.generateId();
    public String fouceResponseEvent = IdGenerator.generateId();
    public String giftResponseEvent = IdGenerator.generateId();
    public String imageUploadEvent = IdGenerator.generateId();
    public String fouceSettingEvent = IdGenerator.generateId();
    public String giftSettingEvent = IdGenerator.generateId();

    public TrueLoveRepository trueLoveRepository = new TrueLoveRepository();
    public String trueLoveInfoTag = IdGenerator.generateId();

    /**
     * Set by payByAlipay and used only for payment alerts; it becomes null once that activity is
     * destroyed, so a late result may reach showAlert with a null activity.
     */
    private Activity activity;
    /**
     * Sent as a string in the success tracking event; it stays 1 unless a caller assigns it before
     * paying.
     */
    public int payType = 1;
    public String pendingTag = IdGenerator.generateId();
    public String clearTag = IdGenerator.generateId();
    public String signInTag = IdGenerator.generateId();
    public String recordTag = IdGenerator.generateId();

    /**
     * A Handler built with the no-argument constructor is bound to the Looper of the thread that
     * creates the view model, so the background pay task's result is handled there. Only what == 2
     * is acted on.
     */
    private final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                try {
                    // The array is built in payByAlipay as {result, orderNo, money}. A wrong type
                    // or a short array is caught by the outer catch and only logged.
                    String[] result = (String[]) msg.obj;
                    String msgs = result[0];
                    String orderNo = result[1];
                    String money = result[2];
                    LogUtil.error("pay result = " + msgs);
                    try {
                        // 截取 "resultStatus={" 与 "};memo=" 之间的状态码
                        int indexResultStatus = msgs.indexOf("resultStatus=");
                        int indexMemo = msgs.indexOf("};memo=");
                        // 14 is the length of "resultStatus={", so the substring runs from just
                        // after the brace to "};memo=": "resultStatus={9000};memo=..." gives
                        // "9000". If either marker is absent, indexOf returns -1 and substring
                        // throws, which lands in the inner catch.
                        String resultStatus = msgs.substring(indexResultStatus + 14, indexMemo);
                        PayResultParser parser = new PayResultParser(msgs);
                        // The parser's code is checked before the status, and code 1 shows the
                        // sign-check alert, calls checkCode and returns without reading
                        // resultStatus.
                        int retVal = parser.getResultCode();
                        LogUtil.error("pay retVal = " + retVal);
                        if (retVal == 1) {
                            // 验签失败
                            PayUtils.showAlert(activity, "",
                                    getApplication().getString(R.string.check_sign_failed),
                                    android.R.drawable.ic_dialog_alert);
                            checkCode(orderNo, money);
                            return;
                        }
                        // Status 9000 is the success branch: it reports payType, then after 500 ms
                        // refreshes noble info under clearTag and posts true on eventKey23.
                        if (resultStatus.equals("9000")) {
                            // 数据上报
                            EventTracker.trackEvent("", "", String.valueOf(payType), null, null);
                            ToastUtils.showShort("");
                            // This Handler is created on the payHandler thread, so the delayed
                            // refresh also runs there.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchNobleInfo();
                                    LiveBus.getInstance().post2(EventKeys.eventKey23, true);
                                }
                            }, 500);
                        } else if (resultStatus.equals("6001")) { // 6001:取消
                            ToastUtils.showShort("");
                            checkCode(orderNo, money);
                        } else {
                            // 其他支付错误
                            PayUtils.showAlert(activity, "", "", R.drawable.infoicon);
                            checkCode(orderNo, money);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PayUtils.showAlert(activity, "", msgs, R.drawable.infoicon);
                    }
                } catch (Exception ex) {
                    LogUtil.errorWithTag("", ex.getMessage() + "");
                }
            }
        }
    };

    public MineViewModel(Application application) {
        super(application);
    }

    public void fetchMineDressCategory(int type) {
        mRepository.fetchMineDressCategory(type, rankTag);
    }

    public void fetchTaskData() {
        mRepository.fetchTaskData(refreshTag);
    }

    public void fetchUserResources(String targetUserId, int category) {
        mRepository.fetchUserResources(targetUserId, category, fansListTag);
    }

    /**
     * Does nothing when no user is signed in, so no response is posted under userInfoTag.
     */
    public void loadUserInfo() {
        if (AppContext.getCurrentUser() != null) {
            mRepository.fetchUser(AppContext.getCurrentUser().getUid(), userInfoTag);
        }
    }

    public void fetchPrologue() {
        mRepository.fetchPrologue(walletListTag);
    }

    public void fetchCenterInfo() {
        // Same guard as loadUserInfo; without a current user nothing is requested.
        if (AppContext.getCurrentUser() != null) {
            mRepository.fetchCenterInfo(AppContext.getCurrentUser().getUid(), userStatusTag);
        }
    }

    public void fetchNobleInfo() {
        // The pay success path calls this too, so observers of clearTag also hear about completed
        // payments.
        mRepository.fetchNobleInfo(clearTag);
    }

    public void fetchNobleBuyDialog(int id, String eventKey) {
        mRepository.fetchNobleBuyDialog(eventKey, id);
    }

    public void submitOrder(int nid, int deduce, int money, int type, int days, int os, int useScore, String userId, String eventKey) {
        mRepository.submitOrder(nid, deduce, money, type, days, os, useScore, userId, eventKey);
    }

    // 参数按相反顺序传给仓库
    public void checkCode(String code, String eventKey) {
        mRepository.fetchMessage(eventKey, code);
    }

    /**
     * 支付宝支付
     *
     * @param activity 当前activity
     * @param orderStr 拼装的order str
     * @param orderNo  订单号
     */
    public void payByAlipay(Activity activity, final String orderStr, final String orderNo, final String money) {
        // Kept so payHandler can show alerts after the background call returns.
        this.activity = activity;
        // The page is let go when it is destroyed (also on rotation); a later result shows no alert
        ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // Only clears the field if the destroyed activity is still the one stored, so an
            // activity stored by a later payment is kept.
            if (event == Lifecycle.Event.ON_DESTROY && this.activity == source) this.activity = null;
        });
        // The SDK call runs inside this task, off the calling thread; its returned string is
        // packed with orderNo and money and sent to payHandler as message 2.
        final Runnable p = new Runnable() {
            @Override
            public void run() {
                com.alipay.sdk.app.d alipay = new com.alipay.sdk.app.d(activity);
                String result = alipay.a(orderStr, true);
                Message msg = new Message();
                String[] param = new String[]{result, orderNo, money};
                msg.what = 2;
                msg.obj = param;
                payHandler.sendMessage(msg);
            }
        };

        ThreadManager.getInstance().runTask(p);
    }

    public void followTopic(String topicId) {
        mRepository.followTopic(topicId);
    }

    public void fetchCustomerService() {
        mRepository.fetchCustomerService(exchangeTag);
    }

    public void fetchScoreProtect(int member_nobility_id) {
        mRepository.fetchScoreProtect(settingTag, member_nobility_id);
    }

    public void deletePhoto(int photoId) {
        mRepository.deletePhoto(photoId, levelTag);
    }

    /**
     * 真爱信息
     */
    public void loadTrueLoveInfo(String userId) {
        // Fixed path strings serve as event keys, so observers subscribe by the path rather than
        // by a tag field.
        mRepository.fetchTrueLoveInfo("/room/trueLove/getTrueLoveInfo", userId);
    }

    public void fetchNewDress(String token) {
        mRepository.fetchNewDress(token, orderDetailTag);
    }

    public void uploadAlbumPhoto(String filePath, int type) {
        mRepository.uploadAlbumPhoto(filePath, type, rankRecordTag);
    }

    public void loadFansRankList(String anchorUid, int page) {
        // Page number is passed through unchanged; paging is handled by the repository and the
        // caller.
        mRepository.fetchTrueLoveList("/room/trueLove/fansRankList", anchorUid, page);
    }

    public void editFanTitle(String uid, String title) {
        mRepository.editFanTitle("/room/trueLove/editFanTitle", uid, title);
    }

    public void loadPayList(String uid, int type) {
        trueLoveRepository.loadPayList(uid, type, payListTag);
    }

    public void loadMyTrueLoveList() {
        // MineTrueLoveFragment observes this exact key with a List type.
        mRepository.fetchMyTrueLoveList("/room/trueLove/myTrueLoveList");
    }

    public void loadManagerList() {
        mRepository.fetchRoomManagers("room/roomManage/getManagerList");
    }

    public void cancelRoomManager(String uid, int roomId) {
        mRepository.cancelRoomManager("/room/roomManage/cancleRoomManager", uid, roomId);
    }

    public void buyTrueLove(String anchorUid) {
        // The response is read by MineTrueLoveFragment as a BuyTrueLoveEntity under this path.
        mRepository.buyTrueLove("/room/trueLove/buyTrueLove", anchorUid);
    }

    public void setRepresent(String anchorUid, int type) {
        // Type 1 sets and type 2 clears, as chosen by MineTrueLoveFragment; its observer listens
        // on this path.
        mRepository.setRepresent("/room/trueLove/setRepresent", anchorUid, type);
    }

    public void fetchAutoGetDefault(String eventKey, String type) {
        mRepository.fetchAutoGetDefault(eventKey, type);
    }

    public void getLabelList() {
        mRepository.fetchLabelList(labelListEvent);
    }

    public void getUserLabels(String uid) {
        mRepository.fetchUserLabels(uid, userLabelListEvent);
    }

    public void saveLabels(String labelIds) {
        mRepository.saveUserLabels(labelIds, saveLabelEvent);
    }

    public void bindInviteCode(String code) {
        mRepository.bindInviteCode(code);
    }

    public void checkTrueLove(String uid) {
        // The field is public and non-final, so each true-love call checks it before use.
        if (trueLoveRepository != null) {
            trueLoveRepository.checkTrueLove(uid, walletTag);
        }
    }

    public void syncTrueLoveInfo() {
        if (trueLoveRepository != null && AppContext.getCurrentUser() != null) {
            // Long.parseLong throws NumberFormatException if the uid is not numeric; nothing is
            // sent without a signed-in user.
            trueLoveRepository.syncTrueLoveInfo(Long.parseLong(AppContext.getCurrentUser().getUid()));
        }
    }

    public void loadBalance() {
        if (trueLoveRepository != null) {
            trueLoveRepository.fetchBalance(balanceTag);
        }
    }

    public void fetchBlackList() {
        mRepository.fetchBlackList(diamondTag);
    }

    /**
     * 余额明细
     */
    public void loadBalanceRecord() {
        // Unlike the other true-love calls there is no null check here, and the path string itself
        // is the event key.
        trueLoveRepository.getBalance("ucenter/user/getBalance");
    }

    public void queryTrueLoveStatus(String anchorUid) {
        if (trueLoveRepository != null) {
            // The anchor uid string must parse as a long, or NumberFormatException is thrown
            // before any request.
            trueLoveRepository.fetchTrueLoveStatus(Long.parseLong(anchorUid), payRecordTag);
        }
    }

    public void queryTrueLove(String eventname) {
        trueLoveRepository.queryTrueLove(eventname, bindTag);
    }

    public void postRefreshEvent() {
        // Only sets a flag on CacheManager; no LiveBus event is posted from here.
        CacheManager.getInstance().setFlag(true);
    }

    public void fetchRoomInfo(String content) {
        trueLoveRepository.fetchRoomInfo(content, unbindTag);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing stops trueLoveRepository's pending requests when the view model is cleared, so
        // no response is delivered after that.
        if (trueLoveRepository != null) {
            trueLoveRepository.unDisposable();
        }
    }

    public void queryRelation(String memberId, String targetId) {
        mRepository.queryRelation(fansRankTag, memberId, targetId);
    }

    public void fetchAlbumList(String uid) {
        // Uses the shared EventKeys.eventKey37 constant rather than an instance tag, so any
        // observer of that key receives the album list.
        mRepository.fetchAlbumList(uid, EventKeys.eventKey37);
    }

    public void uploadAvatar(String filePath) {
        mRepository.uploadAvatar(filePath, phoneTag);
    }

    public void uploadImageWithToken(String filePath, String eventKey, String type) {
        mRepository.uploadImageWithToken(filePath, eventKey, type);
    }

    public void modifyAutoResponse(String eventKey, String type, String responseText, String responseImage, String responseThird, String status, String isDeleteText, String isDeleteImage) {
        mRepository.modifyAutoResponse(eventKey, type, responseText, responseImage, responseThird, status, isDeleteText, isDeleteImage);
    }

    public void updateUserProfile(String nickName, String sex, String birthday, String headImage) {
        // The three middle profile fields are sent as null; only nickname, sex, birthday and head
        // image come from the caller.
        mRepository.updateUserProfile(nickName, null, null, null, sex, birthday, headImage, orderTag);
    }

    /**
     * 更新昵称
     */
    public void updateNickname(String newName) {
        // Each single-field update builds its own map and uses its own tag, so an observer can
        // tell which field's update finished.
        HashMap<String, Object> params = new HashMap<>();
        params.put("nickname", newName);
        mRepository.updateUserByMap(nicknameTag, params);
    }

    /**
     * 更新个性签名
     */
    public void updateSignature(String newName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("signature", newName);
        mRepository.updateUserByMap(signatureTag, params);
    }

    public void updateAvatar(String newName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("", newName);
        mRepository.updateUserByMap(avatarTag, params);
    }

    /**
     * 更新地区
     */
    public void updateRegion(String province, String city) {
        // Province and city are sent together in one request under regionTag.
        HashMap<String, Object> params = new HashMap<>();
        params.put("province", province);
        params.put("city", city);
        mRepository.updateUserByMap(regionTag, params);
    }

    /**
     * 更新生日
     */
    public void updateBirthday(String birthday) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("birthday", birthday);
        mRepository.updateUserByMap(birthdayTag, params);
    }

    public void setBlack(String uid, int type) {
        mRepository.setBlack(uid, type, taskTag);
    }

    public void loadGift(long region) {
        // The region value is forwarded to fetchDynamic and the result posted under giftTag;
        // loadFans and loadWealth follow the same pattern with other repository calls and tags.
        mRepository.fetchDynamic(region, giftTag);
    }

    public void loadFans(long region) {
        mRepository.fetchDynamicComments(region, fansTag);
    }

    public void loadWealth(long region) {
        mRepository.fetchDynamicLikes(region, wealthTag);
    }

    public void praiseDynamic(long momentsId) {
        // The device vibrates before the request is sent, whatever its outcome.
        UiUtils.vibrate2(AppContext.appContext);
        mRepository.praiseDynamic(momentsId, 0, userCountTag);
    }

    public void cancelPraise(long momentsId) {
        mRepository.cancelPraise(momentsId, 0, userDetailTag);
    }

}
