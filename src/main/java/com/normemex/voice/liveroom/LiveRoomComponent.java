package com.normemex.voice.liveroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.billy.cc.core.component.IMainThread;
import com.normemex.voice.application.ActivityManager;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.GameInfoEntity;
import com.normemex.voice.common.data.model.RoomManageInfoEntity;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.agora.AgoraManager;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.remote.RoomRepository2;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.service.AppSvgaResourceService;
import com.normemex.voice.liveroom.ui.FirstChargeActivity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.OneChargeActivity;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.liveroom.ui.game.LiveRoomH5ContainerActivity;
import com.normemex.voice.liveroom.ui.gift.GiftWallActivity;

import java.util.ArrayList;

import io.agora.rtc.RtcEngine;

/**
 * Routes calls under the name "cp_lroom" by action name, using the "kpm" parameter as a
 * sub-action. Every handled call is answered at once.
 */
public class LiveRoomComponent implements IComponent, IMainThread {

    /**
     * Created on the first "update_room_info" task and then kept for this component's lifetime.
     */
    private RoomRepository2 roomRepository;

    @Override
    public String getName() {
        return "cp_lroom";
    }

    @Override
    public boolean onCall(CC cc) {
        // Logged for every call, including actions that are not handled.
        LogUtil.error("call id = " + cc.getCallId() + " - act name = " + cc.getActionName() + "cp name = " + cc.getComponentName());
        // May be null when the caller passes no "kpm"; both switches below map null to "".
        String kpm = (String) cc.getParamItem("kpm");
        switch (cc.getActionName()) {
            case "a_init":
                // Downloads the room's SVGA resources; nothing else starts this service.
                Intent svga = new Intent(cc.getContext(), AppSvgaResourceService.class);
                svga.putExtra(AppSvgaResourceService.KEY_TASK, AppSvgaResourceService.TASK_DOWNLOAD_SVGA);
                cc.getContext().startService(svga);
                break;
            case "a_start_act":
                // An unknown kpm returns before any result is sent.
                if (!startActivity(cc, kpm)) {
                    return false;
                }
                break;
            case "a_task":
                if (!runTask(cc, kpm)) {
                    return false;
                }
                break;
            default:
                return false;
        }
        // A result is only sent for handled actions. Returning false after it tells CC the call
        // needs no later result.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    /**
     * Opens the screen named by kpm; false for an unknown kpm.
     */
    private boolean startActivity(CC cc, String kpm) {
        Context ctx = host(cc);
        // A switch on a null String throws NullPointerException, so null is turned into "" and
        // falls through to default.
        switch (kpm == null ? "" : kpm) {
            case "live_room":
            case "prepare_radio":
                // "k_room" is a hall room entity as JSON; the room screen loads the rest by rid.
                // The owner's own room opens the same way and the room screen sees the host.
                RoomNavigator.openRoom(ctx, JsonUtils.fromJson2((String) cc.getParamItem("k_room"), RoomInfoEntity.class));
                break;
            case "live_room_list":
                // "k_room" is the JSON list of the rooms around the clicked one, "kpm2" its index.
                ArrayList<RoomInfoEntity> rooms = JsonUtils.fromJsonArray(RoomInfoEntity.class, (String) cc.getParamItem("k_room"));
                // "kpm2" must be an Integer here, because it is cast and unboxed for the index.
                RoomNavigator.openRoomFromList(ctx, rooms, (Integer) cc.getParamItem("kpm2"));
                break;
            case "live_room_whith_bd":
                // Bundle.getInt gives 0 for a missing "rid" or "room_type", so the room screen
                // then gets rid 0.
                Bundle bundle = (Bundle) cc.getParamItem("k_room_bundle");
                RoomInfoEntity room = new RoomInfoEntity();
                room.setRid(bundle.getInt("rid"));
                room.setRoom_type(bundle.getInt("room_type"));
                RoomNavigator.openRoom(ctx, room);
                break;
            case "float_view":
                reopenRoom(ctx);
                break;
            case "charm_ranking":
                RoomNavigator.openCharmRanking(ctx, (String) cc.getParamItem("k_u_uid"));
                break;
            case "key_jump_charm_rank":
                RoomNavigator.openIntimacyRanking(ctx, (String) cc.getParamItem("kpm2"));
                break;
            case "show_one_charge":
                OneChargeActivity.open(ctx);
                break;
            case "show_first_charge":
                FirstChargeActivity.open(ctx);
                break;
            case "user_report":
                RoomNavigator.openReport(ctx, (String) cc.getParamItem("k_u_uid"));
                break;
            case "gift_wall":
                GiftWallActivity.open(ctx, (String) cc.getParamItem("k_u_uid"));
                break;
            case "key_jump_game_activity":
                // "kpm2" is a GameInfoEntity as JSON; the extras are the ones the room's game
                // list passes.
                GameInfoEntity game = JsonUtils.fromJson2((String) cc.getParamItem("kpm2"), GameInfoEntity.class);
                // When no room is cached, the game screen receives roomId -1.
                RoomInfoEntity current = MicStatusManager.getInstance().getHostStatus().getmRoomInfo();
                Intent intent = new Intent(ctx, LiveRoomH5ContainerActivity.class);
                intent.putExtra("title", game.getGame_name());
                intent.putExtra("isGame", game.isGame());
                intent.putExtra("gameType", game.getGame_type());
                intent.putExtra("show_type", game.getShow_type());
                intent.putExtra("roomId", current != null ? current.getRid() : -1);
                intent.putExtra("url", game.getGame_url());
                intent.putExtra("appName", game.getGame_name());
                CommUtils.startActivity(ctx, intent);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Runs the task named by kpm; false for an unknown kpm.
     */
    private boolean runTask(CC cc, String kpm) {
        switch (kpm == null ? "" : kpm) {
            case "go_exit_login":
                // Stops the room service; its room engine is destroyed with it.
                RoomUtils.sendExitRoomBroadcast();
                break;
            case "enable_audio":
                setRoomAudioMuted(false);
                break;
            case "disable_audio":
                setRoomAudioMuted(true);
                break;
            case "bao_mic":
                // The host has put this user on a mic: a floated room is brought back so the
                // user sees it.
                Context top = host(cc);
                // The room is only reopened while isNetworkAvailable is set and the top screen is
                // not already a RoomActivity, so an open room page is never opened twice.
                if (AppContext.isNetworkAvailable && !(top instanceof RoomActivity)) {
                    reopenRoom(top);
                }
                break;
            case "update_room_info":
                // "kpm2" is the hall's RoomManageInfoEntity as JSON; the answer goes to
                // UPDATE_ROOM_INFO, where the build-room dialog waits for it.
                RoomManageInfoEntity info = JsonUtils.fromJson2((String) cc.getParamItem("kpm2"), RoomManageInfoEntity.class);
                // The answer is posted on UPDATE_ROOM_INFO, not returned to the caller.
                roomRepository().updateRoomTopic(LiveBusKeys.UPDATE_ROOM_INFO, info.getRid(), info.getTopic_title(),
                        info.getTopic_content(), info.getTag());
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Opens the room kept by the floated room: the room list and index when it came from a list,
     * else the current room.
     */
    private static void reopenRoom(Context ctx) {
        ArrayList<RoomInfoEntity> rooms = MicStatusManager.getInstance().getRoomList();
        // A non-empty list always wins over the single cached room, so the user can keep paging
        // through the rooms of the original list.
        if (rooms != null && !rooms.isEmpty()) {
            RoomNavigator.openRoomFromList(ctx, rooms, MicStatusManager.getInstance().getRoomIndex());
        } else {
            RoomNavigator.openRoom(ctx, MicStatusManager.getInstance().getHostStatus().getmRoomInfo());
        }
    }

    /**
     * Mutes or restores the room's audio both ways while other audio (voice clips, recordings,
     * videos) plays; nothing to do without a room engine.
     */
    private static void setRoomAudioMuted(boolean muted) {
        RtcEngine engine = AgoraManager.getInstance().getEngine();
        if (engine != null) {
            // Both directions are muted: the user neither sends to the room nor hears it.
            engine.muteLocalAudioStream(muted);
            engine.muteAllRemoteAudioStreams(muted);
        }
    }

    /**
     * Lazily created, so components that never run "update_room_info" build no repository.
     */
    private RoomRepository2 roomRepository() {
        if (roomRepository == null) {
            roomRepository = new RoomRepository2();
        }
        return roomRepository;
    }

    /** The context to open a screen from (ActivityManager.screenHost). */
    private static Context host(CC cc) {
        return ActivityManager.getInstance().screenHost(cc.getContext());
    }

    /**
     * Screens and the room engine run on the main thread.
     */
    @Override
    public Boolean shouldActionRunOnMainThread(String actionName, CC cc) {
        // Returning null leaves the thread choice to CC's default; "a_init" is not listed here.
        if (TextUtils.equals(actionName, "a_start_act") || TextUtils.equals(actionName, "a_task")) {
            return true;
        }
        return null;
    }
}
