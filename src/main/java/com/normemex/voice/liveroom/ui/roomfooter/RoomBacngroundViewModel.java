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
     * 选择背景
     * @param id
     */
    public void selectBackground(int id){
        // The result is delivered by the repository, not returned here.
        mRepository.fetchRoomBackground(id);
    }

}
