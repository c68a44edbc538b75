/*
 * Drives the app from its launcher start through the splash screen's privacy dialog and checks
 * where each answer leads: the main tabs, a shown ad, or a closed app. Each test sets up the
 * server and the device first through TestSupport, whose per-test reset makes sure no login or
 * consent carries over. returningUser stores a server user as already signed in on the device, and
 * launch opens the splash screen the way the launcher does. Taps go through the same touch
 * dispatch a user's finger would, and results that depend on requests are polled on the main
 * looper.
 */
package com.normemex.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normemex.voice.application.ActivityManager;
import com.normemex.voice.common.utils.AppConfigPrefs;
import com.normemex.voice.livehall.ui.fragment.HallHomeFragment;
import com.normemex.voice.livehall.ui.fragment.HallPartyFragment;
import com.normemex.voice.msg.ui.MessageHomeFragment;
import com.normemex.voice.user.ui.mine.MineFragment2;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.ui.splash.SplashActivity;
import com.normemex.voice.ui.weiget.FanqieMainTabView;
import com.normemex.voice.user.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.backend.State;

/** The app's start, the privacy consent and the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestSupport {

    /** A user the server knows, whose login the device keeps (as after an earlier session). */
    private static void returningUser(String phone, String nickname) {
        // Registers the phone number with the profile marked complete; a null nickname keeps the
        // nickname the server assigns.
        State.User user = newUser(standIns, phone, nickname);
        // Saves the user on the device and makes it the app's current user, so the splash screen
        // treats the start as a returning login.
        signIn(user);
    }

    /** The launcher's start of the app: the splash screen, which asks for the privacy consent first. */
    private static SplashActivity launch() throws Exception {
        // An explicit Intent with the launcher's action and category; open pauses any screen
        // below, runs the services started during creation, and settles.
        return open(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
    }

    @Test
    public void agreeingToPrivacyLeadsARegisteredUserToTheMainTabs() throws Exception {
        returningUser("13800000001", null);
        SplashActivity splash = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        tap(privacy.findViewById(R.id.tv_sure));
        // Only agreeing sets this flag; the refusal test checks that it stays false.
        assertTrue(AppConfigPrefs.getInstance().isMuted());

        // Waits for the splash screen to start the main tabs and opens them with that Intent; the
        // stopped splash is destroyed if it finished itself.
        MainTabActivity2 main = follow(MainTabActivity2.class);
        assertTrue(splash.isFinishing());
        // Server threads write this state, so it is read under its own lock.
        synchronized (standIns.backend.state()) {
            assertFalse("the device was activated", standIns.backend.state().deviceChannels.isEmpty());
        }
        FanqieMainTabView tabs = main.findViewById(R.id.main_tab_view);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // The first tab is index 0; the mine tab selects index 4.
        assertEquals(0, tabs.getSelectItem());
        tap(main.findViewById(R.id.tv_tab_mine));
        assertEquals(4, tabs.getSelectItem());
    }

    @Test
    public void theMainTabsHoldEachPartsPage() throws Exception {
        returningUser("13800000002", "小周");
        // start agrees to the privacy dialog and follows the splash screen; mainTabs also fails
        // unless it lands on the main tabs.
        MainTabActivity2 main = mainTabs();
        assertTrue(shownTab(main) instanceof HallHomeFragment);
        tap(main.findViewById(R.id.cl_room));
        assertTrue(shownTab(main) instanceof HallPartyFragment);
        tap(main.findViewById(R.id.tv_tab_msg));
        assertTrue(shownTab(main) instanceof MessageHomeFragment);
        tap(main.findViewById(R.id.tv_tab_mine));
        Fragment mine = shownTab(main);
        assertTrue(mine instanceof MineFragment2);
        // The nickname arrives through a request on another thread, so this polls for up to 15 s.
        waitFor("the mine tab shows the user", () -> shows(mine.getView(), "小周"));
    }

    /** When Android makes the main tabs anew (as after a configuration change), each tab's page comes back once and only the chosen one shows. */
    @Test
    public void aRecreatedMainScreenShowsOnlyTheChosenTab() throws Exception {
        returningUser("13800000004", null);
        MainTabActivity2 main = mainTabs();
        tap(main.findViewById(R.id.tv_tab_msg));
        assertTrue(shownTab(main) instanceof MessageHomeFragment);

        main.recreate();
        settle();
        // The controller the test holds still points to the old instance, so the new one is taken
        // from the app's own activity stack.
        MainTabActivity2 again = (MainTabActivity2) ActivityManager.getInstance().getTopActivity();
        assertNotSame(main, again);
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : again.getSupportFragmentManager().getFragments()) {
            // Counts every page in the tab container that is not hidden; exactly one, the hall,
            // must remain, with the tab index back at 0.
            if (fragment.getId() == R.id.main_container && !fragment.isHidden()) shown.add(fragment);
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof HallHomeFragment);
        assertEquals(0, ((FanqieMainTabView) again.findViewById(R.id.main_tab_view)).getSelectItem());
    }

    /** An ad the server holds shows on the splash and counts down; a tap opens its page, back from it come the main tabs. */
    @Test
    public void theOpenScreenAdCountsDownAndATapOpensItsPage() throws Exception {
        returningUser("13800000003", null);
        synchronized (standIns.backend.state()) {
            java.util.Map<String, Object> ad = new java.util.HashMap<>();
            ad.put("ad_type", "1");
            ad.put("pic_url", standIns.backend.state().baseUrl + "/resource/ad/1.png");
            ad.put("link_url", "https://h5.app.example/ad/1");
            ad.put("down_time", "3");
            // A countdown of 3 means the skip label must show 3 and then 2.
            standIns.backend.state().ads.add(ad);
        }

        SplashActivity splash = launch();
        TextView skip = splash.findViewById(R.id.tv_skip);
        // Until consent is given nothing asks for the ad.
        assertEquals("no ad yet", View.GONE, skip.getVisibility());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        // Each label gets at most 300 polls of 10 ms, about 3 s of real time, and the labels must
        // appear in this order.
        for (String shown : new String[]{"跳过广告 3", "跳过广告 2"}) {
            // the main looper runs without moving its clock: the ad comes within the splash's 800 ms
            for (int i = 0; i < 300 && !skip.getText().toString().equals(shown); i++) {
                Thread.sleep(10);
                idle();
            }
            assertEquals(shown, skip.getText().toString());
        }
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_splash).getVisibility());

        tap(splash.findViewById(R.id.iv_splash));
        WebViewActivity page = follow(WebViewActivity.class);
        // The ad's link reaches the web page through the "url" extra.
        assertEquals("https://h5.app.example/ad/1", page.getIntent().getStringExtra("url"));
        // back from the ad's page, the splash leads on to the main tabs
        back(page);
        // Fails after 15 s unless the splash screen, once resumed, starts the main tabs.
        nextStarted(MainTabActivity2.class);
    }

    @Test
    public void refusingPrivacyClosesTheApp() throws Exception {
        // No user is signed in here, since the reset leaves no saved login.
        SplashActivity splash = launch();
        View deny = ShadowDialog.getLatestDialog().findViewById(R.id.tv_deny);
        tap(deny);
        assertFalse("the first refusal only warns", splash.isFinishing());
        tap(deny);
        assertTrue(splash.isFinishing());
        assertFalse(AppConfigPrefs.getInstance().isMuted());
        // Three settle rounds of about 300 ms each leave time for any delayed start, so a null
        // here means nothing was started.
        for (int i = 0; i < 3; i++) settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
