/*
 * Turns RxJava timer and interval streams into plain callbacks delivered on the Android main
 * thread: a one-shot delay, a per-second countdown and repeating ticks. Every start stores its
 * subscription in disposable as soon as it subscribes, and the repeating starts also keep theirs
 * in periodic so that starting another one disposes the one before. One-shot and countdown streams
 * dispose themselves on completion, while repeating streams end only through disposal.
 */
package com.normemex.voice.common.utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Holds one Disposable. Each start overwrites it, so cancel() stops only the most recently started
 * timer. A periodic start first stops the periodic timer started before it.
 */
public class RxTimer {
    /**
     * Subscription of the most recent start of any kind; the only one cancel() disposes.
     */
    private Disposable disposable;
    /**
     * Subscription of the most recent repeating start, kept apart so a later repeating start can
     * stop it even after a one-shot start has replaced disposable.
     */
    private Disposable periodic;

    /**
     * 延时执行
     */
    public void postDelayed(long delayMillis, final TimerCallback callback) {
        // Observable.timer emits a single 0 after the delay and completes, so the callback runs
        // once with 0.
        Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    private Disposable self;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = self = d;
                    }

                    @Override
                    public void onNext(Long l) {
                        if (callback != null) {
                            callback.action(l);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Disposes whatever disposable holds now, which may be a timer started
                        // after this one.
                        cancel();
                    }

                    @Override
                    public void onComplete() {
                        // Disposes its own subscription rather than the shared field, so a timer
                        // started meanwhile keeps running.
                        self.dispose();
                    }
                });
    }

    /**
     * 立即开始倒计时
     */
    public void startCountdown(long time, final TimerCallback callback) {
        // Zero delay means the first value, equal to time, arrives at once.
        countdownTicks(0, time, callback);
    }

    /**
     * 任务倒计时
     */
    public void countdownTicks(long delay, final long time, final TimerCallback callback) {
        // delay is in seconds here, unlike the millisecond methods. take(time) limits the stream
        // to time ticks and map turns tick index i into time - i, so time = 3 delivers 3, 2, 1 one
        // second apart and never 0; time = 0 completes with no tick.
        Observable.interval(delay, 1, TimeUnit.SECONDS)
                .take(time)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return time - aLong;
                    }

                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Long>() {
                    private Disposable self;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = self = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // callback is called without a null check, so it must not be null.
                        callback.action(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        self.dispose();
                    }
                });
    }

    /**
     * 轮询
     */
    public void startPeriodic(long periodMillis, final TimerCallback callback) {
        // Runs until cancel() or the next periodic start; the first tick comes after one period.
        Observable.interval(periodMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing the earlier repeating subscription keeps one repeating timer
                        // per instance; onError does nothing, so ticks stop silently on failure.
                        if (periodic != null) periodic.dispose();
                        disposable = periodic = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (callback != null) {
                            // aLong counts ticks from 0.
                            callback.action(aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 轮询
     */
    public void startPeriodicDelayed(long delayMillis, long periodMillis, final TimerCallback callback) {
        // The first tick comes after delayMillis and later ones every periodMillis, e.g. 500 and
        // 1000 give ticks 0, 1, 2 at 0.5 s, 1.5 s and 2.5 s.
        Observable.interval(delayMillis, periodMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (periodic != null) periodic.dispose();
                        disposable = periodic = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (callback != null) {
                            callback.action(aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * number is the tick index for the delayed and repeating methods and the remaining seconds for
     * the countdown methods.
     */
    public interface TimerCallback {
        void action(long number);
    }

    /**
     * Same as startPeriodicDelayed with an int delay widened to long; period is in milliseconds
     * and this too replaces any earlier repeating timer.
     */
    public void startPeriodicDelayedInt(int initialDelayMillis, long period, final TimerCallback callback) {
        Observable.interval(initialDelayMillis, period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (periodic != null) periodic.dispose();
                        disposable = periodic = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (callback != null) {
                            callback.action(aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
