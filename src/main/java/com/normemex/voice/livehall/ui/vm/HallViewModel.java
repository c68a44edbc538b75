package com.normemex.voice.livehall.ui.vm;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.MainTabHelper.CacheManager;
import com.normemex.voice.livehall.data.remote.FollowRepository;
import com.normemex.voice.livehall.data.remote.HallRepository;
import com.normemex.voice.livehall.home.HomeRoomListBuilder;

/**
 * 大厅模型
 */
public class HallViewModel extends AbsViewModel<HallRepository> {

    private final FollowRepository followRepository = new FollowRepository();
    public static String[] pendingPermissions;
    public String selectedTitle;
    public String selectedSubtitle;
    public String listKey = IdGenerator.generateId();
    public String bannerKey = IdGenerator.generateId();
    public String titleKeyOne = IdGenerator.generateId();
    public String titleKeyTwo = IdGenerator.generateId();
    public String seatKey = IdGenerator.generateId();
    public String typeKeyOne = IdGenerator.generateId();
    public String typeKeyTwo = IdGenerator.generateId();
    public String subtitleKeyOne = IdGenerator.generateId();
    public String subtitleKeyTwo = IdGenerator.generateId();
    public String hintKeyOne = IdGenerator.generateId();
    public String hintKeyTwo = IdGenerator.generateId();
    public String typeKeyZero = IdGenerator.generateId();
    public String subtitleKeyZero = IdGenerator.generateId();
    public String hintKeyZero = IdGenerator.generateId();
    public String roomKey = IdGenerator.generateId("");
    public String giftKey = IdGenerator.generateId("");
    public String recordKey = IdGenerator.generateId("");
    public String countKey = IdGenerator.generateId("");
    public String rangeKeyOne = IdGenerator.generateId("");
    public String rangeKeyTwo = IdGenerator.generateId("");
    public String pageKey = IdGenerator.generateId();
    public String joinKey = IdGenerator.generateId();
    public String noteKey = IdGenerator.generateId();
    public String historyKey = IdGenerator.generateId();
    public String waitKey = IdGenerator.generateId("");
    public String followKey = IdGenerator.generateId("");
    public String blockKey = IdGenerator.generateId("");
    public String remarkKey = IdGenerator.generateId("");
    public String nameKey = IdGenerator.generateId("");
    public String extraKey = IdGenerator.generateId("");
    public String cancelKey = IdGenerator.generateId("");

    public HallViewModel(Application application) {
        super(application);
    }

    public void loadByType(int listType) {
        mRepository.loadRoomList(listType, selectTitle(listType));
    }

    public void loadPagedByType(int listType, int page, int pageSize) {
        mRepository.loadRoomPage(listType, page, pageSize, pageKey);
    }

    public void loadWaitList() {
        mRepository.loadWaitList(cancelKey);
    }

    public void requestSeatList() {
        mRepository.loadSeatList(rangeKeyOne);
    }

    public void requestBanners() {
        mRepository.loadBanners(rangeKeyTwo);
    }

    public void searchRooms(String keyword, int page, int pageSize) {
        mRepository.searchRooms(keyword, page, pageSize, LiveBusKeys.searchRoomKey);
    }

    public void requestRoomInfo(int id, int page, int pageSize) {
        followRepository.requestRoomInfo(id, page, pageSize, hintKeyOne);
    }

    public void requestRoomStatus(int id, int page, int pageSize) {
        mRepository.loadRoomStatus(id, page, pageSize, selectSubtitle(id));
    }

    public void updateRemark(int id, String content) {
        mRepository.requestLockStatus(selectKey(id), content);
    }

    public void updateFieldByType(int id, String msg, String data) {
        mRepository.verifyRoomPassword(selectHint(id), msg, data);
    }

    public void submitCode(String key, int level, String code) {
        mRepository.requestLockStatus(key, code);
    }

    public void submitDetails(String key, int level, String encodeBean, String code) {
        mRepository.verifyRoomPassword(key, encodeBean, code);
    }

    public void sendEncodedFirst(String currentModel, String code) {
        mRepository.requestLockStatus(HomeRoomListBuilder.getTabLockEventKey(code), currentModel);
    }

    public void sendEncodedSecond(String currentModel, String code, String encodeBean) {
        mRepository.verifyRoomPassword(HomeRoomListBuilder.getTabPwdEventKey(code), currentModel, encodeBean);
    }

    public String selectTitle(int mode) {
        if (mode == 1) {
            return titleKeyOne;
        } else if (mode == 2) {
            return bannerKey;
        } else {
            return titleKeyOne;
        }
    }

    public String selectSubtitle(int category) {
        if (category == 1) {
            return titleKeyTwo;
        } else if (category == 2) {
            return seatKey;
        } else {
            return titleKeyTwo;
        }
    }

    public String selectKey(int tid) {
        if (tid == 1) {
            return typeKeyOne;
        } else if (tid == 2) {
            return typeKeyTwo;
        } else if (tid == 0) {
            return typeKeyZero;
        } else {
            return typeKeyOne;
        }
    }

    public String selectHint(int type) {
        if (type == 1) {
            return this.subtitleKeyOne;
        } else if (type == 2) {
            return subtitleKeyTwo;
        } else if (type == 0) {
            return subtitleKeyZero;
        } else {
            return this.subtitleKeyOne;
        }
    }

    public String getExitPrompt() {
        switch (AppContext.scrollPosition) {
            case 0:
                return null;
            case 1:
                return "退出后将断开连麦，是否退出房间?";
            case 2:
                return "将断开连麦并于3分钟后关闭直播间，是否退出？";
            default:
                return "";
        }
    }

    public void reloadAll() {
        mRepository.requestBuildRoomInfo();
    }

    public void removeItem(String data) {
        mRepository.requestRandomTitle(data);
    }

    public void buildRoom(String tags, String s) {
        mRepository.buildRoom(tags, s);
    }

    public boolean isAutoJoinEnabled() {
        return CacheManager.getInstance().isAutoJoinEnabled();
    }

    public void disableAutoJoin() {
        CacheManager.getInstance().setAutoJoinEnabled(Boolean.FALSE);
    }

    public void loadSeatPage(int page) {
        mRepository.loadSeatPage(joinKey, page);
    }

    public void refreshHistory() {
        mRepository.refreshHistory(historyKey);
    }

    public void blockUser(String uid) {
        mRepository.blockUser(uid);
    }

    public void loadGifts() {
        mRepository.loadGifts(HallKeys.giftListKey);
    }

    public void queryRecords(int page, int status, String sessionId) {
        mRepository.queryRecords(page, status, sessionId);
    }

    public void cancelRoomJoin() {
        mRepository.cancelRoomJoin(waitKey);
    }

    public void loadCount(int page, int pageSize) {
        mRepository.loadCount(followKey, page, pageSize);
    }

    public void requestMatch(String txt) {
        mRepository.updateNote(remarkKey, txt);
    }

    public void dismissPanel() {
        mRepository.dismissPanel(blockKey);
    }

    public void loadRange(int page, int pageCount) {
        mRepository.loadRange(nameKey, page, pageCount);
    }

}
