package com.normemex.voice.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.bk;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.utils.CommUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandIns;
import standin.backend.State;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the user-module tests share: the stand-ins with the app's HTTP client pointed at them, users
 * made on the server, and waiting for the app's requests and main-thread work.
 */
final class UserTestSupport {

    private UserTestSupport() {
    }

    static StandIns start() throws Exception {
        StandIns standIns = StandIns.startAll();
        Application app = RuntimeEnvironment.getApplication();
        bk.a(app);
        CommUtils.init(app);
        AppContext.appContext = app;
        AppContext.application = app;
        AppContext.currentUser = null;
        AppContext.appState = 0;
        RetrofitClient.init(app, "https://api.example/");
        // The bus keeps the last value of a key; page-closing events of an earlier test must not
        // close this test's pages.
        LiveBus.getInstance().remove("phone_act_finish");
        return standIns;
    }

    /** A user on the server, signed in as the app's current user (uid, token, phone, nickname). */
    static UserEntity signIn(StandIns standIns, String phone, String nickname) {
        State st = standIns.backend.state();
        State.User u;
        synchronized (st) {
            u = st.addUser(phone, null);
            u.nickname = nickname;
            if (phone != null && !phone.isEmpty()) {
                st.usersByPhone.put(phone, u);
            }
        }
        UserEntity entity = new UserEntity();
        entity.setUid(String.valueOf(u.uid));
        entity.setToken(u.token);
        entity.setNickname(nickname);
        entity.setPhone(phone);
        AppContext.currentUser = entity;
        return entity;
    }

    /**
     * Runs the main looper until condition holds (requests run on other threads), 10 s at most; the
     * looper's clock moves on with the wait, so delayed messages come due.
     */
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

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the next activity the app starts and returns its intent. */
    static Intent nextStarted(final Class<? extends Activity> type) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Starts a SubPageActivity from the intent the app built and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F showSubPage(Intent intent, Class<F> type) throws Exception {
        final FragmentActivity activity = Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
        settle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(
                com.normemex.voice.common.R.id.main);
        assertNotNull("no fragment shown", fragment);
        assertTrue(type.isInstance(fragment));
        return (F) fragment;
    }
}
