/*
 * Loads follow lists through the FollowRepository given to AbsViewModel. getTabKey returns the
 * static FollowRepository.followListKey, which is the same for every type and page, so one
 * observer receives all follow-list results.
 */
package com.normemex.voice.livehall.ui.vm;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.livehall.data.remote.FollowRepository;

/**
 * 关注模型
 */
public class MyFollowViewModel extends AbsViewModel<FollowRepository> {

    public MyFollowViewModel(Application application) {
        super(application);
    }

    /**
     * 加载关注列表
     */
    public void loadFollowList(int type, int page, int pageSize) {
        mRepository.loadFollowList(type, page, pageSize);
    }

    /**
     * 返回用于订阅观察的事件键
     */
    public String getTabKey() {
        return FollowRepository.followListKey;
    }
}
