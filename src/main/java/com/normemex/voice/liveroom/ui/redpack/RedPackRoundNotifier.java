/*
 * Keeps the current welfare and true-love round numbers and tells registered listeners when a
 * delayed refresh fires. Each refresh call cancels that kind's pending RxTimer countdown and
 * starts a new one. The new countdown's callback stores the long it receives as the round and
 * passes it to every listener. The plain setters change a round without notifying anyone.
 */
package com.normemex.voice.liveroom.ui.redpack;

import com.normemex.voice.common.utils.RxTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private, so only code in the redpack package reaches this singleton.
 */
class RedPackRoundNotifier {
    private static final RedPackRoundNotifier instance = new RedPackRoundNotifier();

    static RedPackRoundNotifier getInstance() {
        return instance;
    }

    private final List<RedPackRoundListener> listeners = new ArrayList<>();
    private long welfareRound;
    private long trueLoveRound;
    private final RxTimer trueLoveLoader = new RxTimer();
    private final RxTimer welfareLoader = new RxTimer();

    private RedPackRoundNotifier() {
    }

    public long getWelfareRound() {
        return welfareRound;
    }

    public void setWelfareRound(long welfareRound) {
        this.welfareRound = welfareRound;
    }

    public long getTrueLoveRound() {
        return trueLoveRound;
    }

    public void setTrueLoveRound(long trueLoveRound) {
        this.trueLoveRound = trueLoveRound;
    }

    public void refreshTrueLove(long millisecond) {
        // Cancelling first means only the latest request fires: two calls 100 ms apart with 3000
        // ms each give one notification, 3000 ms after the second.
        trueLoveLoader.cancel();
        trueLoveLoader.startCountdown(millisecond, this::notifyTrueLove);
    }

    private void notifyTrueLove(long trueLoveRound) {
        this.trueLoveRound = trueLoveRound;
        // Callbacks must not add or remove listeners, since the ArrayList iterator would then
        // throw ConcurrentModificationException.
        for (RedPackRoundListener listener : listeners) {
            listener.onTrueLoveRound(this.trueLoveRound);
        }
    }

    public void refreshWelfare(long millisecond) {
        welfareLoader.cancel();
        welfareLoader.startCountdown(millisecond, this::notifyWelfare);
    }

    private void notifyWelfare(long welfareRound) {
        this.welfareRound = welfareRound;
        for (RedPackRoundListener listener : listeners) {
            listener.onWelfareRound(this.welfareRound);
        }
    }

    public void addListener(RedPackRoundListener listener) {
        // Null is skipped but duplicates are not, so a listener added twice is called twice per
        // round and needs two removeListener calls, as remove drops only the first match.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(RedPackRoundListener listener) {
        listeners.remove(listener);
    }

    public interface RedPackRoundListener {
        /**
         * 第几轮福利红包
         */
        void onWelfareRound(long round);

        /**
         * 第几轮真爱红包
         */
        void onTrueLoveRound(long round);
    }
}
