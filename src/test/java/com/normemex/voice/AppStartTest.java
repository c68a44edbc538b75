package com.normemex.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.repository.AccountManager;
import com.normemex.voice.common.utils.AppConfigPrefs;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.ui.splash.SplashActivity;
import com.normemex.voice.ui.weiget.FanqieMainTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import standin.StandIns;
import standin.backend.State;

/** Jobs A1-A4: the app's start, the privacy consent and the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = StandIns.startAll();
        // a fresh install: the app's singletons outlive one test's Application
        AppConfigPrefs.getInstance().setAgreed(false);
        AppContext.isMuted = false;
        AccountManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        standIns.stopAll();
    }

    /** Waits (in real and Robolectric time) for the activity to start another one. */
    static Intent awaitNextActivity(Activity activity, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    @Test
    public void agreeingToPrivacyLeadsARegisteredUserToTheMainTabs() throws Exception {
        State.User user;
        synchronized (standIns.backend.state()) {
            user = standIns.backend.state().addUser("13800000001", "secret1");
            user.perfect = true;
        }
        UserEntity entity = new UserEntity();
        entity.setUid(String.valueOf(user.uid));
        entity.setToken(user.token);
        entity.setIs_perfect(1);
        AccountManager.getInstance().saveUser(entity);
        AppContext.currentUser = entity;

        ActivityController<SplashActivity> splashController = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = splashController.get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppConfigPrefs.getInstance().isMuted());

        Intent next = awaitNextActivity(splash, 5000);
        assertNotNull("the splash screen moves on", next);
        assertEquals(MainTabActivity2.class.getName(), next.getComponent().getClassName());
        synchronized (standIns.backend.state()) {
            assertFalse("the device was activated", standIns.backend.state().deviceChannels.isEmpty());
        }

        splashController.destroy();
        ActivityController<MainTabActivity2> mainController = Robolectric.buildActivity(MainTabActivity2.class, next).setup();
        MainTabActivity2 main = mainController.get();
        FanqieMainTabView tabs = main.findViewById(R.id.main_tab_view);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(0, tabs.getSelectItem());
        main.findViewById(R.id.tv_tab_mine).performClick();
        assertEquals(4, tabs.getSelectItem());
        mainController.destroy();
    }

    @Test
    public void refusingPrivacyClosesTheApp() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        View deny = ShadowDialog.getLatestDialog().findViewById(R.id.tv_deny);
        deny.performClick();
        assertFalse("the first refusal only warns", splash.isFinishing());
        deny.performClick();
        assertTrue(splash.isFinishing());
        assertFalse(AppConfigPrefs.getInstance().isMuted());
        assertNull(awaitNextActivity(splash, 1500));
        controller.destroy();
    }
}
