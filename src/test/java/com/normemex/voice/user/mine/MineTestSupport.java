package com.normemex.voice.user.mine;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.bk;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.utils.CommUtils;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandIns;
import standin.backend.State;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the mine-tab tests share: the stand-ins with the app's HTTP client pointed at them, users
 * made on the server and signed in as the app's current user, waiting for requests and the main
 * looper, and finding a text on screen.
 */
final class MineTestSupport {

    private MineTestSupport() {
    }

    static StandIns start() throws Exception {
        StandIns standIns = StandIns.startAll();
        Application app = RuntimeEnvironment.getApplication();
        bk.a(app);
        CommUtils.init(app);
        AppContext.appContext = app;
        AppContext.application = app;
        AppContext.currentUser = null;
        RetrofitClient.init(app, "https://api.example/");
        return standIns;
    }

    /** A user on the server with a diamond balance, signed in as the app's current user. */
    static State.User signIn(StandIns standIns, String nickname, long money) {
        State.User u = newUser(standIns, nickname, money);
        signIn(u);
        return u;
    }

    static State.User newUser(StandIns standIns, String nickname, long money) {
        State st = standIns.backend.state();
        synchronized (st) {
            State.User u = st.addUser("", null);
            u.nickname = nickname;
            u.money = money;
            return u;
        }
    }

    /** The server user as the app holds it after login. */
    static UserEntity signIn(State.User u) {
        UserEntity entity = new UserEntity();
        entity.setUid(String.valueOf(u.uid));
        entity.setToken(u.token);
        entity.setNickname(u.nickname);
        entity.setPhone("13800000000");
        entity.setMoney(String.valueOf(u.money));
        entity.setTokencoin(String.valueOf(u.tokencoin));
        AppContext.currentUser = entity;
        return entity;
    }

    /** Runs the main looper (its clock moving on with the wait) until condition holds, 15 s at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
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
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Whether a TextView under root shows text (whole text). */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A GET to the backend stand-in as the user (what another client of the server would do). */
    static JsonObject api(StandIns standIns, State.User who, String pathAndQuery) throws Exception {
        String sep = pathAndQuery.contains("?") ? "&" : "?";
        URLConnection c = new URL(standIns.backend.baseUrl() + pathAndQuery + sep + "token=" + who.token).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static <T> T locked(State st, Callable<T> read) throws Exception {
        synchronized (st) {
            return read.call();
        }
    }
}
