package com.normemex.voice.arch.mvvm.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/**
 * Activity with a ViewModel: mViewModel is the activity's ViewModel of the class given as type
 * argument (T), made before the BaseActivity steps run; dataObserver, where the page subscribes
 * to its events, runs after initViews.
 */
public abstract class AbsLifecycleActivity<T extends AbsViewModel> extends BaseActivity {

    protected T mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resolved before super.onCreate so mViewModel is already set when initBundleData and
        // initViews run. With no matching type argument the class is null and mViewModel stays
        // null.
        Class<T> viewModelClass = AbsViewModel.typeArgument(getClass(), AbsViewModel.class);
        if (viewModelClass != null) {
            mViewModel = new ViewModelProvider(this).get(viewModelClass);
        }
        super.onCreate(savedInstanceState);
        // Runs after initViews, so the views are there when the observers fire.
        dataObserver();
    }

    protected void dataObserver() {
    }
}
