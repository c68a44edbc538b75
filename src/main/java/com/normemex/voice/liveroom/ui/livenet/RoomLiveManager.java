/*
 * Issues room and mic requests against RoomApiService. Each method builds the call, applies
 * SchedulerTransformer and subscribes an ApiObserver, whose onSuccess casts the raw response to
 * BaseResponse and passes it to a local handleResponse. Results reach callers through
 * RoomCallback, but only from createRoom, the two P2P fetches and fetchRoomInfo. Failures end in a
 * toast or a log line and never invoke the callback. The mic heartbeat runs on a java.util.Timer
 * that signs the uid and seat index and posts them every minute until stopMicHeartBeat or release
 * runs.
 */
package com.normemex.voice.liveroom.ui.livenet;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.utils.CryptoUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.data.api.RoomApiService;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;

import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Wraps the room network calls and the on-mic heartbeat timer. Every request but leaveRoom's is added
 * to one CompositeDisposable, so release() cancels all pending ones at once.
 */
public class RoomLiveManager {
    /**
     * Public and assignable, so callers can replace the service before issuing requests.
     */
    public RoomApiService api;
    private CompositeDisposable compositeDisposable;
    private TimerTask heartBeatTask;
    private Timer timer;
    /**
     * Appended to the first lower-cased digest before the second digest of the heartbeat
     * signature.
     */
    private final String salt = "HEARTBEAT_SALT_PLACEHOLDER";
    /**
     * 3000 ms before the first heartbeat.
     */
    private final long initialDelay = 3 * 1000;
    /**
     * 60000 ms between heartbeats.
     */
    private final long period = 1 * 60 * 1000;

    public RoomLiveManager() {
        if (api == null) {
            api = RetrofitClient.getInstance().createService(RoomApiService.class);
        }
    }

    /**
     * Created lazily on first use. Once release() has disposed it, it is not recreated, and
     * CompositeDisposable.add disposes any new request at once, so tracked requests issued after
     * release never run.
     */
    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }


    public void createRoom(int roomType, String title, int mic_count, int showLocation,
                           String signature, String cover, RoomCallback listener) {
        // Posts the room settings to liveMic. The callback gets the whole BaseResponse on code 200
        // and null for any other code, but it is not called on failure, where only a non-empty
        // message is toasted.
        addDisposable(api.liveMic(roomType, title, mic_count, showLocation, signature, cover)
        .compose(SchedulerTransformer.applySchedulers())
        .subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            @Override
            public void onFailure(String msg, int code) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                }
            }

            public void handleResponse(BaseResponse response) {
                if (response != null && response.getCode() == 200) {
                    // listener must be non-null, since it is invoked without a check.
                    listener.onResult(response);
                } else {
                    listener.onResult(null);
                }
            }
        }));
    }

    public void fetchP2PMessageByIndex(String trackId, int index, RoomCallback listener) {
        // Requests applyDownMicAck for the index. On code 200 the callback receives the
        // P2PMsgBodyEntity payload, otherwise null.
        addDisposable(api.applyDownMicAck(index)
        .compose(SchedulerTransformer.applySchedulers())
        .subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<P2PMsgBodyEntity>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            @Override
            public void onFailure(String msg, int code) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                }
            }

            public void handleResponse(BaseResponse<P2PMsgBodyEntity> response) {
                if (response != null && response.getCode() == 200) {
                    listener.onResult(response.getData());
                } else {
                    listener.onResult(null);
                }
            }
        }));
    }

    public void fetchP2PMessage(int index, RoomCallback listener) {
        // Same flow as fetchP2PMessageByIndex, against applyDownMicInfo.
        addDisposable(api.applyDownMicInfo(index)
        .compose(SchedulerTransformer.applySchedulers())
        .subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<P2PMsgBodyEntity>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            @Override
            public void onFailure(String msg, int code) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                }
            }

            public void handleResponse(BaseResponse<P2PMsgBodyEntity> response) {
                if (response != null && response.getCode() == 200) {
                    listener.onResult(response.getData());
                } else {
                    listener.onResult(null);
                }
            }
        }));
    }

    /**
     * 下麦
     */
    public void leaveMic(String trackId, int uid, int optionUid) {
        // Fire-and-forget: success is only logged, and a failure is logged and toasted when it
        // carries a message.
        addDisposable(api.downMic(uid, optionUid)
        .compose(SchedulerTransformer.applySchedulers())
        .subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            @Override
            public void onFailure(String msg, int code) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                }
                LogUtil.debugWithTag("SSSSSSSSSSSSSS", "下麦请求失败：" + msg);
            }

            public void handleResponse(BaseResponse response) {
                LogUtil.debugWithTag("SSSSSSSSSSSSSS", "下麦请求成功");

            }
        }));
    }

    /**
     * 上麦
     */
    public void takeMic(int uid, int optionUid) {
        // Mirrors leaveMic using upMic; the caller gets no result either way.
        addDisposable(api.upMic(uid, optionUid)
        .compose(SchedulerTransformer.applySchedulers())
        .subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            @Override
            public void onFailure(String msg, int code) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                }
                LogUtil.debugWithTag("SSSSSSSSSSSSSS", "上麦请求接口失败:" + msg);

            }

            public void handleResponse(BaseResponse response) {
                LogUtil.debugWithTag("SSSSSSSSSSSSSS", "上麦请求接口成功");
            }
        }));
    }

    public void sendMicHeartBeat(int uid, int status) {
        // Reports the mute status; failures are only logged and never shown to the user.
        addDisposable(api.responseMute(uid, status)
        .compose(SchedulerTransformer.applySchedulers())
        .subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            @Override
            public void onFailure(String msg, int code) {
                if (!TextUtils.isEmpty(msg)) {
                    LogUtil.errorWithTag("msg", "===========2==============>" + msg);
                }
            }

            public void handleResponse(BaseResponse response) {
            }
        }));
    }

    /**
     * 离开房间: tells the server the user left the room. The request is kept out of the
     * CompositeDisposable, so release() does not cancel it.
     */
    public void leaveRoom(String trackId) {
        LogUtil.errorWithTag("RoomLiveManager", "--float--getLeaveRoom----");
        api.leaveRoom(trackId)
        .compose(SchedulerTransformer.applySchedulers())
        .subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            @Override
            public void onFailure(String msg, int code) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                }
            }

            public void handleResponse(BaseResponse response) {
                if (response != null) {
                    response.getCode();
                }
            }
        });
    }

    public void fetchRoomInfo(String trackId, RoomCallback listener) {
        // Calls back only on code 200. For other codes or on failure the listener is never
        // invoked, so a caller must not wait on it.
        addDisposable(api.getRoomToken(trackId)
        .compose(SchedulerTransformer.applySchedulers())
        .subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<RoomInfoEntity>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            @Override
            public void onFailure(String msg, int code) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                }
            }

            public void handleResponse(BaseResponse<RoomInfoEntity> response) {
                if (response != null) {
                    if (response.getCode() == 200) {
                        listener.onResult(response.getData());
                    }
                }
            }
        }));
    }

    public void sendFloatHeartBeat(String trackId, int uid, int status) {
        // The first argument travels as the trackId parameter of heartLiveMic, and the heartbeat
        // task puts its signature there. Failures are only logged.
        addDisposable(api.heartLiveMic(trackId, uid, status)
        .compose(SchedulerTransformer.applySchedulers())
        .subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            @Override
            public void onFailure(String msg, int code) {
                if (!TextUtils.isEmpty(msg)) {
                    LogUtil.errorWithTag("FloatNet", "onFailure: 2020/8/7" + msg);
                }
            }

            public void handleResponse(BaseResponse response) {
            }
        }));
    }

    public void startMicHeartBeat(int uid, int positionIndex) {
        LogUtil.errorWithTag("startMicHeartBeat", "##############");
        // Stopping first keeps repeated starts from leaving an older timer running beside the new
        // one.
        stopMicHeartBeat();
        // The int sum is formed before string concatenation, so uid 1000 at seat 2 digests the
        // string 1002, not 21000.
        heartBeatTask = new TimerTask() {
            @Override
            public void run() {
                // signature: digest(digest(sum) + salt), both lower-cased
                String digest = CryptoUtils.digest((positionIndex + uid) + "");
                digest = digest.toLowerCase();
                digest = digest + salt;
                digest = CryptoUtils.digest(digest);
                digest = digest.toLowerCase();
                // The signature fills the trackId slot and positionIndex fills the status slot of
                // sendFloatHeartBeat.
                sendFloatHeartBeat(digest, uid, positionIndex);
                LogUtil.errorWithTag("startMicHeartBeat", "----------startMicHeartBeat------------");

            }
        };
        // Each start gets a fresh Timer, whose own background thread runs the task at 3 s, then at
        // 63 s, 123 s and so on.
        timer = new Timer();
        timer.schedule(heartBeatTask, initialDelay, period);
    }


    public void stopMicHeartBeat() {
        LogUtil.errorWithTag("startMicHeartBeat", "-stopMicHeart-------");
        if (timer != null) {
            // A cancelled Timer cannot be rescheduled, which is why startMicHeartBeat builds a new
            // one. The fields are cleared so a later stop finds nothing to cancel.
            timer.cancel();
        }
        if (heartBeatTask != null) {
            heartBeatTask.cancel();
        }
        timer = null;
        heartBeatTask = null;
    }


    public void release() {
        // The isDisposed check skips a second dispose. The heartbeat is stopped afterwards, so no
        // timer keeps posting once the manager is released.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        stopMicHeartBeat();
    }
}
