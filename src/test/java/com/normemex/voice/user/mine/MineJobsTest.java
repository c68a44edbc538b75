package com.normemex.voice.user.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.TestSupport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.ActivityCenterEntity;
import com.normemex.voice.user.data.model.DressBean;
import com.normemex.voice.user.data.model.MineDressBean;
import com.normemex.voice.user.data.model.MyPackageBean;
import com.normemex.voice.user.ui.activity.AutoResponseActivity;
import com.normemex.voice.user.ui.activity.BindingRelationshipActivity;
import com.normemex.voice.user.ui.activity.BlankActivity;
import com.normemex.voice.user.ui.activity.FaceDetectionWebActivity;
import com.normemex.voice.user.ui.activity.LiveRelevantActivity;
import com.normemex.voice.user.ui.activity.MyPackageActivity;
import com.normemex.voice.user.ui.activity.MyStoreActivity;
import com.normemex.voice.user.ui.activity.NoBindingRelationshipActivity;
import com.normemex.voice.user.ui.activity.ToolsStoreActivity;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;
import com.normemex.voice.user.ui.fragment.IntimateSettingFragment;
import com.normemex.voice.user.ui.fragment.IntimateTaskFragment;
import com.normemex.voice.user.ui.mine.MineFragment2;
import com.normemex.voice.user.ui.mine.fragment.ActivityFragment;
import com.normemex.voice.user.ui.mine.fragment.DressCategoryFragment;
import com.normemex.voice.user.ui.mine.fragment.MutualFollowFragment;
import com.normemex.voice.user.ui.mine.fragment.MyPackageFragment;
import com.normemex.voice.user.ui.mine.fragment.UserDressCategoryFragment;
import com.normemex.voice.user.ui.pay.GiftGoldActivity;
import com.normemex.voice.user.ui.pay.MyWalletActivity;
import com.normemex.voice.user.ui.pay.TransGoldActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.backend.State;
import standin.backend.UserStoreHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine jobs run through the app's screens against the backend stand-in:
 * the store sells a car for the diamond balance (and refuses one the balance can't pay), gold
 * becomes diamonds, a car is given to a mutual friend, a recharge stays unpaid until the payment
 * goes through, an anchor's gold leads to the withdrawal page and its mine tab to 我的直播, the mine tab shows the user and opens its pages, the backpack lists what was bought,
 * the live settings set the auto replies, the blank route enters a room, a relationship applied
 * for in the chat is refused there, applied for again and accepted, a chat of the pair does the
 * day's intimacy task, a home page shows the relation and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends TestSupport {

    private State st;

    @Before
    public void setUp() throws Exception {
        // a device with its shared storage mounted (the car videos are kept there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        st = standIns.backend.state();
    }

    private UserStoreHandlers store() {
        return UserStoreHandlers.of(standIns.backend);
    }

    /** The car tab of the store, with its items loaded; the item named name tapped. */
    private Dialog openCarInStore(String name) throws Exception {
        mineMenu("装扮商城");
        ToolsStoreActivity activity = follow(ToolsStoreActivity.class);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3); // 座驾
        RecyclerView list = storeList(activity, 3);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            DressBean item = (DressBean) adapter.getData().get(i);
            if (!item.isHeader && name.equals(item.getName())) position = i;
        }
        assertTrue("the car tab lists " + name, position >= 0);
        adapter.getOnItemClickListener().onItemClick(adapter, list, position);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), name));
        return dialog;
    }

    /** The list of the store's tab of this dress type, once its items are loaded. */
    private static RecyclerView storeList(ToolsStoreActivity activity, int type) throws Exception {
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DressCategoryFragment && f.getArguments().getInt(DressCategoryFragment.keyType) == type
                        && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    /** The wallet, from the mine tab. */
    private static MyWalletActivity wallet() throws Exception {
        tab(R.id.tv_tab_mine).requireView().findViewById(R.id.cl_wallet).performClick();
        return follow(MyWalletActivity.class);
    }

    private static boolean toastShown(String text) {
        return ShadowToast.showedToast(text);
    }

    private static void confirm(String message) throws Exception {
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("asks: " + message, shows(confirm.getWindow().getDecorView(), message));
        confirm.findViewById(R.id.tv_message_confirm).performClick();
    }

    @Test
    public void storeSellsACarForTheDiamondBalance() throws Exception {
        State.User me = newUser(standIns, "买家", 6000);
        signIn(me);
        Dialog car = openCarInStore("跑车");
        assertEquals("购买", ((TextView) car.findViewById(R.id.purchase)).getText().toString());
        car.findViewById(R.id.purchase).performClick();
        confirm("是否购买“跑车”座驾");

        waitFor(() -> store().owns(me.uid, 301));
        assertEquals(1000L, (long) locked(() -> me.money));
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // opened again, the store offers the car for renewal
        assertEquals("续费", ((TextView) openCarInStore("跑车").findViewById(R.id.purchase)).getText().toString());
    }

    @Test
    public void storeRefusesACarTheBalanceCannotPay() throws Exception {
        State.User me = newUser(standIns, "穷买家", 1000);
        signIn(me);
        Dialog car = openCarInStore("跑车");
        car.findViewById(R.id.purchase).performClick();
        confirm("是否购买“跑车”座驾");

        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest.isShowing() && shows(latest.getWindow().getDecorView(), "你的钻石余额不足");
        });
        assertFalse(store().owns(me.uid, 301));
        assertEquals(1000L, (long) locked(() -> me.money));
        // "去充值" opens the wallet
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        nextStarted(MyWalletActivity.class);

        // a frame is refused with the server's word, by taps from the store's 头像框 tab
        mineMenu("装扮商城");
        ToolsStoreActivity store = follow(ToolsStoreActivity.class);
        ViewPager pager = store.findViewById(R.id.viewPager);
        boolean[] settled = new boolean[1];
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                settled[0] = state == ViewPager.SCROLL_STATE_IDLE;
            }
        });
        tap(((SlidingTabLayout) store.findViewById(R.id.slidingTabLayout)).getTitleView(2));
        waitFor(() -> { // the pager slides to the tab as it is drawn
            pager.computeScroll();
            return settled[0] && pager.getCurrentItem() == 2;
        });
        RecyclerView frames = storeList(store, 2);
        for (Object item : ((BaseQuickAdapter<?, ?>) frames.getAdapter()).getData()) {
            if ("星光头像框".equals(((DressBean) item).getName())) tapItem(frames, item);
        }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.purchase));
        settle();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否购买“星光头像框”头像框"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm));
        waitFor(() -> toastShown("你的钻石余额不足"));
        assertFalse(store().owns(me.uid, 201));
        assertEquals(1000L, (long) locked(() -> me.money));
    }

    @Test
    public void aBoughtCarIsPutOnInMyDress() throws Exception {
        State.User me = newUser(standIns, "车主", 57000);
        signIn(me);
        assertEquals(200, api(standIns, me, "/gift/dressupShop/buyCar?carid=301").get("code").getAsInt());
        assertEquals(200, api(standIns, me, "/gift/dressupShop/buyCar?carid=302").get("code").getAsInt());
        mineMenu("我的装扮");
        MyStoreActivity activity = follow(MyStoreActivity.class);
        RecyclerView list = carList(activity);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        MineDressBean car = (MineDressBean) adapter.getData().get(1);
        assertEquals("跑车", car.getName());
        // 预览 plays the car's video (on the device, as after its download) in the preview dialog
        java.io.File videos = new java.io.File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "u_cache/mp4/car");
        videos.mkdirs();
        assertTrue(new java.io.File(videos, car.getId() + ".mp4").createNewFile());
        assertTrue(shows(row(list, 1), "预览"));
        tap(row(list, 1).findViewById(R.id.preview));
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing() && preview.findViewById(R.id.media_player_view) != null);
        tap(preview.findViewById(R.id.media_player_view));
        assertFalse(preview.isShowing());
        tap(row(list, 1).findViewById(R.id.desc));
        tap(activity.findViewById(R.id.confirm));
        waitFor(() -> api(standIns, me, "/ucenter/dress/getUserDress").getAsJsonObject("data")
                .get("car_id").getAsInt() == 301);
        // the list comes again from the server: the worn car's box ticked, the other's not
        waitFor(() -> adapter.getData().get(1) != car);
        CheckBox worn = row(list, 1).findViewById(R.id.dressState);
        CheckBox other = row(list, 2).findViewById(R.id.dressState);
        assertTrue(worn.isShown() && worn.isChecked());
        assertFalse(other.isShown() && other.isChecked());
        // 装扮商城 leads to the store
        tap(activity.findViewById(R.id.tv_store));
        nextStarted(ToolsStoreActivity.class);
    }

    /** My dress's 座驾 page, once its list holds the owned cars. */
    private static RecyclerView carList(MyStoreActivity activity) throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2, false); // 座驾
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserDressCategoryFragment && ((UserDressCategoryFragment) f).getType() == 3 && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 1;
        });
        return list[0];
    }

    @Test
    public void anExpiredCarBoughtAgainInMyDressShowsTheNicknameOfNow() throws Exception {
        State.User me = newUser(standIns, "满分100%", 12000);
        signIn(me);
        assertEquals(200, api(standIns, me, "/gift/dressupShop/buyCar?carid=301").get("code").getAsInt());
        // the car's days have run out
        Field owned = UserStoreHandlers.class.getDeclaredField("owned");
        owned.setAccessible(true);
        synchronized (st) {
            ((Map<Integer, Map<Integer, Long>>) owned.get(store())).get(me.uid).put(301, 0L);
        }
        mineMenu("我的装扮");
        MyStoreActivity activity = follow(MyStoreActivity.class);
        TextView entrance = activity.findViewById(R.id.carEffect);
        waitFor(() -> entrance.getText().toString().contains("满分100% 进入直播间"));
        RecyclerView list = carList(activity);
        synchronized (st) {
            me.nickname = "满分100%的我"; // renamed meanwhile
        }
        // the expired car's card buys it again; the worn dress comes again with the new nickname
        tap(row(list, 1));
        settle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.purchase));
        confirm("是否购买“跑车”座驾");
        waitFor(() -> locked(() -> me.money == 2000));
        waitFor(() -> entrance.getText().toString().contains("满分100%的我 进入直播间"));
    }

    @Test
    public void goldBecomesDiamonds() throws Exception {
        State.User me = newUser(standIns, "主播", 0);
        signIn(me);
        synchronized (st) {
            me.tokencoin = 3500;
        }
        tap(wallet().findViewById(R.id.transDiamond));
        TransGoldActivity activity = follow(TransGoldActivity.class);
        waitFor(() -> "3500".contentEquals(((TextView) activity.findViewById(R.id.goldCountTv)).getText()));
        tap(activity.findViewById(R.id.transAll));
        EditText amount = activity.findViewById(R.id.goldEditText);
        assertEquals("3", amount.getText().toString());
        amount.setText("2"); // typed in instead: 2 of the 3
        tap(activity.findViewById(R.id.transConform));
        confirm("是否确认兑换2K钻石");

        waitFor(() -> locked(() -> me.money == 2000 && me.tokencoin == 1500));
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1500", ((TextView) activity.findViewById(R.id.goldCountTv)).getText().toString());
    }

    @Test
    public void aCarIsGivenToAMutualFriend() throws Exception {
        State.User me = newUser(standIns, "送礼人", 6000);
        signIn(me);
        State.User friend = newUser(standIns, "好友", 0);
        synchronized (st) {
            friend.sex = "2";
            me.follows.add(friend.uid);
            friend.follows.add(me.uid);
        }
        // the car's "send" in the store
        openCarInStore("跑车").findViewById(R.id.send).performClick();
        FragmentActivity activity = showSubPage(nextStarted(SubPageActivity.class), MutualFollowFragment.class).requireActivity();

        final RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            list[0] = activity.findViewById(R.id.recyclerView);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list[0].getAdapter();
        assertEquals(1, adapter.getData().size());
        adapter.getOnItemClickListener().onItemClick(adapter, list[0], 0);
        activity.findViewById(R.id.send).performClick();

        waitFor(() -> store().owns(friend.uid, 301));
        assertFalse("the giver does not get the car", store().owns(me.uid, 301));
        assertEquals(1000L, (long) locked(() -> me.money));
        assertEquals(0L, (long) locked(() -> friend.money));
    }

    @Test
    public void rechargeStaysUnpaidUntilThePaymentGoesThrough() throws Exception {
        State.User me = newUser(standIns, "充值用户", 0);
        signIn(me);
        MyWalletActivity wallet = wallet();
        wallet.findViewById(R.id.chargeDiamond).performClick(); // 充值 opens the charge panel
        RecyclerView amounts = wallet.findViewById(R.id.mywallet_rv_diamonds);
        waitFor(() -> amounts.getChildCount() > 0);
        amounts.getChildAt(0).performClick(); // ¥10
        assertEquals("确认支付 (¥10.00)", ((TextView) wallet.findViewById(R.id.mywallet_btn_confirmpay)).getText().toString());

        // Alipay (the default): the order is made, the SDK answers "cancelled", nothing is credited
        wallet.findViewById(R.id.mywallet_btn_confirmpay).performClick();
        waitFor(() -> store().lastOrderId(me.uid) != null);
        String first = store().lastOrderId(me.uid);
        settle();
        settle();
        assertFalse(store().isPaid(first));
        assertEquals(0L, (long) locked(() -> me.money));

        // WeChat: the pay callback answers cancelled as well
        wallet.findViewById(R.id.mywallet_fl_wechat).performClick();
        wallet.findViewById(R.id.mywallet_btn_confirmpay).performClick();
        waitFor(() -> !first.equals(store().lastOrderId(me.uid)));
        waitFor(() -> toastShown("支付取消"));
        assertFalse(store().isPaid(store().lastOrderId(me.uid)));
        assertEquals(0L, (long) locked(() -> me.money));

        // Only the test can make a payment go through: the order is then found paid by polling
        final boolean[] recharged = {false};
        LiveBus.getInstance().getLiveData(LiveBusKeys.RECHARGE_SUCCESS, Boolean.class).observe(wallet, ok -> recharged[0] = true);
        recharged[0] = false;
        wallet.findViewById(R.id.mywallet_fl_ali).performClick();
        String second = store().lastOrderId(me.uid);
        com.alipay.sdk.app.PayTask.setNextResultPaid();
        wallet.findViewById(R.id.mywallet_btn_confirmpay).performClick();
        waitFor(() -> !second.equals(store().lastOrderId(me.uid)));
        String third = store().lastOrderId(me.uid);
        settle();
        assertFalse("still unpaid on the server", store().isPaid(third));
        assertTrue(store().payOrder(third));
        waitFor(() -> recharged[0]);
        assertEquals(10000L, (long) locked(() -> me.money));
        waitFor(() -> "10k".contentEquals(((TextView) wallet.findViewById(R.id.mywallet_tv_diamonds_amount)).getText()));
        // back on the mine tab the new balance shows
        TextView balance = back(wallet).findViewById(R.id.tv_diamonds);
        waitFor(() -> "10K 钻石".contentEquals(balance.getText()));
    }

    /**
     * An anchor's wallet leads from its gold (gifts received) to the withdrawal page, which shows what the
     * anchor may withdraw, this month's gift income and the platform's ratio; 提现 opens the withdrawal form for
     * that amount.
     */
    @Test
    public void anAnchorsGoldLeadsToTheWithdrawalPage() throws Exception {
        State.User me = newUser(standIns, "主播小美", 0);
        State.User fan = newUser(standIns, "粉丝");
        State.Room room = newRoom(standIns, me, "小美的房间");
        synchronized (st) {
            me.anchor = true;
            me.unableWithdraw = 1;
            me.canWithdraw = 88.5f;
            // a gift of last month: in the gold, not in this month's income
            room.given.add(new long[]{System.currentTimeMillis() - 40L * 24 * 3600 * 1000, fan.uid, me.uid, 1000});
            me.tokencoin = 1000;
        }
        // this month a fan gives the anchor 10 爱心 (52 diamonds each) in the anchor's room
        try (OtherMember anchor = new OtherMember(standIns, me, room.rid); OtherMember giver = new OtherMember(standIns, fan, room.rid)) {
            assertEquals(200, code(giver.api("/gift/sendGift/send?rid=" + room.rid + "&gid=6&count=10&dstuid=" + me.uid)));
        }
        signIn(me);
        MyWalletActivity wallet = wallet();
        waitFor(() -> "1.52k".contentEquals(((TextView) wallet.findViewById(R.id.tv_gold_amount)).getText()));
        tap(wallet.findViewById(R.id.goldRecord));
        GiftGoldActivity gold = follow(GiftGoldActivity.class);
        waitFor(() -> "88.5".contentEquals(((TextView) gold.findViewById(R.id.cashCount)).getText()));
        assertEquals("520.0", ((TextView) gold.findViewById(R.id.incomeCount)).getText().toString());
        assertEquals("40%", ((TextView) gold.findViewById(R.id.giftPercent)).getText().toString());
        tap(gold.findViewById(R.id.withdrawal));
        AdvertiseActivity page = follow(AdvertiseActivity.class);
        assertEquals("我要提现", ((TextView) page.findViewById(R.id.tv_fqbar_title)).getText().toString());
        assertEquals("https://h5.app.example/cashWithdrawal/cashWithdrawal?token=" + me.token + "&money=88.500000",
                page.getIntent().getStringExtra("url"));
    }

    /** A new anchor, signed in as the app does after login. */
    private void signInAnchor() {
        State.User me = newUser(standIns, "主播小美", 0);
        synchronized (st) {
            me.anchor = true;
        }
        signIn(me);
    }

    /** An anchor's mine tab has 我的直播, which opens the live page. */
    @Test
    public void anAnchorsMineTabOpensMyLive() throws Exception {
        signInAnchor();
        mineMenu("我的直播");
        assertEquals("我的直播", nextStarted(FaceDetectionWebActivity.class).getStringExtra("ad_title"));
    }

    /**
     * On the live page a link within its own site loads in the page; a link to another site opens
     * in the browser and stays out of the page (which has the app's JS bridge).
     */
    @Test
    public void theLivePageOpensOtherSitesInTheBrowser() throws Exception {
        signInAnchor();
        mineMenu("我的直播");
        Activity page = follow(FaceDetectionWebActivity.class);
        WebView web = page.findViewById(R.id.advertise_detail_content);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String own = "https://h5.voiceapp.example/mobileapp/liveDetail/rule";
        assertTrue(client.shouldOverrideUrlLoading(web, own));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/page"));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://other.example/page", opened.getDataString());
    }

    /** An anchor's mine tab has 活动中心 too, which opens the activity centre. */
    @Test
    public void anAnchorsMineTabOpensTheActivityCentre() throws Exception {
        signInAnchor();
        RecyclerView menu = tab(R.id.tv_tab_mine).requireView().findViewById(R.id.rv_list);
        waitFor("the anchor's menu", () -> ((BaseQuickAdapter<?, ?>) menu.getAdapter()).getData().contains("我的直播"));
        tapItem(menu, "活动中心");
        showSubPage(nextStarted(SubPageActivity.class), ActivityFragment.class);
    }

    @Test
    public void mineTabShowsTheUser() throws Exception {
        State.User me = newUser(standIns, "小明", 12000);
        signIn(me);
        Fragment mine = tab(R.id.tv_tab_mine);
        assertTrue(mine instanceof MineFragment2);
        waitFor(() -> mine.getView() != null && shows(mine.getView(), "小明"));
        assertTrue(shows(mine.getView(), "我的装扮"));
        assertTrue(shows(mine.getView(), "装扮商城"));
        assertEquals(12000L, (long) locked(() -> me.money));
    }

    /** The mine tab of the main tabs, its user shown. */
    private static Fragment mineTab(String nickname) throws Exception {
        Fragment mine = tab(R.id.tv_tab_mine);
        waitFor(() -> mine.getView() != null && shows(mine.getView(), nickname));
        return mine;
    }

    /** The mine tab's fans, friends and follow entries open their pages with a title bar. */
    @Test
    public void mineTabOpensTheFansFriendsAndFollowPages() throws Exception {
        signIn(newUser(standIns, "小明", 0));
        Fragment mine = mineTab("小明");
        int[] entries = {R.id.cl_fens, R.id.cl_friend, R.id.cl_follow};
        String[] titles = {"粉丝", "好友", "关注"};
        for (int i = 0; i < entries.length; i++) {
            tap(mine.getView().findViewById(entries[i]));
            FragmentActivity page = follow(SubPageActivity.class);
            View bar = page.findViewById(R.id.title_bar);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals(titles[i], ((TextView) bar.findViewById(R.id.tv_fqbar_title)).getText().toString());
            // the empty fans and friends lists show no row's 关注 under them
            if (i < 2) assertFalse(shows(layout(page.getWindow().getDecorView()), "关注"));
            tap(bar.findViewById(R.id.iv_fqbar_left_btn));
            assertTrue(page.isFinishing());
            back(page);
        }
    }

    /** The backpack (mine tab, 我的背包) lists the car bought; the activity centre its activities. */
    @Test
    public void theBackpackListsTheBoughtCarAndTheActivityCentreItsActivities() throws Exception {
        State.User me = newUser(standIns, "车主", 6000);
        signIn(me);
        assertEquals(200, api(standIns, me, "/gift/dressupShop/buyCar?carid=301").get("code").getAsInt());
        RecyclerView menu = mineTab("车主").getView().findViewById(R.id.rv_list);
        tapItem(menu, "我的背包");
        MyPackageActivity bag = follow(MyPackageActivity.class);
        ((ViewPager) bag.findViewById(R.id.viewPager)).setCurrentItem(2); // 礼物 (cid 3, the cars)
        final List<?>[] shown = new List<?>[1];
        waitFor(() -> {
            for (Fragment f : bag.getSupportFragmentManager().getFragments()) {
                RecyclerView list = f instanceof MyPackageFragment && f.isResumed() ? f.getView().findViewById(R.id.recyclerView) : null;
                if (list != null && list.getAdapter().getItemCount() > 0) shown[0] = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            }
            return shown[0] != null;
        });
        assertEquals(1, shown[0].size());
        assertEquals("跑车", ((MyPackageBean) shown[0].get(0)).getName());

        back(bag);
        tapItem(menu, "活动中心");
        FragmentActivity centre = follow(SubPageActivity.class);
        RecyclerView acts = centre.findViewById(R.id.rv_list);
        waitFor(() -> acts.getAdapter().getItemCount() == 1);
        ActivityCenterEntity act = (ActivityCenterEntity) ((BaseQuickAdapter<?, ?>) acts.getAdapter()).getData().get(0);
        assertTrue(act.getLink().startsWith(standIns.backend.baseUrl() + "/h5/activity/"));
    }

    /**
     * A host's live settings (nothing in the app opens them: their own Intent) open the
     * auto-reply page; the replies filled in and submitted are kept, and the page closes.
     */
    @Test
    public void liveSettingsOpenTheAutoReplyPageWhereRepliesAreSet() throws Exception {
        State.User host = newUser(standIns, "主播", 0);
        signIn(host).setIs_anchor(1);
        LiveRelevantActivity live = open(LiveRelevantActivity.class, LiveRelevantActivity.newInstance(RuntimeEnvironment.getApplication()));
        assertEquals("直播相关", ((TextView) live.findViewById(R.id.tv_fqbar_title)).getText().toString());
        live.findViewById(R.id.cl_auto_response).performClick();
        AutoResponseActivity reply = follow(AutoResponseActivity.class);
        assertEquals("自动回复", ((TextView) reply.findViewById(R.id.tv_fqbar_title)).getText().toString());
        waitFor("the saved replies asked for", () -> reply.responseLoadCount == 2);
        ((EditText) reply.findViewById(R.id.et_fouce_text)).setText("谢谢关注");
        ((EditText) reply.findViewById(R.id.et_gift_text)).setText("谢谢你的礼物");
        reply.findViewById(R.id.sw_auto_response).performClick();
        reply.findViewById(R.id.tv_upload).performClick();
        waitFor("the page closes", reply::isFinishing);
        assertTrue(toastShown("设置成功！"));
        assertEquals("谢谢关注", store().autoReply(host.uid, "1").get("response_text"));
        assertEquals("1", store().autoReply(host.uid, "1").get("status"));
        assertEquals("谢谢你的礼物", store().autoReply(host.uid, "2").get("response_text"));
    }

    /** cp_fq "blank_act" opens BlankActivity, which checks the room's lock and enters it. */
    @Test
    public void theBlankRouteChecksTheLockAndEntersTheRoom() throws Exception {
        State.User owner = newUser(standIns, "房主", 0);
        signIn(newUser(standIns, "访客", 0));
        State.Room room = newRoom(standIns, owner, "开着的房间", "交友");
        ComponentRouter.startBlankActivity("{\"rid\":\"" + room.rid + "\",\"room_type\":\"1\"}");
        follow(BlankActivity.class);
        Intent entered = nextStarted(RoomActivity.class);
        assertEquals(room.rid, ((RoomInfoEntity) entered.getSerializableExtra(RoomActivity.KEY_ANCHOR)).getRid());
    }

    /** For a locked room the blank route asks for the password, and the right one enters the room. */
    @Test
    public void theBlankRouteEntersALockedRoomWithItsPassword() throws Exception {
        State.User owner = newUser(standIns, "房主", 0);
        signIn(newUser(standIns, "访客", 0));
        State.Room room = newRoom(standIns, owner, "锁着的房间", "交友");
        synchronized (st) {
            room.pass = "8888";
        }
        ComponentRouter.startBlankActivity("{\"rid\":\"" + room.rid + "\",\"room_type\":\"1\"}");
        BlankActivity blank = follow(BlankActivity.class);
        waitFor("the password dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(blank.isFinishing());
        Dialog lock = ShadowDialog.getLatestDialog();
        ((EditText) lock.findViewById(R.id.ed_paw)).setText("8888");
        lock.findViewById(R.id.tv_message_confirm).performClick();
        Intent entered = nextStarted(RoomActivity.class);
        assertEquals(room.rid, ((RoomInfoEntity) entered.getSerializableExtra(RoomActivity.KEY_ANCHOR)).getRid());
        assertTrue(blank.isFinishing());
    }

    @Test
    public void relationshipIsAppliedForRefusedAndAcceptedInTheChat() throws Exception {
        State.User b = newUser(standIns, "小红", 0);
        State.User a = newUser(standIns, "小刚", 0);

        // A, in the chat with B, taps the relation line and applies for a CP relationship
        phoneOf(a);
        tapRelationLine(chatWith(b), "建立关系");
        applyForCp(b);

        // B sees the application card in the chat with A and refuses it
        phoneOf(b);
        tap(lastCardView(chatWith(a), R.id.iv_no));
        waitFor(() -> store().pendingApplyId(a.uid, b.uid) == null);
        assertEquals(0, store().relationType(a.uid, b.uid));

        // A gets the refusal card; tapping it leads to the application page again
        phoneOf(a);
        tap(lastCardView(chatWith(b), R.id.cl_root));
        applyForCp(b);

        // B accepts the second application; B's chat, opened again, shows the relation, no more the offer
        phoneOf(b);
        tap(lastCardView(chatWith(a), R.id.iv_yes));
        waitFor(() -> store().relationType(a.uid, b.uid) == 1);
        closeScreens();
        SubPageActivity chatB = chatWith(a);
        waitFor(() -> "CP".contentEquals(relationLine(chatB).getText()));

        // A's chat shows the relation; its card and its line open the bound pair's page
        phoneOf(a);
        SubPageActivity chat = chatWith(b);
        tap(lastCardView(chat, R.id.cl_view));
        BindingRelationshipActivity relation = follow(BindingRelationshipActivity.class);
        waitFor(() -> "你和小红的亲密关系".contentEquals(((TextView) relation.findViewById(R.id.tv_fqbar_title)).getText()));
        back(relation);
        tapRelationLine(chat, "CP");
        BindingRelationshipActivity pair = follow(BindingRelationshipActivity.class);

        // The new (level-1) pair wears its only unlocked frame: 亲密设置's medal line opens the
        // sheet, its first medal and 设置 wear it; the answer closes the sheet, the pair's page shows it
        ImageView frame = pair.findViewById(R.id.iv_frame_lift);
        waitFor(() -> "你和小红的亲密关系".contentEquals(((TextView) pair.findViewById(R.id.tv_fqbar_title)).getText()));
        assertNull(frame.getDrawable());
        tap(pair.findViewById(R.id.iv_love_setting));
        IntimateSettingFragment setting = showSubPage(nextStarted(SubPageActivity.class), IntimateSettingFragment.class);
        waitFor(() -> shows(setting.requireView(), "关系头像框"));
        tap(setting.requireView().findViewById(R.id.ll_bg));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView medals = sheet.findViewById(R.id.rv_list);
        waitFor(() -> medals.getAdapter().getItemCount() == 3);
        tap(row(medals, 0));
        tap(sheet.findViewById(R.id.tv_setting));
        waitFor("the sheet closes", () -> !sheet.isShowing());
        assertTrue(api(standIns, a, "/ucenter/userRelation/relationWith?user_s=" + b.uid)
                .getAsJsonObject("data").get("frame_url").getAsString().endsWith("/frame1.png"));
        closeScreens();
        tapRelationLine(chatWith(b), "CP");
        ImageView worn = follow(BindingRelationshipActivity.class).findViewById(R.id.iv_frame_lift);
        waitFor("the pair's page shows the frame", () -> worn.isShown() && worn.getDrawable() != null);
    }

    /** The pair's chat does the day's chat task; the task shows done and its points raise the pair's intimacy. */
    @Test
    public void chattingDoesTheIntimacyTaskAndRaisesTheScore() throws Exception {
        State.User b = newUser(standIns, "13800000031", "小红");
        State.User a = newUser(standIns, "13800000032", "小刚");
        api(standIns, a, "/ucenter/userRelation/applyRelation?r_type=1&user_s=" + b.uid);
        api(standIns, b, "/ucenter/userRelation/handleChangeRelation?r_type=1&confirm=1&user_s=" + a.uid
                + "&apply_id=" + store().pendingApplyId(a.uid, b.uid));

        // A sends B ten messages in their chat
        phoneOf(a);
        SubPageActivity chat = chatWith(b);
        InputLayout input = ((ChatLayout) chat.findViewById(com.normemex.voice.msg.R.id.im_chat_layout)).getInputLayout();
        for (int i = 1; i <= 10; i++) {
            input.getInputText().setText("第" + i + "句");
            input.getChildAt(2).performClick();
        }

        // the relation line opens the pair's page, its task button the day's tasks: the chat task is done
        tapRelationLine(chat, "CP");
        follow(BindingRelationshipActivity.class).findViewById(R.id.iv_love_task).performClick();
        IntimateTaskFragment tasks = showSubPage(nextStarted(SubPageActivity.class), IntimateTaskFragment.class);
        RecyclerView list = tasks.requireView().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View chatTask = row(list, 0);
        assertEquals("10/", ((TextView) chatTask.findViewById(R.id.tv_progress1)).getText().toString());
        assertEquals("+20", ((TextView) chatTask.findViewById(R.id.tv_gradle_num)).getText().toString());
        assertEquals("已完成", ((TextView) chatTask.findViewById(R.id.tv_jump)).getText().toString());
        assertEquals("0/", ((TextView) row(list, 1).findViewById(R.id.tv_progress1)).getText().toString());
        // the pair's intimacy rose by the task's points
        assertEquals("20", api(standIns, a, "/ucenter/userRelation/relationWith?user_s=" + b.uid)
                .getAsJsonObject("data").get("score").getAsString());
    }

    @Test
    public void homePageShowsTheRelationAndOpensIt() throws Exception {
        State.User b = newUser(standIns, "小红", 0);
        State.User a = newUser(standIns, "小刚", 0);
        // A applies, B accepts (the calls their apps make)
        api(standIns, a, "/ucenter/userRelation/applyRelation?r_type=1&user_s=" + b.uid);
        api(standIns, b, "/ucenter/userRelation/handleChangeRelation?r_type=1&confirm=1&user_s=" + a.uid
                + "&apply_id=" + store().pendingApplyId(a.uid, b.uid));

        // B's mine tab opens B's home page: its info grid has the relation section with A in it,
        // A's head and the level shown in the section's cell
        signIn(b);
        tap(tab(R.id.tv_tab_mine).requireView().findViewById(R.id.ib_personDy));
        PersonDynamicActivity home = follow(PersonDynamicActivity.class);
        final RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> {
            grid[0] = home.findViewById(R.id.userInfoRecyclerView);
            return grid[0] != null && shows(layout(home.getWindow().getDecorView()), "关系位") && shows(grid[0], "1阶");
        });
        View cell = null;
        for (TextView t : findAll(grid[0], TextView.class)) {
            if ("1阶".contentEquals(t.getText())) cell = (View) t.getParent();
        }
        for (int id : new int[]{R.id.tv_level, R.id.iv_head}) {
            View v = cell.findViewById(id);
            assertTrue(v.isShown() && v.getHeight() > 0 && v.getBottom() <= cell.getHeight());
        }
        // the section's header opens B's relation list, and its row the bound pair's page
        for (int i = 0; i < grid[0].getChildCount(); i++) {
            if (shows(grid[0].getChildAt(i), "关系位")) cell = grid[0].getChildAt(i);
        }
        tap(cell);
        SubPageActivity list = follow(SubPageActivity.class);
        final RecyclerView[] rows = new RecyclerView[1];
        waitFor(() -> {
            rows[0] = list.findViewById(R.id.rv_list);
            return rows[0] != null && rows[0].getAdapter().getItemCount() == 1;
        });
        tap(row(rows[0], 0));
        BindingRelationshipActivity relation = follow(BindingRelationshipActivity.class);
        waitFor(() -> "你和小刚的亲密关系".contentEquals(((TextView) relation.findViewById(R.id.tv_fqbar_title)).getText()));
    }

    /** The other user's phone: the screens open so far close, u signs in and logs into IM. */
    private static void phoneOf(State.User u) throws Exception {
        closeScreens();
        imLogin(entity(u));
    }

    /** The chat with peer as the app opens it (cp_push chat_with), its messages loaded. */
    private static SubPageActivity chatWith(State.User peer) throws Exception {
        ComponentRouter.startImChatByUid(String.valueOf(peer.uid), peer.nickname);
        return follow(SubPageActivity.class);
    }

    /** The chat's relation line. */
    private static TextView relationLine(SubPageActivity chat) {
        ChatLayout layout = chat.findViewById(com.normemex.voice.msg.R.id.im_chat_layout);
        return (TextView) layout.getChildAt(1);
    }

    /** Taps the chat's relation line once it shows text. */
    private static void tapRelationLine(SubPageActivity chat, String text) throws Exception {
        TextView line = relationLine(chat);
        waitFor(() -> text.contentEquals(line.getText()));
        line.performClick();
    }

    /** On the application page the chat opened, applies for CP (the first type). */
    private void applyForCp(State.User to) throws Exception {
        NoBindingRelationshipActivity page = follow(NoBindingRelationshipActivity.class);
        final RecyclerView[] types = new RecyclerView[1];
        waitFor(() -> {
            types[0] = page.findViewById(R.id.rv_authentication);
            return types[0] != null && types[0].getAdapter() != null && types[0].getAdapter().getItemCount() > 0;
        });
        layout(types[0]).findViewHolderForAdapterPosition(0).itemView.performClick();
        int from = Integer.parseInt(AppContext.getCurrentUser().getUid());
        waitFor(() -> store().pendingApplyId(from, to.uid) != null);
    }

    /** The view with id in the newest message row that has one (the rows laid out on a phone screen). */
    private static View lastCardView(SubPageActivity chat, int id) throws Exception {
        ChatLayout layout = chat.findViewById(com.normemex.voice.msg.R.id.im_chat_layout);
        RecyclerView rows = layout.getMessageLayout();
        final View[] found = new View[1];
        waitFor(() -> {
            layout(rows);
            for (int i = rows.getChildCount() - 1; i >= 0 && found[0] == null; i--) {
                found[0] = rows.getChildAt(i).findViewById(id);
            }
            return found[0] != null;
        });
        return found[0];
    }
}
