package com.normemex.voice.common;

import android.os.Looper;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.AppConfigPrefs;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandIns;
import standin.backend.State;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the common-part tests share: the stand-ins (the app's HTTP layer follows them through the
 * "voice.backend" setting), a signed-in user, and waiting for requests and main-thread work.
 */
final class CommonTestSupport {

    private CommonTestSupport() {
    }

    /**
     * Starts the stand-ins and clears what the app's singletons keep from an earlier test (the
     * Application, made by TomatoApp.onCreate, is new for every test; these are not).
     */
    static StandIns start() throws Exception {
        StandIns standIns = StandIns.startAll();
        AppContext.currentUser = null;
        AppContext.deviceId = null;
        AppConfigPrefs.getInstance().saveDeviceId("");
        AppConfigPrefs.getInstance().setGameList("");
        return standIns;
    }

    /** A user on the server, signed in as the app's current user. */
    static UserEntity signIn(StandIns standIns, String phone) {
        State st = standIns.backend.state();
        State.User u;
        synchronized (st) {
            u = st.addUser(phone, "secret");
            u.perfect = true;
        }
        UserEntity entity = new UserEntity();
        entity.setUid(String.valueOf(u.uid));
        entity.setToken(u.token);
        entity.setNickname(u.nickname);
        entity.setIs_perfect(1);
        AppContext.currentUser = entity;
        return entity;
    }

    /** Forgets the last values of bus keys an earlier test may have posted. */
    static void forget(Object... keys) {
        for (Object key : keys) {
            LiveBus.getInstance().remove(key);
        }
    }

    /** Runs the main looper until the condition holds (requests run on other threads), 10 s at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets pending main-looper work and in-flight requests finish. */
    static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
