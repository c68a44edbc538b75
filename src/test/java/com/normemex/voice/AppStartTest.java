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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.repository.AccountManager;
import com.normemex.voice.common.utils.AppConfigPrefs;
import com.normemex.voice.livehall.ui.fragment.HallHomeFragment;
import com.normemex.voice.livehall.ui.fragment.HallPartyFragment;
import com.normemex.voice.msg.ui.MessageHomeFragment;
import com.normemex.voice.user.ui.mine.MineFragment2;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.ui.splash.SplashActivity;
import com.normemex.voice.ui.weiget.FanqieMainTabView;
import com.normemex.voice.user.ui.activity.WebViewActivity;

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
    public void theMainTabsHoldEachPartsPage() throws Exception {
        State.User user;
        synchronized (standIns.backend.state()) {
            user = standIns.backend.state().addUser("13800000002", "secret2");
            user.nickname = "小周";
            user.perfect = true;
        }
        UserEntity entity = new UserEntity();
        entity.setUid(String.valueOf(user.uid));
        entity.setNickname(user.nickname);
        entity.setToken(user.token);
        entity.setIs_perfect(1);
        AccountManager.getInstance().saveUser(entity);
        AppContext.currentUser = entity;

        ActivityController<MainTabActivity2> controller = Robolectric.buildActivity(MainTabActivity2.class).setup();
        MainTabActivity2 main = controller.get();
        assertTrue(shownTab(main) instanceof HallHomeFragment);
        main.findViewById(R.id.cl_room).performClick();
        assertTrue(shownTab(main) instanceof HallPartyFragment);
        main.findViewById(R.id.tv_tab_msg).performClick();
        assertTrue(shownTab(main) instanceof MessageHomeFragment);
        main.findViewById(R.id.tv_tab_mine).performClick();
        Fragment mine = shownTab(main);
        assertTrue(mine instanceof MineFragment2);
        boolean named = false;
        for (int i = 0; i < 50 && !named; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            named = shows(mine.getView(), "小周");
        }
        assertTrue("the mine tab shows the user", named);
        controller.destroy();
    }

    private static Fragment shownTab(MainTabActivity2 main) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_container && !fragment.isHidden()) return fragment;
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A3: an ad the server holds shows on the splash and counts down; a tap opens its page, back from it come the main tabs. */
    @Test
    public void theOpenScreenAdCountsDownAndATapOpensItsPage() throws Exception {
        State st = standIns.backend.state();
        UserEntity entity = new UserEntity();
        synchronized (st) {
            State.User user = st.addUser("13800000003", "secret3");
            user.perfect = true;
            entity.setUid(String.valueOf(user.uid));
            entity.setToken(user.token);
            java.util.Map<String, Object> ad = new java.util.HashMap<>();
            ad.put("ad_type", "1");
            ad.put("pic_url", st.baseUrl + "/resource/ad/1.png");
            ad.put("link_url", "https://h5.app.example/ad/1");
            ad.put("down_time", "3");
            st.ads.add(ad);
        }
        entity.setIs_perfect(1);
        AccountManager.getInstance().saveUser(entity);
        AppContext.currentUser = entity;

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TextView skip = splash.findViewById(R.id.tv_skip);
        for (String shown : new String[]{"跳过广告 3", "跳过广告 2"}) {
            // the main looper runs without moving its clock: the ad comes within the splash's 800 ms
            for (int i = 0; i < 300 && !skip.getText().toString().equals(shown); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(shown, skip.getText().toString());
        }
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_splash).getVisibility());

        splash.findViewById(R.id.iv_splash).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.app.example/ad/1", page.getStringExtra("url"));
        controller.pause().stop().restart().resume();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTabActivity2.class.getName(), next.getComponent().getClassName());
        controller.destroy();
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
