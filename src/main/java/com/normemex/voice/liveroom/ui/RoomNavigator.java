/*
 * Static entry points that open room-related screens. Each one builds an Intent through the target
 * activity's factory method and passes it, with the caller's context, to CommUtils.a. Every
 * string-id entry funnels through openRoom(Context, String), so changing how an id becomes a
 * RoomInfoEntity changes all of them.
 */
package com.normemex.voice.liveroom.ui;

import android.content.Context;

import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.headview.report.ReportActivity;
import com.normemex.voice.liveroom.ui.music.MusicActivity;
import com.normemex.voice.liveroom.ui.music.UploadMusicActivity;
import com.normemex.voice.liveroom.ui.truelove.CharmRankingActivity;
import com.normemex.voice.liveroom.ui.truelove.IntimacyRankingActivity;

import java.util.ArrayList;

public class RoomNavigator {

    public static void openRoom(Context context, RoomInfoEntity roomInfo){
        CommUtils.a(context, RoomActivity.getStartIntent(context, roomInfo));
    }

    /** 只有房间号时进房，房间页按房间号取房间信息 */
    public static void openRoom(Context context, String rid) {
        RoomInfoEntity roomInfo = new RoomInfoEntity();
        // The id must parse as a decimal int: "1024" gives rid 1024. A null or "abc" throws
        // NumberFormatException before any Intent is built.
        roomInfo.setRid(Integer.parseInt(rid));
        openRoom(context, roomInfo);
    }

    /**
     * enterRoom, navigateToRoom and open are plain aliases of openRoom with a string id.
     */
    public static void enterRoom(Context context, String rid) {
        openRoom(context, rid);
    }

    public static void navigateToRoom(Context context, String rid) {
        openRoom(context, rid);
    }

    public static void open(Context context, String rid) {
        openRoom(context, rid);
    }

    /**
     * selectPos is passed on without any bounds check against roomInfos.
     */
    public static void openRoomFromList(Context context, ArrayList<RoomInfoEntity> roomInfos, int selectPos) {
        CommUtils.a(context, RoomActivity.getStartIntent(context, roomInfos, selectPos));
    }

    public static void openMusic(Context context) {
        CommUtils.a(context, MusicActivity.newInstance(context));
    }

    public static void openUploadMusic(Context context, MusicEntity music) {
        CommUtils.a(context, UploadMusicActivity.newInstance(context, music));
    }

    public static void openReport(Context context, String uid) {
        CommUtils.a(context, ReportActivity.newInstance(context, uid));
    }

    public static void openCharmRanking(Context context, String token) {
        CommUtils.a(context, CharmRankingActivity.newInstance(context, token));
    }

    public static void openIntimacyRanking(Context context, String token) {
        CommUtils.a(context, IntimacyRankingActivity.newInstance(context, token));
    }

    public static void openChatMessages(Context context) {
        CommUtils.a(context, ChatMsgActivity.newInstance(context));
    }
}
