package com.normemex.voice.msg;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.bk;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.msg.third.txim.TxImManager;
import com.tencent.imsdk.TIMManager;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.StandIns;
import standin.backend.State;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the msg / friend tests share: the stand-ins (API server, IM store), the app's HTTP client
 * pointed at them, users made on the server and signed in as the app's current user.
 */
public final class MsgTestSupport {

    private static int lastUid;

    private MsgTestSupport() {
    }

    public static StandIns start() throws Exception {
        StandIns standIns = StandIns.startAll();
        Application app = RuntimeEnvironment.getApplication();
        // What TomatoApp.onCreate does for these jobs.
        bk.a(app);
        CommUtils.init(app);
        AppContext.init(app);
        RetrofitClient.init(app, "https://api.example");
        return standIns;
    }

    /** A new user on the server, as the app holds it after login (uid, token, nickname). */
    public static UserEntity newUser(StandIns standIns, String nickname) {
        State st = standIns.backend.state();
        State.User u;
        synchronized (st) {
            // Each test starts a fresh server (uids from 100001 again) while the IM store lives on
            // in the process, so uids already used by an earlier test are skipped.
            do {
                u = st.addUser("", null);
            } while (u.uid <= lastUid);
            lastUid = u.uid;
            u.nickname = nickname;
        }
        UserEntity entity = new UserEntity();
        entity.setUid(String.valueOf(u.uid));
        entity.setToken(u.token);
        entity.setNickname(nickname);
        return entity;
    }

    /** Makes user the app's current user and logs it into IM the app's way (sign fetched first). */
    public static void imLogin(final UserEntity user) throws Exception {
        AppContext.currentUser = user;
        TxImManager.getInstance().login();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.getUid().equals(TIMManager.getInstance().getLoginUser());
            }
        });
    }

    /** Runs the main looper until condition holds (requests run on other threads), 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets pending main-looper work and in-flight requests finish. */
    public static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
