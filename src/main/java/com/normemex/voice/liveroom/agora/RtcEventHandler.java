package com.normemex.voice.liveroom.agora;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 一次切换角色的回调（AgoraManager.setClientRoleWithCallback）：角色真的变了回调
 * onClientRoleChanged，没有变化（调用失败或本来就是该角色）回调onCallResult，两者只会有一个。
 */
public abstract class RtcEventHandler extends IRtcEngineEventHandler {

    /**
     * @param code setClientRole的返回值，小于0为失败
     */
    public void onCallResult(int code) {
    }
}
