/*
 * View model for the hall screens in which each public method forwards a request to the
 * HallRepository held in mRepository, or to its own FollowRepository, passing the event key the
 * result is to be delivered under. Keys come from three sources: instance fields generated per
 * view model, static constants in HallKeys and LiveBusKeys, and tab-specific keys from
 * HomeRoomListBuilder. The select* helpers turn a numeric room type into one of the instance keys,
 * so an observer must use the same type number as the request. The auto-join flag is kept in the
 * CacheManager singleton, not in this class.
 */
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
    /**
     * Static, so one array is shared by every HallViewModel instance and outlives any single
     * screen.
     */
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

    /**
     * Key comes from selectTitle(roomType): type 2 goes to bannerKey, every other value to
     * titleKeyOne.
     */
    public void loadRoomList(int roomType) {
        mRepository.loadRoomList(roomType, selectTitle(roomType));
    }

    /**
     * Page results always use pageKey whatever roomClass is, so two page loads in flight share one
     * key.
     */
    public void loadRoomPage(int roomClass, int page, int pageSize) {
        mRepository.loadRoomPage(roomClass, page, pageSize, pageKey);
    }

    public void loadRecommendIndex() {
        mRepository.loadRecommendIndex(cancelKey);
    }

    public void loadHallBanners() {
        mRepository.loadHallBanners(rangeKeyOne);
    }

    public void loadVoiceBanners() {
        mRepository.loadVoiceBanners(rangeKeyTwo);
    }

    /**
     * Results go to the shared LiveBusKeys.searchRoomKey instead of an instance key, so any
     * observer of that constant receives them.
     */
    public void loadCharmRank(String type, int page, int size) {
        mRepository.loadCharmRank(type, page, size, LiveBusKeys.searchRoomKey);
    }

    /**
     * Goes through the FollowRepository field, not mRepository, and reports under hintKeyOne.
     */
    public void requestRoomInfo(int id, int page, int pageSize) {
        followRepository.requestRoomInfo(id, page, pageSize, hintKeyOne);
    }

    /**
     * Key comes from selectSubtitle(type): 2 gives seatKey, anything else titleKeyTwo. The
     * repository call takes pageSize before page.
     */
    public void loadRecommendRooms(int type, int pageSize, int page) {
        mRepository.loadRecommendRooms(type, pageSize, page, selectSubtitle(type));
    }

    /**
     * Key comes from selectKey(roomType), so the observer must call selectKey with the same
     * roomType to find the result.
     */
    public void requestLockStatus(int roomType, String rid) {
        mRepository.requestLockStatus(selectKey(roomType), rid);
    }

    /**
     * Reports under selectHint(roomType), a different set of keys from the lock query; for
     * example, type 0 gives subtitleKeyZero here but typeKeyZero in requestLockStatus.
     */
    public void verifyRoomPassword(int roomType, String rid, String password) {
        mRepository.verifyRoomPassword(selectHint(roomType), rid, password);
    }

    /**
     * Overload for callers that already hold a key; only key and rid reach the repository.
     */
    public void requestLockStatus(String key, int level, String rid) {
        mRepository.requestLockStatus(key, rid);
    }

    public void verifyRoomPassword(String key, int level, String rid, String password) {
        mRepository.verifyRoomPassword(key, rid, password);
    }

    /**
     * The key is obtained from HomeRoomListBuilder for the given tab name, so the observing tab
     * must ask HomeRoomListBuilder for the key of the same name.
     */
    public void requestTabLockStatus(String rid, String tabName) {
        mRepository.requestLockStatus(HomeRoomListBuilder.getTabLockEventKey(tabName), rid);
    }

    public void verifyTabRoomPassword(String rid, String tabName, String password) {
        mRepository.verifyRoomPassword(HomeRoomListBuilder.getTabPwdEventKey(tabName), rid, password);
    }

    /**
     * Mode 1 and every unlisted mode both return titleKeyOne; only mode 2 differs. For example,
     * selectTitle(5) returns titleKeyOne.
     */
    public String selectTitle(int mode) {
        if (mode == 1) {
            return titleKeyOne;
        } else if (mode == 2) {
            return bannerKey;
        } else {
            return titleKeyOne;
        }
    }

    /**
     * Category 2 returns seatKey; 1 and every other value return titleKeyTwo.
     */
    public String selectSubtitle(int category) {
        if (category == 1) {
            return titleKeyTwo;
        } else if (category == 2) {
            return seatKey;
        } else {
            return titleKeyTwo;
        }
    }

    /**
     * Recognises 0, 1 and 2; any other tid, such as -1 or 3, falls back to typeKeyOne, the same as
     * 1.
     */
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

    /**
     * Same mapping as selectKey, applied to the subtitleKey fields: 0, 1 and 2 each have a key,
     * and other values fall back to subtitleKeyOne.
     */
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

    /**
     * The prompt depends on AppContext.scrollPosition: 0 returns null, 1 warns that leaving ends
     * the mic link, 2 warns that the room also closes three minutes later, and any other value
     * returns an empty string. Callers must treat null and empty as separate cases.
     */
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

    public void requestBuildRoomInfo() {
        mRepository.requestBuildRoomInfo();
    }

    public void requestRandomTitle(String tag) {
        mRepository.requestRandomTitle(tag);
    }

    public void buildRoom(String tag, String title) {
        mRepository.buildRoom(tag, title);
    }

    /**
     * Reads the flag from the CacheManager singleton, so every caller sees the same value.
     */
    public boolean isAutoJoinEnabled() {
        return CacheManager.getInstance().isAutoJoinEnabled();
    }

    /**
     * Only switches the flag off; this class has no method that turns it back on.
     */
    public void disableAutoJoin() {
        CacheManager.getInstance().setAutoJoinEnabled(Boolean.FALSE);
    }

    /**
     * Reports under joinKey.
     */
    public void setStealth(int stealth) {
        mRepository.setStealth(joinKey, stealth);
    }

    /**
     * Reports under historyKey.
     */
    public void loadHostRooms() {
        mRepository.loadHostRooms(historyKey);
    }

    /**
     * The caller supplies the key, unlike most requests here.
     */
    public void loadSignInData(String key) {
        mRepository.loadSignInData(key);
    }

    /**
     * Uses the static HallKeys.giftListKey, so results reach observers of that constant rather
     * than of an instance key.
     */
    public void loadRoomClasses() {
        mRepository.loadRoomClasses(HallKeys.giftListKey);
    }

    public void loadRoomTabList(int tab, int page, String key) {
        mRepository.loadRoomTabList(tab, page, key);
    }

    /**
     * This method and the four below each pair a request with one fixed instance key: waitKey,
     * followKey, remarkKey, blockKey and nameKey.
     */
    public void loadUserActivityStatus() {
        mRepository.loadUserActivityStatus(waitKey);
    }

    public void loadOnlineList(int page, int sex) {
        mRepository.loadOnlineList(followKey, page, sex);
    }

    public void requestMatch(String sex) {
        mRepository.requestMatch(remarkKey, sex);
    }

    public void loadMatchResult() {
        mRepository.loadMatchResult(blockKey);
    }

    public void loadUserRoomList(int roomType, int page) {
        mRepository.loadUserRoomList(nameKey, roomType, page);
    }

}
