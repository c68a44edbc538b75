package com.normemex.voice.liveroom.ui;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.liveroom.data.remote.MusicRepository;

/**
 * Each key is a fresh id per ViewModel instance, so observers on different instances do not share
 * results.
 */
public class MusicViewModel extends AbsViewModel<MusicRepository> {
    public final String listKey = IdGenerator.generateId();
    public final String playKey = IdGenerator.generateId();
    public final String uploadKey = IdGenerator.generateId();

    public MusicViewModel(Application application) {
        super(application);
    }

    /**
     * Both fetch methods post to playKey; listKey is never written here.
     */
    public void setPlayEnabled(boolean playerEnable) {
        mRepository.fetchOnlineMusic(playKey, playerEnable);
    }

    public void setPlayingMusic(boolean refresh, String musicType) {
        mRepository.fetchMusicList(playKey, musicType, refresh);
    }

    public void uploadMusic(int musicType, String musicFrom, String musicTitle, String musicPath) {
        mRepository.submitMusicRequest(uploadKey, musicType, musicFrom, musicTitle, musicPath);
    }

}
