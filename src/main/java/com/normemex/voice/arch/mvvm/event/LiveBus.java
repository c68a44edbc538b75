package com.normemex.voice.arch.mvvm.event;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's event bus: one MutableLiveData per event key, made on first use. A key with a tag is
 * its own event (key and tag joined). Posting sets the value on the main thread, at once when
 * called there, else in order through the main looper. An observer receives the values posted after
 * it subscribed (a login page that closes on "phone_act_finish" must not close again when opened
 * later); getValue() still reads the last value, until the key is removed.
 */
public final class LiveBus {

    private static final LiveBus INSTANCE = new LiveBus();

    private final ConcurrentHashMap<Object, MutableLiveData<Object>> events = new ConcurrentHashMap<>();
    /** Stands for the null key, which the map cannot hold. */
    private static final Object NULL_KEY = new Object();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LiveBus() {
    }

    public static LiveBus getInstance() {
        return INSTANCE;
    }

    public static LiveBus getDefault() {
        return INSTANCE;
    }

    /** Nothing to set up: the bus needs only the main looper, which every process has. */
    public void config(Application application) {
    }

    /**
     * type only fixes T for the caller and is never checked against posted values. A value of
     * another type fails at the observer's cast.
     */
    public <T> MutableLiveData<T> subscribe(Object eventKey, Class<T> type) {
        return liveData(eventKey);
    }

    public <T> MutableLiveData<T> getEvent(Object eventKey, Class<T> type) {
        return liveData(eventKey);
    }

    public <T> MutableLiveData<T> getEvent2(Object eventKey, Class<T> type) {
        return liveData(eventKey);
    }

    public <T> MutableLiveData<T> getLiveData(Object eventKey, Class<T> type) {
        return liveData(eventKey);
    }

    public void post(Object eventKey, Object value) {
        setValue(eventKey, value);
    }

    /**
     * A tagged post goes to a separate key: key "login" with tag "ok" becomes the String
     * "login@ok". A null tag posts to the plain key. To observe a tagged event, subscribe with
     * that joined string.
     */
    public void post(Object eventKey, String tag, Object value) {
        setValue(mergeKey(eventKey, tag), value);
    }

    public <T> void post2(Object eventKey, T value) {
        setValue(eventKey, value);
    }

    public void post3(Object eventKey, Object value) {
        setValue(eventKey, value);
    }

    public void post4(Object eventKey, String tag, Object value) {
        setValue(mergeKey(eventKey, tag), value);
    }

    public void postEvent(Object eventKey, Object value) {
        setValue(eventKey, value);
    }

    public void postWithTag(Object eventKey, String tag, Object value) {
        setValue(mergeKey(eventKey, tag), value);
    }

    /** The app runs in one process here, so this reaches the same observers as post. */
    public void postAcrossProcess(Object eventKey, Object value) {
        setValue(eventKey, value);
    }

    /** Forgets the key and its last value; later subscribers start without a value. */
    public void remove(Object eventKey) {
        // A LiveData already handed out keeps its observers but gets no further posts. The next
        // use of the key makes a new one.
        events.remove(eventKey == null ? NULL_KEY : eventKey);
    }

    @SuppressWarnings("unchecked")
    private <T> MutableLiveData<T> liveData(Object eventKey) {
        if (eventKey == null) {
            eventKey = NULL_KEY;
        }
        // get() comes first so a lookup does not build a LiveData each time. putIfAbsent settles a
        // race between two threads creating the same key, so both get the instance that is in the
        // map.
        MutableLiveData<Object> liveData = events.get(eventKey);
        if (liveData == null) {
            MutableLiveData<Object> created = new EventLiveData<>();
            liveData = events.putIfAbsent(eventKey, created);
            if (liveData == null) {
                liveData = created;
            }
        }
        return (MutableLiveData<T>) liveData;
    }

    private static Object mergeKey(Object eventKey, String tag) {
        // A non-String key with a tag becomes its toString() joined with the tag.
        return tag == null ? eventKey : eventKey + "@" + tag;
    }

    private void setValue(final Object eventKey, final Object value) {
        // LiveData.setValue must run on the main thread. There the value is delivered before post
        // returns. Elsewhere it is queued, so it arrives later and posts keep their order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData(eventKey).setValue(value);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The key is looked up when the message runs, so a remove() in between sends
                    // the value to a new LiveData.
                    liveData(eventKey).setValue(value);
                }
            });
        }
    }

    /** Delivers to each observer only the values set after it subscribed. */
    static final class EventLiveData<T> extends MutableLiveData<T> {
        /**
         * Counts setValue calls; 0 until the first post.
         */
        private int version;
        private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

        @Override
        public void setValue(T value) {
            // Counted before super.setValue, which delivers at once, so each Since already sees
            // the new version during that delivery.
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            // LiveData replays its last value to a newly active observer. The wrapper records the
            // current version so that replay is dropped.
            super.observe(owner, wrap(observer));
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            super.observeForever(wrap(observer));
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            // Callers pass their own observer, but LiveData holds the wrapper, so the map leads
            // from one to the other.
            Observer<T> wrapper = wrappers.remove(observer);
            // A Since itself can arrive here: LiveData removes the registered wrapper by itself
            // when the owner is destroyed. Its map entry is then dropped by value.
            if (wrapper == null && observer instanceof Since) {
                wrappers.values().remove(observer);
            }
            super.removeObserver(wrapper != null ? wrapper : observer);
        }

        private Observer<T> wrap(Observer<? super T> observer) {
            Observer<T> wrapper = new Since<>(this, version, observer);
            wrappers.put(observer, wrapper);
            return wrapper;
        }
    }

    private static final class Since<T> implements Observer<T> {
        private final EventLiveData<T> liveData;
        private final int version;
        private final Observer<? super T> observer;

        Since(EventLiveData<T> liveData, int version, Observer<? super T> observer) {
            this.liveData = liveData;
            this.version = version;
            this.observer = observer;
        }

        @Override
        public void onChanged(T value) {
            // Example: an observer that subscribed at version 3 drops the replayed value (still
            // version 3) and receives the next post (version 4).
            if (liveData.version > version) observer.onChanged(value);
        }
    }
}
