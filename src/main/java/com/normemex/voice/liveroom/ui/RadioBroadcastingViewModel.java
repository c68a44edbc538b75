/*
 * Hands a new live title and address to RoomRepository.updateLiveTitle; no result comes back
 * through this class.
 */
package com.normemex.voice.liveroom.ui;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.remote.RoomRepository;

public class RadioBroadcastingViewModel extends AbsViewModel<RoomRepository> {

    private MutableLiveData<RoomInfoEntity> roomInfo;

    public RadioBroadcastingViewModel(Application application) {
        super(application);
    }

    public void updateLiveTitle(String title, String address) {
        mRepository.updateLiveTitle(title, address);
    }
}
