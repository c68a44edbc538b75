package com.normemex.voice.livehall.data.remote;

import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.livehall.ui.vm.HallKeys;

import io.reactivex.Observable;

/**
 * The hall's requests (room lists, banners, matching, room lock, building a room). Each answer's
 * data is posted on the event key it is given (or a fixed HallKeys key); a non-200 answer or a
 * failed request posts null there, so observers treat null as "no data".
 */
public class HallRepository extends com.normemex.voice.livehall.data.HallRepository {

    /** Where the quick matches (heartbeat / hot room) post the room they found. */
    public static final String matchingEvent = IdGenerator.generateId("matching");

    /** Hall first page (HomeIndexEntity) of a room type. */
    public void loadRoomList(int roomType, String key) {
        request(roomApi.fetchHomeIndex(roomType), key);
    }

    /** One page of the rooms of a room class. */
    public void loadRoomPage(int roomClass, int page, int pageSize, String key) {
        request(roomApi.fetchRoomClassList(page, pageSize, roomClass), key);
    }

    /** More recommended rooms of a type (the hall's load-more). */
    public void loadRecommendRooms(int type, int pageSize, int page, String key) {
        request(roomApi.getRecommendRooms(type, pageSize, page), key);
    }

    /** The recommended rooms at the top of the hall. */
    public void loadRecommendIndex(String key) {
        request(roomApi.fetchRecommendIndex(), key);
    }

    /** Hall banners. */
    public void loadHallBanners(String key) {
        request(roomApi.fetchBanners(), key);
    }

    /** Voice-room banners. */
    public void loadVoiceBanners(String key) {
        request(roomApi.fetchVoiceBanners(), key);
    }

    /** The platform charm rank (type "day" ...), e.g. for the rank entry's avatar. */
    public void loadCharmRank(String type, int page, int size, String key) {
        request(roomApi.fetchPlatCharmRank(type, page, size), key);
    }

    /** The rooms the user hosts. */
    public void loadHostRooms(String key) {
        request(roomApi.fetchHostRooms(), key);
    }

    /** The room classes. */
    public void loadRoomClasses(String key) {
        request(roomApi.fetchRoomClasses(), key);
    }

    /** Sign-in info (SignInDataEntity). */
    public void loadSignInData(String key) {
        request(roomApi.getSignInData(), key);
    }

    /** One page (HomeIndexEntity) of a hall tab, posted on the tab's key. */
    public void loadRoomTabList(int tab, int page, String key) {
        // The page size is fixed at 20 here; callers only choose the tab and the page.
        request(roomApi.fetchRoomTabList(tab, page, 20), key);
    }

    /** The user's activity state (charged, new user, recalled). */
    public void loadUserActivityStatus(String key) {
        request(roomApi.fetchUserActivityStatus(), key);
    }

    /** Online users of one sex (0 any), a page. */
    public void loadOnlineList(String key, int page, int sex) {
        request(roomApi.fetchOnlineList(page, sex), key);
    }

    /** Result of the speed-dating match. */
    public void loadMatchResult(String key) {
        request(roomApi.fetchMatchResult(), key);
    }

    /** The rooms the user owns or manages, a page. */
    public void loadUserRoomList(String key, int roomType, int page) {
        request(roomApi.fetchUserRoomList(roomType, page), key);
    }

    /** Tags and the user's own room for the build-room dialog. */
    public void requestBuildRoomInfo() {
        // Posts on the fixed HallKeys.listKey rather than a caller's key, so every observer of
        // that key gets the answer of whichever caller asked last.
        request(roomApi.fetchUserRoomTags(), HallKeys.listKey);
    }

    /** A random room title for a tag. */
    public void requestRandomTitle(String tag) {
        // Posts on the fixed HallKeys.randomTitleKey; two title requests in a row both land on the
        // same key, and the later answer replaces the earlier one.
        request(roomApi.fetchRandomTitle(tag), HallKeys.randomTitleKey);
    }

    /** Opens the user's room (made on first use) with a tag and title. */
    public void buildRoom(String tag, String title) {
        // The answer goes to HallKeys.setRoomInfoKey, the same key for every caller.
        request(roomApi.openLive(tag, title), HallKeys.setRoomInfoKey);
    }

    /** Whether a room is locked (LockStatusEntity). */
    public void requestLockStatus(String key, String rid) {
        request(roomApi.getLockStatus(rid), key);
    }

    /** Checks a room password; the whole answer is posted, so observers get its message. */
    public void verifyRoomPassword(String key, String rid, String password) {
        requestAnswer(roomApi.verifyLock(rid, password), key);
    }

    /** Starts a speed-dating match for a sex; the result is fetched with loadMatchResult. */
    public void requestMatch(String key, String sex) {
        requestAnswer(roomApi.setMatch(sex), key);
    }

    /** Stealth on (1) or off (0); posts whether the server took it. */
    public void setStealth(final String key, int stealth) {
        // Unlike request(), this always posts a Boolean and never null: true only for a 200
        // answer, false for any other code or a failed request.
        addDisposable(roomApi.setStealth(stealth)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        postEvent(key, (Object) (response != null && response.getCode() == 200));
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(key, (Object) false);
                    }
                }));
    }

    /** Heartbeat match: a room to enter (HotRoomEntity). */
    public void startHeartBeatMatch(String key) {
        request(roomApi.heartBeat(), key);
    }

    /** Hot-room match: a room to enter (HotRoomEntity). */
    public void startHotRoomMatch(String key) {
        request(roomApi.fetchHotRoom(), key);
    }

    /**
     * Non-200 answers and failed requests both post null, so an observer cannot tell a server
     * refusal from a network error. A 200 answer whose data is null also posts null.
     */
    private <T> void request(Observable<BaseResponse<T>> call, final String key) {
        addDisposable(call
                .compose(SchedulerTransformer.<BaseResponse<T>>applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<T>>() {
                    @Override
                    public void onSuccess(BaseResponse<T> response) {
                        // The answer is unwrapped here, so observers receive the data type T, not
                        // BaseResponse.
                        postEvent(key, (Object) (response == null || response.getCode() != 200 ? null : response.getData()));
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(key, (Object) null);
                    }
                }));
    }

    /** Posts the whole answer (code and message) when it is a success, else null. */
    private void requestAnswer(Observable<BaseResponse> call, final String key) {
        // The raw BaseResponse is kept, so observers can read the code and message, not only the
        // data.
        addDisposable(call
                .compose(SchedulerTransformer.<BaseResponse>applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        postEvent(key, (Object) (response == null || response.getCode() != 200 ? null : response));
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(key, (Object) null);
                    }
                }));
    }
}
