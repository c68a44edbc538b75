/*
 * Offers one call that asks the RoomBackgroundFetcher repository held by AbsViewModel to fetch a
 * room's backgrounds by room id.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.app.Application;

import androidx.annotation.NonNull;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;

/**
 * 房间配置
 */
public class RoomBacngroundViewModel extends AbsViewModel<RoomBackgroundFetcher> {

    public RoomBacngroundViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * 获取房间背景
     * @param rid
     */
    public void fetchRoomBackground(int rid){
        mRepository.fetchRoomBackground(rid);
    }

}
