/*
 * Forwards room searches and requests for more recommendations to RoomRepository, tagged with
 * RoomRepository.searchKey and recommendAnchorKey. Both keys are static, so every SearchViewModel
 * instance delivers results under the same two keys.
 */
package com.normemex.voice.livehall.ui.vm;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.livehall.data.remote.RoomRepository;

/**
 * 查询模型
 */
public class SearchViewModel extends AbsViewModel<RoomRepository> {

    public SearchViewModel(Application application) {
        super(application);
    }

    public void searchRoom(String keyword, int type, int page) {
        mRepository.searchRoom(keyword, type, page, RoomRepository.searchKey);
    }

    public void loadMoreRecommend() {
        mRepository.loadMoreRecommend(RoomRepository.recommendAnchorKey);
    }

}
