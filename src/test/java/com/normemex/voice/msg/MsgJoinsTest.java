/*
 * Drives the app's messaging screens end to end under Robolectric. Each test makes users on the
 * backend held by standIns and logs one into IM. It then sends, follows, invites or pushes through
 * the same entry points the app uses, and reads the screens that open. Server-side results are
 * checked by locking the backend State and reading it. Lists that fill in later are awaited with
 * waitFor, laid out on each poll so their child counts are real. A notification tap goes through
 * click, which returns the intent that started the main screen; the test then opens that intent to
 * see where it routes.
 */
package com.normemex.voice.msg;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.billy.cc.core.component.CC;
import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.AppConfigPrefs;
import com.normemex.voice.common.widget.tablayout.SlidingScaleTabLayout;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.msg.third.upush.PushRegistrar;
import com.normemex.voice.msg.ui.ImChatFragment;
import com.normemex.voice.msg.ui.MessageCenterFragment;
import com.normemex.voice.msg.ui.MessageHomeFragment;
import com.normemex.voice.msg.ui.NoticeListActivity;
import com.normemex.voice.msg.ui.WebViewActivity;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.umeng.message.PushAgent;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message jobs joined to the rest of the app: the message tab of the main screen and its
 * 粉丝 page, push notification clicks through cp_fq to the main screen, the invitation
 * notice and its web page.
 * Runs under the app's own Application, as the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgJoinsTest extends TestSupport {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts with the agreement flag already set in the
        // app's preferences instead of depending on what an earlier test left behind.
        AppConfigPrefs.getInstance().setAgreed(true);
    }

    /** The main screen's message tab shows the four pages, A's conversation and the user B follows. */
    @Test
    public void messageTabShowsConversationAndFollowedUser() throws Exception {
        final UserEntity a = entity(newUser(standIns, "小A"));
        final UserEntity b = entity(newUser(standIns, "小B"));
        final UserEntity friend = entity(newUser(standIns, "小C"));
        // B follows C on the server, so the 关注 page later has exactly one row, 小C.
        follow(b, friend);
        // A is the IM user while the message is sent. The wait below reads A's C2C conversation
        // with B, and B logs in only after it has a last message, so B finds one conversation,
        // from A.
        imLogin(a);
        // Goes through the CC component cp_push, action a_task, with kpm set to send_trike_msg,
        // kpm2 to B's uid and the text under custom_invate_json.
        CC.obtainBuilder("cp_push").setActionName("a_task").addParam("kpm", "send_trike_msg").addParam("kpm2", b.getUid()).addParam("custom_invate_json", "在吗").build().call();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TIMManager.getInstance().getConversation(TIMConversationType.C2C, b.getUid()).getLastMsg() != null;
            }
        });
        imLogin(b);

        MainTabActivity2 activity = mainTabs();
        activity.findViewById(com.normemex.voice.R.id.tv_tab_msg).performClick();
        // Lets posted work run so the tab's fragment has been added before it is looked up by its
        // tag.
        settle();
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("tab3");
        assertTrue(String.valueOf(tab), tab instanceof MessageHomeFragment);
        assertTrue(tab.isVisible());
        final SlidingScaleTabLayout titles = activity.findViewById(R.id.tablayout);
        // Titles are indexed from 0: 消息 is 0 and 关注 is 2, and the other test uses 3 as the 粉丝
        // page.
        assertEquals(4, titles.getTabCount());
        assertEquals("消息", titles.getTitleView(0).getText().toString());
        assertEquals("关注", titles.getTitleView(2).getText().toString());

        // 消息: A's conversation.
        final ConversationListLayout list = find(tab.getView(), ConversationListLayout.class);
        // find searches the whole tab view tree, so a null here means there is no conversation
        // list anywhere in the tab.
        assertNotNull(list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Laying out inside the poll makes the RecyclerView bind its rows. Both counts
                // must be 1: one item in the adapter and one bound row on screen.
                layout(list);
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1;
            }
        });
        // In the row, child 0 holds the name, checked with startsWith because it may carry more
        // text, and child 1 holds the last message.
        LinearLayout row = (LinearLayout) list.getChildAt(0);
        assertTrue(((TextView) row.getChildAt(0)).getText().toString().startsWith("小A"));
        assertEquals("在吗", ((TextView) row.getChildAt(1)).getText().toString());

        // 关注: the user B followed on the server.
        ((View) titles.getTitleView(2).getParent()).performClick();
        final ViewPager pager = activity.findViewById(R.id.viewPager_message);
        assertEquals(2, pager.getCurrentItem());
        // The isResumed check below holds only if getItem returns the fragment the pager already
        // shows rather than a new one.
        Fragment followPage = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        assertTrue(followPage.isResumed());
        final RecyclerView follows = followPage.getView().findViewById(com.normemex.voice.user.R.id.rv_list_follow);
        assertNotNull(follows);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(follows);
                return follows.getAdapter() != null && follows.getAdapter().getItemCount() == 1 && follows.getChildCount() == 1;
            }
        });
        TextView name = follows.getChildAt(0).findViewById(com.normemex.voice.user.R.id.tv_nick_name);
        assertEquals("小C", name.getText().toString());
    }

    /** 回关 on the message tab's 粉丝 page (its 关注 page alive beside it) follows and updates the row. */
    @Test
    public void followBackOnTheFansPageUpdatesItsRow() throws Exception {
        final UserEntity a = entity(newUser(standIns, "小A"));
        final UserEntity b = entity(newUser(standIns, "小B"));
        // A follows B, so B's 粉丝 page has one row, A, which still offers 回关.
        follow(a, b);
        imLogin(b);
        MainTabActivity2 activity = mainTabs();
        activity.findViewById(com.normemex.voice.R.id.tv_tab_msg).performClick();
        settle();
        SlidingScaleTabLayout titles = activity.findViewById(R.id.tablayout);
        ((View) titles.getTitleView(3).getParent()).performClick();
        ViewPager pager = activity.findViewById(R.id.viewPager_message);
        final RecyclerView fans = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView()
                .findViewById(com.normemex.voice.user.R.id.rv_list_follow);
        waitFor(() -> {
            layout(fans);
            return fans.getAdapter().getItemCount() == 1 && fans.getChildCount() == 1;
        });
        final TextView status = fans.getChildAt(0).findViewById(com.normemex.voice.user.R.id.tv_follow_status);
        assertEquals("回关", status.getText().toString());
        status.performClick();
        // The status view is found again from the first child on each poll, because the adapter
        // may rebind the row after the follow.
        waitFor(() -> {
            layout(fans);
            return "已关注".contentEquals(((TextView) fans.getChildAt(0).findViewById(com.normemex.voice.user.R.id.tv_follow_status)).getText());
        });
        // The backend's threads update State, so it is read under its lock.
        State st = standIns.backend.state();
        synchronized (st) {
            // The backend keeps follows as integers, so the uid string is parsed before the
            // lookup.
            assertTrue(st.user(b.getUid()).follows.contains(Integer.parseInt(a.getUid())));
        }
    }

    /** The notification of B's new chat message, clicked, leads through the main screen to the chat with A. */
    @Test
    public void chatNotificationClickOpensTheChat() throws Exception {
        final UserEntity a = entity(newUser(standIns, "小A"));
        final UserEntity b = entity(newUser(standIns, "小B"));
        imLogin(a);
        CC.obtainBuilder("cp_push").setActionName("a_task").addParam("kpm", "send_trike_msg").addParam("kpm2", b.getUid()).addParam("custom_invate_json", "晚安").build().call();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TIMManager.getInstance().getConversation(TIMConversationType.C2C, b.getUid()).getLastMsg() != null;
            }
        });
        imLogin(b);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for B's device to post the notification under id 1102, which is the id
                // click reads next.
                return shadowOf(notificationManager()).getNotification(1102) != null;
            }
        });

        Intent mainIntent = click(shadowOf(notificationManager()).getNotification(1102));
        // offlineType tells the main screen which kind of notification it was opened from; this
        // chat notification sets it to 4.
        assertEquals(4, mainIntent.getIntExtra("offlineType", -1));
        // Opening the main screen with the clicked intent is what starts SubPageActivity holding
        // ImChatFragment and a chatInfo bundle that names A.
        open(MainTabActivity2.class, mainIntent);
        Intent chat = nextStarted(SubPageActivity.class);
        assertEquals(ImChatFragment.class, chat.getSerializableExtra(SubPageActivity.CLASSFRAMENT));
        ChatInfo info = (ChatInfo) chat.getBundleExtra(SubPageActivity.ARGMENT_KEY).getSerializable("chatInfo");
        assertEquals(a.getUid(), info.getId());
        assertEquals("小A", info.getChatName());
    }

    /** A pushed notice with a link, clicked, opens the link's page; one with only a room opens the room. */
    @Test
    public void noticeNotificationClickOpensItsLinkOrRoom() throws Exception {
        imLogin(entity(newUser(standIns, "小B")));
        // Registers with push so that PushAgent.deliver below reaches the app's handler.
        PushRegistrar.getInstance().register(app());
        settle();
        // This notice carries both a url and a rid; the assertions below expect the url page, not
        // the room.
        pushNotice("{\"msgtype\":2,\"title\":\"新活动\",\"text\":\"今晚八点\",\"url\":\"https://h5.example/act\",\"rid\":\"200001\"}");
        Intent mainIntent = click(shadowOf(notificationManager()).getNotification(1103));
        assertEquals(3, mainIntent.getIntExtra("offlineType", -1));
        open(MainTabActivity2.class, mainIntent);
        Intent page = nextStarted(AdvertiseActivity.class);
        assertEquals("https://h5.example/act", page.getStringExtra("url"));

        // Only a rid here, so the room opens. The string "200002" arrives as the integer rid
        // 200002.
        pushNotice("{\"msgtype\":2,\"title\":\"开播了\",\"text\":\"快来\",\"rid\":\"200002\"}");
        mainIntent = click(shadowOf(notificationManager()).getNotification(1103));
        open(MainTabActivity2.class, mainIntent);
        Intent room = nextStarted(RoomActivity.class);
        assertEquals(200002, ((RoomInfoEntity) room.getSerializableExtra(RoomActivity.KEY_ANCHOR)).getRid());
    }

    /** B, invited by A (A's code filled in), finds the invitation on the notice screen, with a readable time; its 查看 opens the invitation page, whose back control leaves it. */
    @Test
    public void invitationNoticeOpensTheWebPage() throws Exception {
        UserEntity a = entity(newUser(standIns, "小A"));
        UserEntity b = entity(newUser(standIns, "小B"));
        // Binds A's uid as B's invitation code with B's token, so the server records A as the one
        // who invited B.
        String url = standIns.backend.baseUrl() + "/task/taskCenter/bindCode?code=" + a.getUid() + "&token=" + b.getToken();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
        imLogin(b);
        tap(child(tab(com.normemex.voice.R.id.tv_tab_msg), MessageCenterFragment.class).requireView().findViewById(R.id.ll_msg_center_notice));
        NoticeListActivity notices = follow(NoticeListActivity.class);
        final RecyclerView list = notices.findViewById(R.id.rv_notice_list);
        waitFor(() -> {
            layout(list);
            return list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1;
        });
        assertEquals("小A", ((TextView) list.getChildAt(0).findViewById(R.id.tv_notice_name)).getText().toString());
        // 刚刚 is expected because the invitation was made moments earlier.
        assertEquals("刚刚 邀请了你", ((TextView) list.getChildAt(0).findViewById(R.id.tv_notice_time)).getText().toString());
        assertTrue(texts(list.getChildAt(0)).contains("查看"));
        // The row carries the text 查看, but 查看详情 must not be shown.
        assertFalse(shows(list.getChildAt(0), "查看详情"));
        tap(list.getChildAt(0).findViewById(R.id.tv_checkout));
        Intent web = nextStarted(WebViewActivity.class);
        // The invitation page's url carries B's token.
        assertEquals("https://h5.app.example/activity/invitation?token=" + b.getToken(), web.getStringExtra("url"));
        WebViewActivity page = open(WebViewActivity.class, web);
        assertNotNull(page.findViewById(R.id.rootView));
        tap(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
        // After the page finishes, the notice list is the activity that shows again.
        assertEquals(notices, back(page));
    }

    // ------------------------------------------------------------------------------------------

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A Umeng push message with the given custom payload, shown as the notice notification. */
    private static void pushNotice(String custom) {
        // Clears earlier notifications so that id 1103, read after this call, refers to this
        // notice and not to a previous one posted under the same id.
        notificationManager().cancelAll();
        java.util.Map<String, Object> inner = new java.util.LinkedHashMap<>();
        inner.put("ticker", "通知");
        inner.put("play_vibrate", false);
        inner.put("custom", custom);
        // The payload is {"body": {"ticker", "play_vibrate", "custom"}}, with custom holding the
        // notice JSON as a string. The LinkedHashMap keeps that key order, and deliver must return
        // true for the message to have been taken.
        assertTrue(PushAgent.deliver(app(), new com.google.gson.Gson().toJson(java.util.Collections.singletonMap("body", inner))));
    }

    /** Taps the notification: its broadcast reaches the click receiver, which starts the main screen. */
    private static Intent click(Notification n) throws Exception {
        assertNotNull(n);
        // Fires the notification's pending intent. settle then lets the broadcast and its receiver
        // run before the started main screen is read.
        n.contentIntent.send();
        settle();
        return nextStarted(MainTabActivity2.class);
    }

    /** who follows whom through the server's follow endpoint (as "who"). */
    private void follow(UserEntity who, UserEntity whom) throws Exception {
        // A plain HTTP call with who's token, so the server records the follow for who.
        String url = standIns.backend.baseUrl() + "/ucenter/follow/addFollow?followuid=" + whom.getUid() + "&token=" + who.getToken();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
        State st = standIns.backend.state();
        synchronized (st) {
            // Confirms the server stored the follow before the test goes on, so later screens do
            // not load ahead of it.
            assertTrue(st.user(who.getUid()).follows.contains(Integer.parseInt(whom.getUid())));
        }
    }

    /**
     * Depth-first and pre-order: the view itself is tested first, then each child subtree in
     * order. The first match is returned, or null if nothing in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
