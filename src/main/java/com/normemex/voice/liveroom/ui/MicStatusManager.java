/*
 * Keeps one shared record of who sits on the room's mic seats and where the current user sits,
 * stored in a single HostStatusEntity behind a lazily built singleton. Seat messages enter through
 * dispatchMicMessage, whose private handlers update that entity and the AppContext foreground
 * flag. When the current user takes or leaves seat "0", the handlers also post the new state on
 * LiveBus under EventKeys.hostMicStateKey. Other setters fill the same entity from loaded data,
 * and the room list and index are kept beside it. resetHostStatus swaps in a fresh entity,
 * clearHostStatus zeroes the existing one in place, and releaseInstance drops the singleton so the
 * next getInstance builds a new one.
 */
package com.normemex.voice.liveroom.ui;

import android.text.TextUtils;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.data.model.HostStatusEntity;
import com.normemex.voice.liveroom.data.model.LiveStatusEnum;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.NotifyMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.RoomUtils;

import java.util.ArrayList;

/**
 * 记录房间里麦位上的人和当前自己的状态
 */

public class MicStatusManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile MicStatusManager instance;
    private HostStatusEntity hostStatus;
    private ArrayList<RoomInfoEntity> mRoomList;
    /**
     * Stored as given; nothing here checks this index against the size of mRoomList.
     */
    private int roomIndex;

    public static MicStatusManager getInstance() {
        if (instance == null) {
            synchronized (MicStatusManager.class) {
                if (instance == null) {
                    instance = new MicStatusManager();
                }
            }
        }
        return instance;
    }


    public ArrayList<RoomInfoEntity> getRoomList() {
        return mRoomList;
    }

    public void setRoomList(ArrayList<RoomInfoEntity> roomList) {
        this.mRoomList = roomList;
    }

    public int getRoomIndex() {
        return roomIndex;
    }

    public void setRoomIndex(int roomIndex) {
        this.roomIndex = roomIndex;
    }


    /**
     * The handlers below read hostStatus without null checks, so the entity is created as part of
     * construction.
     */
    private MicStatusManager() {
        initHostStatus();
    }

    /**
     * Creates an entity only when none exists, so calling this again keeps the current state. It
     * locks on the class object, the same lock getInstance uses.
     */
    public void initHostStatus() {
        if (hostStatus == null) {
            synchronized (MicStatusManager.class) {
                if (hostStatus == null) {
                    hostStatus = new HostStatusEntity();
                }
            }
        }
    }

    public void setHostStatus(HostStatusEntity hostStatus) {
        this.hostStatus = hostStatus;
    }

    public HostStatusEntity getHostStatus() {
        return hostStatus;
    }

    /**
     * With no logged-in user this returns false, because the null check runs before the uid is
     * read. Otherwise it is true only while the current user plays music, the notice type is 1 and
     * the sender is someone else.
     */
    public boolean isMusicNotifyForOthers(NotifyMsgBodyEntity entity) {
        return hostStatus.isSelfPlayingMusic()
                && entity.getNotifyType() == 1
                && AppContext.getCurrentUser() != null
                && !entity.getUid().equals(AppContext.getCurrentUser().getUid());
    }

    public void dispatchMicMessage(int type, P2RoomMsgBodyEntity
            entity) {
        // Types other than 102 and 103 fall through and change nothing.
        switch (type) {
            case 102: // 上麦
                handleMicUp(entity);
                break;
            case 103: // 下麦
                handleMicDown(entity);
                break;
        }
    }

    private void handleMicDown(P2RoomMsgBodyEntity entity) {
        // Needs a current user and a non-null uid and mic site. When another user leaves a normal
        // seat, nothing changes here. When another user leaves seat "0", only hostId, hostOnMic
        // and hostOnline are cleared.
        if (entity.getUid().equals(AppContext.getCurrentUser().getUid())) {
            AppContext.setIsForeground(false);
            // 麦位 "0" 为主持麦位
            if (entity.getMicSite().equals("0")) {
                hostStatus.setHostId(null);
                hostStatus.setHostOnMic(false);
                hostStatus.setSelfOnHostMic(false);
                hostStatus.setHostOnline(null);
                hostStatus.setSelfOnNormalMic(false);
                MicStatusManager.getInstance().getHostStatus().setSelfOnNormalMic(false);

                LiveBus.getInstance().post(EventKeys.hostMicStateKey, false);
            } else {
                // micSelfPosition keeps its last value after the user leaves a normal seat.
                hostStatus.setSelfOnNormalMic(false);
            }
        } else {
            if (entity.getMicSite().equals("0")) {
                hostStatus.setHostId(null);
                hostStatus.setHostOnMic(false);
                hostStatus.setHostOnline(null);
            }
        }
    }

    private void handleMicUp(P2RoomMsgBodyEntity entity) {
        if (entity.getUid().equals(AppContext.getCurrentUser().getUid())) {
            AppContext.setIsForeground(true);
            // 自己上了房主
            if (entity.getMicSite().equals("0")) {
                hostStatus.setHostId(entity.getUid());
                hostStatus.setHostOnMic(true);
                hostStatus.setSelfOnHostMic(true);
                hostStatus.setHostOnline(RoomUtils.toOnlineMicEntity(entity));
                hostStatus.getHostOnline().setSpeak(false);
                // An isMute of 1 is the value that setHostOnlineMic reads as host muted.
                hostStatus.getHostOnline().setIsMute(1);

                LiveBus.getInstance().post(EventKeys.hostMicStateKey, true);

            } else {
                LogUtil.errorWithTag("MicStatusManager", "dealUpMic: 2020/2/17 我的麦位位置====" + entity.getMicSite());
                // The seat string must be a decimal int: "3" stores position 3. A non-numeric
                // value throws NumberFormatException before selfOnNormalMic is set.
                hostStatus.setMicSelfPosition(Integer.parseInt(entity.getMicSite()));
                hostStatus.setSelfOnNormalMic(true);
            }
        } else {
            if (entity.getMicSite().equals("0")) {
                hostStatus.setHostId(entity.getUid());
                hostStatus.setHostOnMic(true);
                hostStatus.setHostOnline(RoomUtils.toOnlineMicEntity(entity));
                hostStatus.getHostOnline().setSpeak(false);
                hostStatus.getHostOnline().setIsMute(1);
            }
        }
    }

    /**
     * A null entity or an empty uid clears only hostOnline and leaves hostOnMic and hostId as they
     * were. selfOnHostMic can be set true here but is never set false.
     */
    public void setHostOnlineMic(OnlineMicEntity hostOnlineMic) {
        if (hostOnlineMic == null || TextUtils.isEmpty(hostOnlineMic.getUid())) {
            hostStatus.setHostOnline(null);
        } else {
            hostStatus.setHostOnline(hostOnlineMic);
            hostStatus.setHostOnMic(true);
            hostStatus.setHostId(hostOnlineMic.getUid());
            hostStatus.setHostMute(hostOnlineMic.getIsMute() == 1);

            if (hostOnlineMic.getUid().equals(AppContext.getCurrentUser().getUid())) {
                hostStatus.setSelfOnHostMic(true);
            }
        }
    }

    public void setHostProfile(String nickname, String headimage) {
        // Replaces the host entity with one that carries only a nickname and a head image, so any
        // uid or mute data stored earlier is dropped.
        OnlineMicEntity host = new OnlineMicEntity();
        host.setNickname(nickname);
        host.setHeadimage(headimage);
        hostStatus.setHostOnline(host);
    }

    public void setLiveStatus(int status) {
        LogUtil.errorWithTag("headviewheadview", "STATATATATA--------" + status);
        // Any value other than 0, 1 or 2 leaves the status unchanged.
        if (status == 0) {
            hostStatus.setStatusEnum(LiveStatusEnum.NONE);
        } else if (status == 1) {
            hostStatus.setStatusEnum(LiveStatusEnum.LIVE);
        } else if (status == 2) {
            hostStatus.setStatusEnum(LiveStatusEnum.LIVE_END);
        }
    }

    public void setHostIdentity(String identity) {
        hostStatus.setIdentity(identity);
    }

    public void resetHostStatus() {

        // Code that still holds the previous entity keeps its old values, because a new object is
        // swapped in rather than the old one being edited.
        hostStatus = null;

        AppContext.setScrollPosition(0);
        setHostStatus(new HostStatusEntity());

    }

    public void clearHostStatus() {
        // Edits the existing entity, so anyone holding it sees the reset. Identity and
        // micSelfPosition are left untouched.
        hostStatus.setStatusEnum(LiveStatusEnum.NONE);
        hostStatus.setHostMute(false);
        hostStatus.setHotPrice("0");
        hostStatus.setSelfMute(false);
        hostStatus.setHostOnline(null);
        hostStatus.setHostOnMic(false);
        hostStatus.setSelfOnNormalMic(false);
        hostStatus.setSelfOnHostMic(false);
        hostStatus.setHostId("");
        hostStatus.setSelfPlayingMusic(false);
        AppContext.setScrollPosition(0);
        AppContext.setIsForeground(false);
    }

    /**
     * Only clears the static reference. Callers that kept the old manager go on using it and its
     * entity.
     */
    public void releaseInstance() {
        AppContext.setScrollPosition(0);

        if (instance != null) {
            instance = null;
        }
    }


}
