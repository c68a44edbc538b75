/*
 * Minimal view model for SubPageActivity that passes the Application to AbsViewModel with
 * DefaultViewModel as type argument.
 */
package com.normemex.voice.common.base;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.common.data.repository.DefaultViewModel;

public class SubPageViewModel extends AbsViewModel<DefaultViewModel> {

    public SubPageViewModel(Application application) {
        super(application);
    }
}
