/*
 * Gives each view model a generated event key and forwards page and type requests to the notice
 * repository, together with that key, for observers to match results on.
 */
package com.normemex.voice.msg.ui;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.msg.data.notice.NoticeRepository;

public class NoticeListViewModel extends AbsViewModel<NoticeRepository> {


    public NoticeListViewModel(Application application) {
        super(application);
    }

    public String eventKey= IdGenerator.generateId();

    public void loadNotices(int page,int type) {
        mRepository.getNoticeList(page, eventKey,type);
    }
}
