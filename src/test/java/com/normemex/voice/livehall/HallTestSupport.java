package com.normemex.voice.livehall;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.bk;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.utils.CommUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandIns;
import standin.backend.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the hall tests share: the stand-ins, the app set up as TomatoApp does for the hall, users
 * and rooms on the server, a signed-in user stored the app's way, and a host for hall fragments.
 */
final class HallTestSupport {

    private HallTestSupport() {
    }

    static StandIns start() throws Exception {
        StandIns standIns = StandIns.startAll();
        Application app = RuntimeEnvironment.getApplication();
        bk.a(app);
        CommUtils.init(app);
        AppContext.init(app);
        RetrofitClient.init(app, "https://api.example");
        return standIns;
    }

    /** Registers phone / password on the server and signs the user in as the app does after login. */
    static State.User login(StandIns standIns, String phone, String nickname) {
        State st = standIns.backend.state();
        State.User u;
        synchronized (st) {
            u = st.addUser(phone, "pwd123456");
            u.nickname = nickname;
            u.sex = "1";
        }
        UserEntity entity = new UserEntity();
        entity.setUid(String.valueOf(u.uid));
        entity.setToken(u.token);
        entity.setNickname(nickname);
        entity.setPhone(phone);
        entity.setHeadimage(u.headimage);
        AppContext.setCurrentUser(entity);
        return u;
    }

    /** Another user, logged in on the server (so online), of a sex ("1" man, "2" woman). */
    static State.User otherUser(StandIns standIns, String nickname, String sex) {
        State st = standIns.backend.state();
        synchronized (st) {
            State.User u = st.addUser("", null);
            u.nickname = nickname;
            u.sex = sex;
            return u;
        }
    }

    /** A live room of owner under a tag (1 交友 .. 4 游戏). */
    static State.Room liveRoom(StandIns standIns, State.User owner, String title, String tag) {
        State st = standIns.backend.state();
        synchronized (st) {
            State.Room room = st.newRoom(owner, tag, title);
            room.live = true;
            return room;
        }
    }

    /** Shows a fragment in an activity, as the main tabs do, and lets it start its requests. */
    static FragmentActivity host(Fragment fragment) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return activity;
    }

    /** Runs the main looper until condition holds (requests run on other threads), 15 s at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, null);
    }

    /** As waitFor; on failure the message tells what the screen under shown holds. */
    static void waitFor(Callable<Boolean> condition, View shown) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() >= end) {
                throw new AssertionError("condition not met in time" + (shown == null ? "" : "; shown: " + texts(shown)));
            }
            Thread.sleep(20);
        }
    }

    static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts of the shown TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    static boolean shows(View root, String text) {
        for (String t : texts(root)) if (t.contains(text)) return true;
        return false;
    }
}
