package com.normemex.voice.arch.mvvm.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the repositories: keeps the subscriptions of its requests so the owning ViewModel can
 * cancel them all when it is cleared.
 */
public class BaseRepository {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /** Cancels the pending requests; the repository can still make new ones. */
    public void unDisposable() {
        // clear() disposes the current subscriptions but keeps the container usable. After
        // dispose() every later add would be disposed at once.
        compositeDisposable.clear();
    }

    /** Frees what the repository holds: its pending requests. */
    public void release() {
        unDisposable();
    }
}
