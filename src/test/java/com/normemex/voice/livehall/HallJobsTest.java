package com.normemex.voice.livehall;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.friend.ui.RecordVoiceActivity;
import com.normemex.voice.livehall.data.model.SignInDataEntity;
import com.normemex.voice.livehall.data.model.TaskListEntity;
import com.normemex.voice.livehall.ui.activitys.OnLineMatchingActivity;
import com.normemex.voice.livehall.ui.activitys.PlanListWebViewActivity;
import com.normemex.voice.livehall.ui.activitys.SearchActivity;
import com.normemex.voice.livehall.ui.activitys.TaskListActivity;
import com.normemex.voice.livehall.ui.adapter.RoomPagerChildAdapter;
import com.normemex.voice.livehall.ui.adapter.SignInDialogAdapter1;
import com.normemex.voice.livehall.ui.fragment.HallFriendFragment;
import com.normemex.voice.livehall.ui.fragment.HallHomeFragment;
import com.normemex.voice.livehall.ui.fragment.HallPartyFragment;
import com.normemex.voice.liveroom.ui.FirstChargeActivity;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.user.ui.activity.MyLabelEditActivity;
import com.normemex.voice.user.ui.activity.UpdateBindPhoneActivity;
import com.normemex.voice.user.ui.activity.UserActivity;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;
import com.normemex.voice.user.ui.dynamic.DeployActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.backend.BackendServer;
import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hall tabs, room lists, search, matching, tasks, building a room and the rank page. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so each list shows all of its few rows
@Config(qualifiers = "w480dp-h4000dp")
// drawn as on a device, so the rank entry's picture can be read off the screen
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HallJobsTest extends TestSupport {

    /** A user registered with phone and password, signed in as the app does after login. */
    private static State.User login(String phone, String nickname) {
        State.User u = newUser(standIns, phone, nickname);
        synchronized (standIns.backend.state()) {
            u.password = "pwd123456";
            u.sex = "1";
        }
        signIn(u);
        return u;
    }

    /** The friend page (HallFriendFragment), which no screen of the app shows yet, on a page of its own. */
    private static FragmentActivity friendPage() throws Exception {
        FragmentActivity activity = open(FragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HallFriendFragment.Companion.newInstance()).commitNow();
        settle();
        return activity;
    }

    /** Another user, logged in on the server (so online), of a sex ("1" man, "2" woman). */
    private static State.User otherUser(String nickname, String sex) {
        State.User u = newUser(standIns, nickname);
        synchronized (standIns.backend.state()) {
            u.sex = sex;
        }
        return u;
    }

    /** The hall tab (cp_hall "hall") lists the online users and the recommended live rooms. */
    @Test
    public void hallTabShowsOnlineUsersAndRecommendedRooms() throws Exception {
        login("13800000001", "我");
        State.User red = otherUser("小红", "2");
        newRoom(standIns, red, "小红的夜聊房", "1");

        MainTabActivity2 main = mainTabs();
        assertTrue(shownTab(main) instanceof HallHomeFragment);
        View root = main.getWindow().getDecorView();
        waitFor(() -> shows(root, "小红") && shows(root, "小红的夜聊房"));
    }

    /**
     * The banners the server holds show at the top of the hall tab; a tap opens the banner's page, which
     * gets the session token after the query its link already has.
     */
    @Test
    public void hallBannersShowAndATapOpensTheirPage() throws Exception {
        login("13800000011", "我");
        State st = standIns.backend.state();
        synchronized (st) {
            for (int i = 1; i <= 2; i++) {
                Map<String, Object> banner = new HashMap<>();
                banner.put("focus_title", "活动" + i);
                banner.put("focus_kind", "0");
                banner.put("focus_pic_url", st.baseUrl + "/resource/banner/" + i + ".png");
                banner.put("focus_link_url", "https://h5.app.example/banner/" + i + "?id=" + i);
                st.banners.add(banner);
            }
        }
        MainTabActivity2 activity = mainTabs();
        Banner<?, ?> banner = activity.findViewById(R.id.banner);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getRealCount() == 2);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        waitFor(() -> pages.getLayoutManager().findViewByPosition(banner.getCurrentItem()) != null);
        pages.getLayoutManager().findViewByPosition(banner.getCurrentItem()).performClick();
        String url = nextStarted(AdvertiseActivity.class).getStringExtra("url");
        assertTrue(url, url.matches("https://h5\\.app\\.example/banner/([12])\\?id=\\1&token=" + AppContext.getUserToken()));
    }

    /**
     * The party hall (cp_hall "voice"): its banner opens another site's page without the session token, the
     * hot tab lists live rooms, a tag tab only that tag's.
     */
    @Test
    public void partyHallListsRoomsByTab() throws Exception {
        login("13800000002", "我");
        newRoom(standIns, otherUser("阿交", "1"), "交友大厅一号", "1");
        newRoom(standIns, otherUser("阿情", "2"), "情感电台", "2");
        synchronized (standIns.backend.state()) {
            standIns.backend.state().voiceBanners.add(BackendServer.obj("focus_title", "派对活动", "focus_kind", "0",
                    "focus_pic_url", standIns.backend.baseUrl() + "/resource/banner/3.png", "focus_link_url", "https://other.site/party"));
        }
        MainTabActivity2 activity = mainTabs();
        activity.findViewById(R.id.cl_room).performClick();
        assertTrue(shownTab(activity) instanceof HallPartyFragment);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> shows(root, "交友大厅一号") && shows(root, "情感电台"));

        ViewPager pager = activity.findViewById(R.id.viewPager);
        RoomPagerChildAdapter adapter = (RoomPagerChildAdapter) pager.getAdapter();
        Banner<?, ?> banner = adapter.getItemFragment(0).requireView().findViewById(R.id.banner);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getRealCount() == 1);
        // its page is on another site, so it gets no session token
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        waitFor(() -> pages.getLayoutManager().findViewByPosition(banner.getCurrentItem()) != null);
        pages.getLayoutManager().findViewByPosition(banner.getCurrentItem()).performClick();
        assertEquals("https://other.site/party", nextStarted(AdvertiseActivity.class).getStringExtra("url"));

        pager.setCurrentItem(1);
        waitFor(() -> adapter.getItemFragment(1) != null && adapter.getItemFragment(1).getView() != null
                && shows(adapter.getItemFragment(1).getView(), "交友大厅一号"));
        assertFalse(shows(adapter.getItemFragment(1).getView(), "情感电台"));
    }

    /** The party hall's rooms that are neither featured nor new come under their own 推荐 title. */
    @Test
    public void partyHallShowsTheRecommendTitleOverTheOtherRooms() throws Exception {
        login("13800000014", "我");
        for (int i = 1; i <= 5; i++) newRoom(standIns, otherUser("房主" + i, "1"), "派对房" + i, "1");
        MainTabActivity2 activity = mainTabs();
        activity.findViewById(R.id.cl_room).performClick();
        assertTrue(shownTab(activity) instanceof HallPartyFragment);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        RoomPagerChildAdapter adapter = (RoomPagerChildAdapter) pager.getAdapter();
        // featured: rooms 1 and 2; new: rooms 5 and 4; room 3 is left to the recommendations
        waitFor(() -> adapter.getItemFragment(0) != null && adapter.getItemFragment(0).getView() != null
                && shows(adapter.getItemFragment(0).getView(), "派对房3"));
        List<String> shown = texts(adapter.getItemFragment(0).requireView());
        assertTrue(shown.toString(), shown.indexOf("推荐") > shown.indexOf("派对房4") && shown.indexOf("推荐") < shown.indexOf("派对房3"));
    }

    /** The friend tab's room page lists the rooms the user owns or manages. */
    @Test
    public void friendTabListsMyRooms() throws Exception {
        State.User me = login("13800000003", "我");
        State.Room mine = newRoom(standIns, me, "我的小窝", "3");
        State.User other = otherUser("房主", "1");
        State.Room managed = newRoom(standIns, other, "我管理的房", "4");
        synchronized (standIns.backend.state()) {
            managed.managers.add(me.uid);
        }
        newRoom(standIns, otherUser("路人", "2"), "别人的房", "1");

        FragmentActivity activity = friendPage();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> shows(root, mine.title) && shows(root, managed.title), root);
        assertFalse(shows(root, "别人的房"));
    }

    /** A refreshed 小窝 list drops the avatars of the users who have left a room. */
    @Test
    public void friendTabRoomLosesTheAvatarsOfUsersWhoLeft() throws Exception {
        State.User me = login("13800000015", "我");
        State.Room mine = newRoom(standIns, me, "我的小窝", "3");
        State.User guest = otherUser("来客", "2");
        synchronized (standIns.backend.state()) {
            mine.online.add(guest.uid);
        }
        FragmentActivity activity = friendPage();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && ((LinearLayout) row(list, 0).findViewById(R.id.onlineList)).getChildCount() == 1);

        synchronized (standIns.backend.state()) {
            mine.online.clear();
        }
        ((SmartRefreshLayout) activity.findViewById(R.id.srl)).autoRefresh();
        waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.onlineNum)).getText().toString().equals("0"));
        settle();
        assertEquals(0, ((LinearLayout) row(list, 0).findViewById(R.id.onlineList)).getChildCount());
    }

    /** When the server's configuration (verify_conf, loaded at the start) opens it, the friend tab has its 扩列 page. */
    @Test
    public void friendTabHasTheOnlinePageWhenTheConfigOpensIt() throws Exception {
        login("13800000012", "我");
        synchronized (standIns.backend.state()) {
            standIns.backend.state().verifyConf.put("online", 1);
        }
        mainTabs();
        waitFor(() -> AppContext.isOnlineEnabled);

        FragmentActivity activity = friendPage();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        View root = activity.getWindow().getDecorView();
        assertTrue(shows(root, "扩列") && shows(root, "小窝"));
    }

    /** Speed dating finds nobody, then (after someone comes online) matches them. */
    @Test
    public void speedDatingMatchesAnOnlineUser() throws Exception {
        login("13800000004", "我");
        mainTabs().findViewById(R.id.online).performClick();
        final OnLineMatchingActivity activity = follow(OnLineMatchingActivity.class);
        final TextView result = activity.findViewById(R.id.tv_matching_success);
        waitFor(() -> result.getText().toString().startsWith("骚瑞呀"));

        otherUser("小美", "2");
        activity.findViewById(R.id.tv_chat).performClick();
        waitFor(() -> result.getText().toString().startsWith("找到ta了"));
    }

    /** Search finds a room by its title; an empty query is refused before any request. */
    @Test
    public void searchFindsRoomsAndRefusesEmptyQuery() throws Exception {
        login("13800000005", "我");
        newRoom(standIns, otherUser("阿星", "1"), "星空电台", "2");
        newRoom(standIns, otherUser("阿海", "2"), "海边小屋", "1");

        mainTabs().findViewById(R.id.re_search).performClick();
        SearchActivity activity = follow(SearchActivity.class);
        EditText input = activity.findViewById(R.id.et_search);
        RecyclerView results = activity.findViewById(R.id.rv_search);
        // before any search the list holds the recommended live rooms
        waitFor(() -> shows(results, "星空电台") && shows(results, "海边小屋"), results);

        input.setText("   ");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

        input.setText("星空");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> shows(results, "星空电台") && !shows(results, "海边小屋"), results);
    }

    /**
     * With this week's earlier days signed, opening the task centre signs today in: the server
     * marks the day and pays the reward, and the page shows the day signed and the tasks.
     */
    @Test
    public void taskCentreSignsTodayIn() throws Exception {
        State.User me = login("13800000006", "我");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        final String today = day.format(new Date());
        Calendar c = Calendar.getInstance();
        int weekday = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1;
        synchronized (standIns.backend.state()) {
            for (int i = 1; i < weekday; i++) {
                c.add(Calendar.DAY_OF_MONTH, -1);
                me.signDays.add(day.format(c.getTime()));
            }
        }

        MainTabActivity2 main = mainTabs();
        main.findViewById(R.id.tv_tab_mine).performClick();
        shownTab(main).requireView().findViewById(R.id.cl_task).performClick();
        TaskListActivity activity = follow(TaskListActivity.class);
        waitFor(() -> {
            synchronized (standIns.backend.state()) {
                return me.signDays.contains(today);
            }
        });
        assertTrue(me.gold > 0);
        waitFor(() -> {
            RecyclerView days = activity.findViewById(R.id.rv_list);
            if (days == null) return false;
            SignInDataEntity.ListBean s = ((SignInDialogAdapter1) days.getAdapter()).getSignStatus();
            return s != null && "1".equals(java.util.Arrays.asList(s.get_$1(), s.get_$2(), s.get_$3(), s.get_$4(),
                    s.get_$5(), s.get_$6(), s.get_$7()).get(weekday - 1));
        });
        View root = activity.getWindow().getDecorView();
        waitFor(() -> shows(root, "完善个人资料"), root);
    }

    /**
     * From the main tabs, the party tab shown, "我的" → 任务: "去完成" on each kind of task leads
     * where its link_type says: a page, the first room the party tab recommends, a hint only, or
     * back out of the task centre.
     */
    @Test
    public void taskButtonsLeadToTheirPages() throws Exception {
        State.User me = login("13800000013", "我");
        State.Room room = newRoom(standIns, otherUser("房主", "1"), "任务房", "1");
        synchronized (standIns.backend.state()) {
            me.phone = "";
        }
        MainTabActivity2 main = mainTabs();
        main.findViewById(R.id.cl_room).performClick();
        waitFor(() -> String.valueOf(room.rid).equals(AppContext.first_rid));
        main.findViewById(R.id.tv_tab_mine).performClick();
        settle();
        synchronized (standIns.backend.state()) {
            me.perfect = false; // the server counts the profile task as not done yet
        }
        main.findViewById(R.id.cl_task).performClick();
        TaskListActivity tasks = follow(TaskListActivity.class);
        RecyclerView list = tasks.findViewById(R.id.rv_list_task);
        waitFor(() -> list.getAdapter().getItemCount() > 11);
        String[][] leads = {{"完善个人资料", UserActivity.class.getName()},
                {"绑定手机号", UpdateBindPhoneActivity.class.getName()},
                {"录制声音签名", RecordVoiceActivity.class.getName()},
                {"设置个人标签", MyLabelEditActivity.class.getName()},
                {"首次充值", FirstChargeActivity.class.getName()},
                {"进入一个房间", RoomActivity.class.getName()},
                {"送出一个礼物", RoomActivity.class.getName()},
                {"发布一条动态", DeployActivity.class.getName()}};
        Application app = RuntimeEnvironment.getApplication();
        for (String[] lead : leads) {
            tap(taskRow(list, lead[0]));
            Intent[] opened = new Intent[1];
            waitFor(lead[0], () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(lead[0], lead[1], opened[0].getComponent().getClassName());
        }
        tap(taskRow(list, "本周签到7天"));
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(tasks.isFinishing());
        tap(taskRow(list, "关注一位用户"));
        assertTrue(tasks.isFinishing());
    }

    /**
     * The task centre shows the picked tasks the server holds with the user's own progress;
     * the share task's row opens the share sheet, and once a friend has entered the user's invite code
     * the row collects its gold (the friend's own task stays to do). The friend fills the code in on their
     * profile page's invite dialog, where a wrong code is refused with its message.
     */
    @Test
    public void thePickedShareTaskSharesThenCollects() throws Exception {
        State.User me = login("13800000014", "我");
        State.User friend = otherUser("好友", "2");
        Map<String, Object> share = new HashMap<>();
        share.put("task_id", 21);
        share.put("title", "");
        share.put("type", 12);
        share.put("give_num", 30);
        share.put("need_num", 1);
        share.put("button_title", "去分享");
        synchronized (standIns.backend.state()) {
            standIns.backend.state().pickedTasks.add(share);
        }
        MainTabActivity2 main = mainTabs();
        tap(main.findViewById(R.id.tv_tab_mine));
        settle();
        TaskListActivity tasks = pickedTasks(main);
        View row = row(tasks.findViewById(R.id.rv_select_list), 0);
        assertTrue(texts(row).toString(), shows(row, "30金币") && shows(row, "(0/1)") && shows(row, "去分享"));
        tap(row);
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(shows(layout(sheet.getWindow().getDecorView()), "朋友圈"));
        tap(sheet.findViewById(R.id.tv_cancel));

        tap(tasks.findViewById(R.id.iv_fqbar_left_btn));
        back(tasks);

        // the friend, new, fills in invite codes on their own phone's profile page: a wrong one is refused, the user's binds
        closeScreens();
        synchronized (standIns.backend.state()) {
            friend.perfect = false;
        }
        signIn(friend);
        FragmentActivity profile = (FragmentActivity) start();
        tap(profile.findViewById(R.id.fillInviteCode));
        Dialog fill = ShadowDialog.getLatestDialog();
        ((EditText) fill.findViewById(R.id.editText)).setText("99999");
        tap(fill.findViewById(R.id.fillDone));
        waitFor(() -> "邀请码无效".equals(lastToast()));
        assertTrue(fill.isShowing());
        assertNull(locked(() -> friend.extra.get("invitedBy")));
        ((EditText) fill.findViewById(R.id.editText)).setText(String.valueOf(me.uid));
        tap(fill.findViewById(R.id.fillDone));
        TextView filled = profile.findViewById(R.id.inviteCode);
        waitFor(() -> !fill.isShowing() && filled.isShown());
        assertEquals("好友邀请码：" + me.uid, filled.getText().toString());
        assertEquals(String.valueOf(me.uid), locked(() -> friend.extra.get("invitedBy")));

        // the user, back on their own phone, opens the task centre again
        closeScreens();
        signIn(me);
        main = mainTabs();
        tap(main.findViewById(R.id.tv_tab_mine));
        settle();
        TaskListActivity again = pickedTasks(main);
        RecyclerView picked = again.findViewById(R.id.rv_select_list);
        waitFor(() -> shows(row(picked, 0), "(1/1)") && shows(row(picked, 0), "领取"), picked);
        long gold = locked(() -> me.gold);
        tap(row(picked, 0));
        TextView coins = again.findViewById(R.id.tv_coin_num_text);
        waitFor(() -> shows(row(picked, 0), "已领取") && String.valueOf(gold + 30).contentEquals(coins.getText()), picked);

        // on the friend's own phone (profile done), the friend's own share task is still to do
        closeScreens();
        synchronized (standIns.backend.state()) {
            friend.perfect = true;
        }
        signIn(friend);
        MainTabActivity2 theirs = mainTabs();
        tap(theirs.findViewById(R.id.tv_tab_mine));
        settle();
        View own = row(pickedTasks(theirs).findViewById(R.id.rv_select_list), 0);
        assertTrue(texts(own).toString(), shows(own, "(0/1)") && shows(own, "去分享"));
    }

    /** The task centre, from the shown mine tab's 任务, once its picked tasks have come. */
    private static TaskListActivity pickedTasks(MainTabActivity2 main) throws Exception {
        tap(shownTab(main).requireView().findViewById(R.id.cl_task));
        TaskListActivity tasks = follow(TaskListActivity.class);
        RecyclerView[] picked = new RecyclerView[1];
        waitFor(() -> (picked[0] = layout(tasks.getWindow().getDecorView()).findViewById(R.id.rv_select_list)) != null
                && picked[0].getVisibility() == View.VISIBLE && picked[0].getAdapter().getItemCount() == 1);
        return tasks;
    }

    /** The shown row of the task titled title. */
    private static View taskRow(RecyclerView list, String title) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            TaskListEntity task = (TaskListEntity) adapter.getData().get(i);
            if (!task.isHeader && title.equals(task.getTitle())) return row(list, i + adapter.getHeaderLayoutCount());
        }
        throw new AssertionError(title + " is not listed");
    }

    /** A room built from the hall tab goes live on the server, is recommended and found by search. */
    @Test
    public void builtRoomIsListedAndSearchable() throws Exception {
        State.User me = login("13800000007", "我");
        MainTabActivity2 hall = mainTabs();
        hall.findViewById(R.id.iv_build_room2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        RecyclerView tags = dialog.findViewById(R.id.rv_list);
        waitFor(() -> tags.getAdapter().getItemCount() > 0 && tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        ((EditText) dialog.findViewById(R.id.et_title)).setText("新建的房间");
        View build = dialog.findViewById(R.id.tv_build_room);
        assertTrue(build.isEnabled());
        build.performClick();
        waitFor(() -> {
            synchronized (standIns.backend.state()) {
                State.Room room = standIns.backend.state().roomOf(me);
                return room != null && room.live && room.title.equals("新建的房间");
            }
        });

        newRoom(standIns, otherUser("邻居", "2"), "隔壁的房间", "2");

        // listed among the live rooms the search page recommends, then found by its title alone
        hall.findViewById(R.id.re_search).performClick();
        SearchActivity search = follow(SearchActivity.class);
        View results = search.findViewById(R.id.rv_search);
        waitFor(() -> shows(results, "新建的房间") && shows(results, "隔壁的房间"), results);
        EditText input = search.findViewById(R.id.et_search);
        input.setText("新建的");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> shows(results, "新建的房间") && !shows(results, "隔壁的房间"), results);
    }

    /** The rank entry shows the top of the day's charm rank, counted from what was given today. */
    @Test
    public void rankEntryShowsTheDaysTopReceiver() throws Exception {
        login("13800000012", "我");
        State.User before = otherUser("上月榜一", "2");
        State.User today = otherUser("今日榜一", "2");
        State.Room room = newRoom(standIns, before, "榜单房", "1");
        synchronized (standIns.backend.state()) {
            long now = System.currentTimeMillis();
            room.given.add(new long[]{now - 40L * 24 * 3600 * 1000, today.uid, before.uid, 5000});
            before.credit = 5000;
            room.given.add(new long[]{now, before.uid, today.uid, 10});
            today.credit = 10;
        }
        View entry = mainTabs().findViewById(R.id.iv_rank2);
        // the stand-in's pictures are one colour each; the entry's round crop lets the white bar through, which keeps the hue
        float top = hue(BitmapFactory.decodeStream(new URL(today.headimage).openStream()).getPixel(0, 0));
        waitFor("the day's top receiver on the entry", () -> Math.abs(hue(shownAt(entry)) - top) < 2);
    }

    /** The colour the screen shows at the middle of view (its window drawn on a 1080 x 1920 screen). */
    private static int shownAt(View view) {
        View root = layout(view.getRootView());
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return screen.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    private static float hue(int colour) {
        float[] hsv = new float[3];
        Color.colorToHSV(colour, hsv);
        return hsv[0];
    }

    /** The rank entry opens the rank page; its "living" link checks the room's lock and enters. */
    @Test
    public void rankPageEntersARoom() throws Exception {
        login("13800000008", "我");
        State.User star = otherUser("榜一", "2");
        State.Room room = newRoom(standIns, star, "榜一的房", "1");
        synchronized (standIns.backend.state()) {
            star.credit = 999;
        }
        MainTabActivity2 hall = mainTabs();
        View rank = hall.findViewById(R.id.iv_rank2);
        waitFor(() -> rank.hasOnClickListeners());
        rank.performClick();
        Intent next = nextStarted(PlanListWebViewActivity.class);
        assertTrue(next.getStringExtra("url").contains("platList"));

        PlanListWebViewActivity page = open(PlanListWebViewActivity.class, next);
        WebView web = findWebView(page.getWindow().getDecorView());
        assertNotNull(web);
        Object js = shadowOf(web).getJavascriptInterface("myFun");
        assertNotNull(js);
        Method living = js.getClass().getMethod("bangdanLivingClick", String.class);
        living.setAccessible(true);
        living.invoke(js, String.valueOf(room.rid));
        waitFor(page::isFinishing);
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
