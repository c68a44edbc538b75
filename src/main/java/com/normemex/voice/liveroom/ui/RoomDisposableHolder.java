/*
 * Holds one private RxJava CompositeDisposable field, uninitialised here.
 */
package com.normemex.voice.liveroom.ui;

public class RoomDisposableHolder {

    private io.reactivex.disposables.CompositeDisposable disposables;

}
