/*
 * Declares Retrofit GET endpoints for the live room: leaving, taking and leaving a seat, the live
 * heartbeat, requesting to step down, mute feedback and the room token. Each method returns an
 * RxJava Observable of BaseResponse and sends its arguments as the query parameters named by
 * @Query. Most paths come from RoomApiPaths, which works because its fields are compile-time
 * constants.
 */
package com.normemex.voice.liveroom.data.api;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * applyDownMicAck and applyDownMicInfo build identical requests to applyDownMicPath with one rid
 * parameter. getRoomToken spells its path as a literal, so it does not follow edits to
 * RoomApiPaths.getRoomTokenPath.
 */
public interface RoomApiService {

    //退出房间
    @GET(RoomApiPaths.leaveRoomPath)
    Observable<BaseResponse> leaveRoom(@Query("rid") String rid);

    //--------------------------- 上 / 下麦接口----------------------------------
    // 上麦
    @GET(RoomApiPaths.upMicPath)
    Observable<BaseResponse> upMic(@Query("rid") int roomId, @Query("type") int type);

    // 直播上麦
    @GET(RoomApiPaths.liveMicPath)
    Observable<BaseResponse> liveMic(@Query("type") int type,
                            @Query("str") String micno, @Query("rid") int roomId, @Query("uid") int uid, @Query("location") String location, @Query("province") String province);


    // 下麦的消息
    @GET(RoomApiPaths.downMicPath)
    Observable<BaseResponse> downMic(@Query("rid") int roomId, @Query("type") int type);

    // 直播心跳
    @GET(RoomApiPaths.heartLiveMicPath)
    Observable<BaseResponse> heartLiveMic(@Query("str") String deviceId, @Query("rid") int roomId, @Query("uid") int uid);

    // 申请下麦
    @GET(RoomApiPaths.applyDownMicPath)
    Observable<BaseResponse<P2PMsgBodyEntity>> applyDownMicAck(@Query("rid") int roomId);

    // 申请下麦
    @GET(RoomApiPaths.applyDownMicPath)
    Observable<BaseResponse<P2PMsgBodyEntity>> applyDownMicInfo(@Query("rid") int roomId);


    // 反馈静音
    @GET(RoomApiPaths.responseMutePath)
    Observable<BaseResponse> responseMute(@Query("rid") int roomId, @Query("type") int type);

    //获取房间token
    @GET("/room/roomLive/getRoomToken")
    Observable<BaseResponse<RoomInfoEntity>> getRoomToken(@Query("rid") String roomId);

}
