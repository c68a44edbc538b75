package com.normemex.voice.user.dynamic;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.bk;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.utils.CommUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandIns;
import standin.backend.State;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the feed tests share: the stand-ins with the app's HTTP client pointed at them, users made on
 * the server and signed in as the app's current user, pages shown the way the app opens them, and
 * waiting for the app's requests and main-thread work.
 */
final class DynamicTestSupport {

    /** Activities opened by a test, destroyed at its end (static singletons outlive a test). */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private DynamicTestSupport() {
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
        // The bus keeps each key's last value; an earlier test's events must not reach this one.
        Field events = LiveBus.class.getDeclaredField("events");
        events.setAccessible(true);
        ((Map<?, ?>) events.get(LiveBus.getInstance())).clear();
        ShadowToast.reset();
        return standIns;
    }

    static void finish(StandIns standIns) {
        for (ActivityController<?> c : OPENED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        OPENED.clear();
        standIns.stopAll();
    }

    /** A user on the server (with a phone, as posting and commenting ask for). */
    static State.User addUser(StandIns standIns, String phone, String nickname) {
        State st = standIns.backend.state();
        synchronized (st) {
            State.User u = st.addUser(phone, null);
            u.nickname = nickname;
            return u;
        }
    }

    /** Makes u the app's signed-in user. */
    static UserEntity signIn(State.User u) {
        UserEntity entity = new UserEntity();
        entity.setUid(String.valueOf(u.uid));
        entity.setToken(u.token);
        entity.setNickname(u.nickname);
        entity.setPhone(u.phone);
        entity.setIs_perfect(1);
        AppContext.currentUser = entity;
        return entity;
    }

    static <A extends Activity> A open(Class<A> type, Intent intent) throws Exception {
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(c);
        settle();
        return c.get();
    }

    /** Shows a fragment in SubPageActivity, as SubPageActivity.startSubPageActivity does. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F showFragment(Class<F> type, Bundle args) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class);
        intent.putExtra(SubPageActivity.CLASSFRAMENT, type);
        intent.putExtra(SubPageActivity.ARGMENT_KEY, args);
        FragmentActivity activity = open(SubPageActivity.class, intent);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(com.normemex.voice.common.R.id.main);
        assertNotNull("no fragment shown", fragment);
        assertTrue(type.isInstance(fragment));
        return (F) fragment;
    }

    /** Runs the main looper until condition holds (requests run on other threads), 10 s at most. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            assertTrue("not in time: " + what, System.currentTimeMillis() < end);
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

    /** The next activity of the given class the app started (its intent). */
    static Intent nextStarted(Class<? extends Activity> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        waitFor("start of " + type.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Lays a list out so that its rows exist, and returns the row view at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** A small real PNG file to pick as a photo. */
    static File png(File dir, String name) throws Exception {
        File f = new File(dir, name);
        byte[] bytes = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }
}
