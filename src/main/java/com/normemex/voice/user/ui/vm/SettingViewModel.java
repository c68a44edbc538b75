/*
 * Sends settings and account requests to UserApiRepository and tags each with a key generated for
 * each ViewModel instance. The toggle setters each send a one-entry map through updateUserByMap.
 * downloadApk reports through the listener it is given instead of a key.
 */
package com.normemex.voice.user.ui.vm;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.user.data.repository.UserApiRepository;
import com.normemex.voice.user.profile.download.DownloadTask;

import java.util.HashMap;

public class SettingViewModel extends AbsViewModel<UserApiRepository> {
    /**
     * Keys are generated in declaration order. stealthKey copies settingValueKey and settingKeyI
     * copies updateSettingKey, so each pair shares one value. Moving an alias above its source
     * would leave it null. Observers must match the field that each method actually passes. For
     * example, logout passes clearBlacklistTag and fetchCustomerService passes historyKey.
     */
    public String
            clearBlacklistTag = IdGenerator.generateId(),
            clearMessageTag = IdGenerator.generateId(),
            trackRoomKey = IdGenerator.generateId(),
            uidKey = IdGenerator.generateId(),
            notDisturbKey = IdGenerator.generateId(),
            slideKey = IdGenerator.generateId(),
            settingValueKey = IdGenerator.generateId(), stealthKey = settingValueKey,
            historyKey = IdGenerator.generateId(),
            updateSettingKey = IdGenerator.generateId(), settingKeyI = updateSettingKey;

    public SettingViewModel(@NonNull Application application) {
        super(application);
    }

    public void logout() {
        mRepository.logout(clearBlacklistTag);
    }

    public void loadAppInfo() {
        mRepository.loadAppInfo(clearMessageTag);
    }

    public void downloadApk(String url, Context context, DownloadTask.DownloadListener2 listener2) {
        mRepository.downloadApk(url, context, listener2);
    }

    public void setTrackRoom(String status) {
        // The status string is sent unchanged under istrackroom. setNotDisturb and setSlide follow
        // the same pattern, each with its own field name and key.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("istrackroom", status);
        mRepository.updateUserByMap(trackRoomKey, paramMap);
    }

    public void setNotDisturb(String status) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("isnotdisturb", status);
        mRepository.updateUserByMap(notDisturbKey, paramMap);
    }

    public void setSlide(String status) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("isslide", status);
        mRepository.updateUserByMap(slideKey, paramMap);
    }

    public void setStealth(int isStealth) {
        mRepository.setStealth(settingValueKey, isStealth);
    }

    public void fetchUserInfo() {
        // The uid is read when the call is made. If getCurrentUser() returns null, this throws
        // NullPointerException.
        mRepository.fetchUser(AppContext.getCurrentUser().getUid(), uidKey);
    }

    public void fetchCustomerService() {
        mRepository.fetchCustomerService(historyKey);
    }

    public void submitFeedback(String userQq, String content) {
        mRepository.submitFeedback(updateSettingKey, userQq, content);
    }
}
