/*
 * Routes component calls addressed to "cp_friend". The call's action name picks a group
 * ("a_start_act" or "a_task"), and its "kpm" parameter picks the operation inside that group. The
 * operation either opens RecordVoiceActivity with an upload-result string or drives playback
 * through the FriendSoundManager singleton. onCall returns false on every path.
 */
package com.normemex.voice.friend;

import android.content.Intent;
import android.text.TextUtils;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.IComponent;
import com.billy.cc.core.component.IMainThread;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.friend.ui.FriendSoundManager;
import com.normemex.voice.friend.ui.RecordVoiceActivity;

public class FriendComponent implements IComponent, IMainThread {

    @Override
    public String getName() {
        LogUtil.error("cp_friend");
        return "cp_friend";
    }

    @Override
    public boolean onCall(CC cc) {
        LogUtil.error("call id = " + cc.getCallId()
                + " - act name = " + cc.getActionName() +
                "cp name = " + cc.getComponentName());
        // The names are crossed: actName holds the "kpm" parameter and kpm holds the action name.
        // The switch tests the action name and the if-chains test the parameter. A null action
        // name makes the String switch throw NullPointerException.
        String actName = cc.getParamItem("kpm");
        String kpm = cc.getActionName();
        // An unknown action name or parameter falls through without doing anything.
        switch (kpm) {
            case "a_start_act":
                if (TextUtils.equals(actName, "go_record_voice")) {
                    startRecordVoice(cc);
                }
                break;
            case "a_task":
                if (TextUtils.equals(actName, "play_voice")) {
                    playVoice(cc);
                } else if (TextUtils.equals(actName, "close_voice")) {
                    closeVoice(cc);
                } else if (TextUtils.equals(actName, "pause_voice")) {
                    pauseVoice(cc);
                } else if (TextUtils.equals(actName, "re_play_voice")) {
                    rePlayVoice(cc);
                }
                break;
        }

        return false;
    }

    private void startRecordVoice(CC cc) {
        Intent intent = new Intent(cc.getContext(), RecordVoiceActivity.class);
        // A non-String parameter would throw ClassCastException; an absent one is passed on as a
        // null extra.
        intent.putExtra("arg_upload_result", (String) cc.getParamItem("key_upload_result"));
        CommUtils.startActivity(cc.getContext(), intent);
    }

    private void playVoice(CC cc) {
        FriendSoundManager.getInstance().playAudio(
                (String) cc.getParamItem("key_play_event"),
                (String) cc.getParamItem("key_play_url"));
    }

    private void closeVoice(CC cc) {
        // A null or empty event stops all playback; otherwise only that event's playback is told
        // it has finished.
        String event = (String) cc.getParamItem("key_play_event");
        if (TextUtils.isEmpty(event)) {
            FriendSoundManager.getInstance().stopPlaying();
        } else {
            FriendSoundManager.getInstance().notifyPlayFinished(event);
        }
    }

    private void pauseVoice(CC cc) {
        // TODO: pause voice
    }

    private void rePlayVoice(CC cc) {
        // TODO: replay voice
    }

    @Override
    public Boolean shouldActionRunOnMainThread(String actionName, CC cc) {
        return null;
    }
}
