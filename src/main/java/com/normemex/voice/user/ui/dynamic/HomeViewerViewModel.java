/*
 * Passes a viewer-list page number straight to the repository's fetchViewers. How the results are
 * delivered is left to the repository.
 */
package com.normemex.voice.user.ui.dynamic;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.user.data.repository.TrueLoveRepository;

public class HomeViewerViewModel extends AbsViewModel<TrueLoveRepository> {

    public HomeViewerViewModel(Application application) {
        super(application);
    }

    public void loadViewers(int page) {
        mRepository.fetchViewers(page);
    }
}
