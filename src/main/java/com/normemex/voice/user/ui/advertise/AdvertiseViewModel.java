/*
 * Exposes the advertise repository to the UI: it forwards photo uploads, whose result is posted
 * under the caller's event key, and reads image and link URLs straight from repository fields.
 */
package com.normemex.voice.user.ui.advertise;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.user.data.repository.AdvertiseRepository;

/**
 * @Description：广告申请
 */
public class AdvertiseViewModel extends AbsViewModel<AdvertiseRepository> {

    /**
     * Each key is generated when this view model is built, so observers must read the keys from
     * this same instance.
     */
    public final String loadEventKey = IdGenerator.generateId();
    public final String dataEventKey = IdGenerator.generateId();
    public final String resultEventKey = IdGenerator.generateId();

    public AdvertiseViewModel(Application application) {
        super(application);
    }

    /**
     * 上传一张本地照片，结果以 eventKey 发送
     */
    public void uploadPhoto(String eventKey, String filePath) {
        mRepository.uploadPhoto(eventKey, filePath);
    }

    public String getImageUrl() {
        return mRepository.imageUrl;
    }

    public String getLinkUrl() {
        return mRepository.linkUrl;
    }
}
