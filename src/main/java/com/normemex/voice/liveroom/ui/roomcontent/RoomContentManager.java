/*
 * Holds one process-wide hub that fans room events out to UI parts. Audio-volume reports go to a
 * single content listener and then a head-view listener, and room-info updates go to every
 * registered RoomInfoView. The UI sets listeners as strong references, and release drops them
 * together with the instance, so the next getInstance builds a fresh hub.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.callback.RoomInfoView;
import com.normemex.voice.liveroom.ui.headview.ILiveRoomHeadViewListener;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

public class RoomContentManager {

    /**
     * volatile lets double-checked locking in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile RoomContentManager instance;
    /**
     * add, remove and notify guard this list by synchronizing on the list itself.
     */
    private final List<RoomInfoView> infoListeners;
    private RoomContentListener listener;
    private ILiveRoomHeadViewListener headViewListener;

    private RoomContentManager() {
        infoListeners = new ArrayList<>();
    }

    public static RoomContentManager getInstance() {
        if (instance == null) {
            synchronized (RoomContentManager.class) {
                if (instance == null) {
                    instance = new RoomContentManager();
                }
            }
        }
        return instance;
    }

    public void addInfoListener(RoomInfoView infoListener) {
        synchronized (infoListeners) {
            // Registering the same view twice is a no-op, so each view gets one update per
            // notification.
            if (!infoListeners.contains(infoListener)) {
                infoListeners.add(infoListener);
            }
        }
    }

    public void removeInfoListener(RoomInfoView infoListener) {
        synchronized (infoListeners) {
            infoListeners.remove(infoListener);
        }
    }

    /**
     * The head view is only reached when a content listener is set. A null content listener
     * returns early and skips both.
     */
    public void dispatchAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        if (listener == null) {
            return;
        }
        listener.onAudioVolume(speakers);

        if (headViewListener == null) {
            return;
        }
        headViewListener.onAudioVolume(speakers);
    }

    public void notifyRoomInfoUpdated(RoomInfoEntity infoEntity, boolean isUserChanged) {
        // Listeners are called while the lock is held, so adds or removes from other threads wait
        // until every listener is updated.
        synchronized (infoListeners) {
            for (RoomInfoView infoListener : infoListeners) {
                infoListener.updateRoomInfo(infoEntity, isUserChanged);
            }
        }
    }

    public void setListener(RoomContentListener listener) {
        this.listener = listener;
    }

    public void setHeadViewListener(ILiveRoomHeadViewListener headViewListener) {
        this.headViewListener = headViewListener;
    }

    public void release() {
        if (listener != null) {
            listener = null;
        }
        if (headViewListener != null) {
            headViewListener = null;
        }
        // After the list is cleared and the instance is nulled, getInstance starts again with a
        // new hub that has no listeners.
        infoListeners.clear();
        instance = null;
    }
}
