/*
 * Defers one downloadCarPair call: the constructor stores the target and four strings, and run
 * passes them on in the same order.
 */
package com.normemex.voice.user;

/**
 * Runnable that forwards its owner and four string arguments to CarSyncThread.downloadCarPair
 * when run.
 */
public final class CarPairDownloadRunnable implements Runnable {

    public final AppResourceJobService.CarSyncThread owner;

    public final String firstArg;

    public final String secondArg;

    public final String thirdArg;

    public final String fourthArg;

    public CarPairDownloadRunnable(AppResourceJobService.CarSyncThread owner,
                                   String firstArg, String secondArg,
                                   String thirdArg, String fourthArg) {
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    @Override
    public final void run() {
        // Runs on whatever thread executes this Runnable, not necessarily the owner's thread.
        owner.downloadCarPair(firstArg, secondArg, thirdArg, fourthArg);
    }
}
