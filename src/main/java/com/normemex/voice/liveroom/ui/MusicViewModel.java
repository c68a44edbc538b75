/*
 * Passes music listing, search and report requests on to MusicRepository, each with one of three
 * ids that IdGenerator produces when the instance is created. Observers must read those key fields
 * from the same instance that issued the request.
 */
package com.normemex.voice.liveroom.ui;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.liveroom.data.remote.MusicRepository;

public class MusicViewModel extends AbsViewModel<MusicRepository> {
    public final String listKey = IdGenerator.generateId();
    public final String playKey = IdGenerator.generateId();
    public final String uploadKey = IdGenerator.generateId();

    public MusicViewModel(Application application) {
        super(application);
    }

    /**
     * fetchOnlineMusic and searchMusic both post to playKey; listKey is never written here.
     */
    public void fetchOnlineMusic(boolean isRefresh) {
        mRepository.fetchOnlineMusic(playKey, isRefresh);
    }

    public void searchMusic(boolean refresh, String keyword) {
        mRepository.searchMusic(playKey, keyword, refresh);
    }

    /**
     * Report requests are tagged with uploadKey, which no other method here uses.
     */
    public void reportMusic(int type, String userQq, String reason, String musicId) {
        mRepository.reportMusic(uploadKey, type, userQq, reason, musicId);
    }

}
