package com.normemex.voice.arch.mvvm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.event.LiveBus;

/**
 * Base of the fragments. The view is the layout of getLayoutResId; once it is made, the steps run
 * in this order: mViewModel (the fragment's ViewModel of the type argument T), getIntentData (the
 * arguments, may be null), initView, dataObserver. Each time the fragment becomes visible to the
 * user (resumed, not hidden, user-visible hint set) initImmersionBar runs, and the first time
 * also lazyLoad, where pages start their first request. notchScreenHeight is the height of the
 * status bar area.
 */
public abstract class AbsLifecycleFragment<T extends AbsViewModel> extends Fragment {

    protected T mViewModel;
    protected int notchScreenHeight;
    private View rootView;
    private boolean loaded;

    public abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to this fragment, not to its activity. It stays null when no
        // type argument is found.
        Class<T> viewModelClass = AbsViewModel.typeArgument(getClass(), AbsViewModel.class);
        if (viewModelClass != null) {
            mViewModel = new ViewModelProvider(this).get(viewModelClass);
        }
        notchScreenHeight = ImmersionBar.getStatusBarHeight(requireActivity());
        getIntentData(getArguments());
        initView(savedInstanceState);
        dataObserver();
    }

    protected void getIntentData(Bundle bundle) {
    }

    public void initView(Bundle savedInstanceState) {
    }

    protected void dataObserver() {
    }

    public void initImmersionBar() {
    }

    protected void lazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the common case of a fragment that is resumed while already shown.
        onVisibilityChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes that come before resume are picked up by onResume, so only a resumed
        // fragment reacts here.
        if (isResumed()) {
            onVisibilityChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide through a transaction reach here, not through onResume.
        if (isResumed()) {
            onVisibilityChanged();
        }
    }

    private void onVisibilityChanged() {
        // rootView is null before onCreateView and after onDestroyView, so nothing runs without a
        // view.
        if (rootView == null || !getUserVisibleHint() || isHidden()) {
            return;
        }
        // Runs on every visibility change, not only the first, since another page may have changed
        // the bar.
        initImmersionBar();
        // loaded is reset in onDestroyView, so lazyLoad runs once per view and runs again after
        // the view is made anew.
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        loaded = false;
    }

    public View getRootView() {
        return rootView;
    }

    public <V extends View> V getViewById(int id) {
        // Needs a view: before onCreateView or after onDestroyView rootView is null and this
        // throws NullPointerException.
        return rootView.findViewById(id);
    }

    public void finishActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** The LiveBus event of eventKey, observed by the page. */
    protected <E> MutableLiveData<E> registerSubscriber(Object eventKey, Class<E> type) {
        return LiveBus.getInstance().subscribe(eventKey, type);
    }
}
