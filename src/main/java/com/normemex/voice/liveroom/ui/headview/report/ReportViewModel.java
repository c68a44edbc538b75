/*
 * Passes ReportActivity's upload and report calls unchanged to ReportRepository, whose results
 * return through LiveBus events rather than return values.
 */
package com.normemex.voice.liveroom.ui.headview.report;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;

public class ReportViewModel extends AbsViewModel<ReportRepository> {
    public ReportViewModel(Application application) {
        super(application);
    }

    public void uploadReportImage(String picPath) {
        mRepository.uploadPhoto2Server(picPath);
    }

    public void reportUser(int type, String reportUserId, String contactInformation, String imagePath, String content) {
        mRepository.reportUser(type, reportUserId, contactInformation, imagePath, content);
    }
}
