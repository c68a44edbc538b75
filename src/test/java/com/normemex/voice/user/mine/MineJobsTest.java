package com.normemex.voice.user.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.RelationMessageApplyEntity;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.msg.data.notice.MsgRepository;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DressBean;
import com.normemex.voice.user.data.model.MineDressBean;
import com.normemex.voice.user.ui.activity.BindingRelationshipActivity;
import com.normemex.voice.user.ui.activity.MyStoreActivity;
import com.normemex.voice.user.ui.activity.NoBindingRelationshipActivity;
import com.normemex.voice.user.ui.activity.ToolsStoreActivity;
import com.normemex.voice.user.ui.mine.MineFragment2;
import com.normemex.voice.user.ui.mine.fragment.DressCategoryFragment;
import com.normemex.voice.user.ui.mine.fragment.MutualFollowFragment;
import com.normemex.voice.user.ui.mine.fragment.UserDressCategoryFragment;
import com.normemex.voice.user.ui.pay.MyWalletActivity;
import com.normemex.voice.user.ui.pay.TransGoldActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;
import standin.backend.State;
import standin.backend.UserStoreHandlers;

import static com.normemex.voice.user.mine.MineTestSupport.locked;
import static com.normemex.voice.user.mine.MineTestSupport.settle;
import static com.normemex.voice.user.mine.MineTestSupport.shows;
import static com.normemex.voice.user.mine.MineTestSupport.signIn;
import static com.normemex.voice.user.mine.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs F4, F6-F9, F14, F15 run through the app's screens against the backend stand-in: the store
 * sells a car for the diamond balance (and refuses one the balance can't pay), gold becomes
 * diamonds, a car is given to a mutual friend, a recharge stays unpaid until the payment goes
 * through, the mine tab shows the user, a relationship is applied for and accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private StandIns standIns;
    private State st;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        standIns = MineTestSupport.start();
        // a device with its shared storage mounted (the car videos are kept there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        st = standIns.backend.state();
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        AppContext.currentUser = null;
        standIns.stopAll();
    }

    private <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private UserStoreHandlers store() {
        return UserStoreHandlers.of(standIns.backend);
    }

    /** The car tab of the store, with its items loaded; the item named name tapped. */
    private Dialog openCarInStore(String name) throws Exception {
        Intent intent = new Intent(AppContext.appContext, ToolsStoreActivity.class).putExtra(ToolsStoreActivity.KEY_PAGE, 3);
        ToolsStoreActivity activity = open(ToolsStoreActivity.class, intent);
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DressCategoryFragment && f.getArguments().getInt(DressCategoryFragment.keyType) == 3
                        && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list[0].getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            DressBean item = (DressBean) adapter.getData().get(i);
            if (!item.isHeader && name.equals(item.getName())) position = i;
        }
        assertTrue("the car tab lists " + name, position >= 0);
        adapter.getOnItemClickListener().onItemClick(adapter, list[0], position);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), name));
        return dialog;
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
        State.User me = signIn(standIns, "买家", 6000);
        Dialog car = openCarInStore("跑车");
        assertEquals("购买", ((TextView) car.findViewById(R.id.purchase)).getText().toString());
        car.findViewById(R.id.purchase).performClick();
        confirm("是否购买“跑车”座驾");

        waitFor(() -> store().owns(me.uid, 301));
        assertEquals(1000L, (long) locked(st, () -> me.money));
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // the store now shows the car as owned, renewable
        assertTrue(store().owns(me.uid, 301));
    }

    @Test
    public void storeRefusesACarTheBalanceCannotPay() throws Exception {
        State.User me = signIn(standIns, "穷买家", 1000);
        Dialog car = openCarInStore("跑车");
        car.findViewById(R.id.purchase).performClick();
        confirm("是否购买“跑车”座驾");

        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest.isShowing() && shows(latest.getWindow().getDecorView(), "你的钻石余额不足");
        });
        assertFalse(store().owns(me.uid, 301));
        assertEquals(1000L, (long) locked(st, () -> me.money));
        // "去充值" opens the wallet
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        settle();
        Intent next = org.robolectric.Shadows.shadowOf((android.app.Activity) controllers.get(0).get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MyWalletActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aBoughtCarIsPutOnInMyDress() throws Exception {
        State.User me = signIn(standIns, "车主", 6000);
        assertEquals(200, MineTestSupport.api(standIns, me, "/gift/dressupShop/buyCar?carid=301").get("code").getAsInt());
        Intent intent = new Intent(AppContext.appContext, MyStoreActivity.class).putExtra("jump_fragment_pos", 2);
        MyStoreActivity activity = open(MyStoreActivity.class, intent);
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserDressCategoryFragment && ((UserDressCategoryFragment) f).getType() == 3 && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 1;
        });
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list[0].getAdapter();
        MineDressBean car = (MineDressBean) adapter.getData().get(1);
        assertEquals("跑车", car.getName());
        adapter.getOnItemClickListener().onItemClick(adapter, list[0], 1);
        activity.findViewById(R.id.confirm).performClick();
        waitFor(() -> MineTestSupport.api(standIns, me, "/ucenter/dress/getUserDress").getAsJsonObject("data")
                .get("car_id").getAsInt() == 301);
    }

    @Test
    public void goldBecomesDiamonds() throws Exception {
        State.User me = signIn(standIns, "主播", 0);
        synchronized (st) {
            me.tokencoin = 3500;
        }
        TransGoldActivity activity = open(TransGoldActivity.class, new Intent(AppContext.appContext, TransGoldActivity.class));
        waitFor(() -> "3500".contentEquals(((TextView) activity.findViewById(R.id.goldCountTv)).getText()));
        activity.findViewById(R.id.transAll).performClick();
        assertEquals("3", ((EditText) activity.findViewById(R.id.goldEditText)).getText().toString());
        activity.findViewById(R.id.transConform).performClick();
        confirm("是否确认兑换3K钻石");

        waitFor(() -> locked(st, () -> me.money == 3000 && me.tokencoin == 500));
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("500", ((TextView) activity.findViewById(R.id.goldCountTv)).getText().toString());
    }

    @Test
    public void aCarIsGivenToAMutualFriend() throws Exception {
        State.User me = signIn(standIns, "送礼人", 6000);
        State.User friend = MineTestSupport.newUser(standIns, "好友", 0);
        synchronized (st) {
            friend.sex = "2";
            me.follows.add(friend.uid);
            friend.follows.add(me.uid);
        }
        DressBean car = new DressBean();
        car.setId("301");
        car.setStock_type(3);
        Bundle args = new Bundle();
        args.putSerializable(MutualFollowFragment.KEY_DRESS, car);
        Intent intent = new Intent(AppContext.appContext, SubPageActivity.class);
        intent.putExtra(SubPageActivity.CLASSFRAMENT, MutualFollowFragment.class);
        intent.putExtra(SubPageActivity.ARGMENT_KEY, args);
        FragmentActivity activity = open(SubPageActivity.class, intent);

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
        assertEquals(1000L, (long) locked(st, () -> me.money));
        assertEquals(0L, (long) locked(st, () -> friend.money));
    }

    @Test
    public void rechargeStaysUnpaidUntilThePaymentGoesThrough() throws Exception {
        State.User me = signIn(standIns, "充值用户", 0);
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent(AppContext.appContext, MyWalletActivity.class));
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
        assertEquals(0L, (long) locked(st, () -> me.money));

        // WeChat: the pay callback answers cancelled as well
        wallet.findViewById(R.id.mywallet_fl_wechat).performClick();
        wallet.findViewById(R.id.mywallet_btn_confirmpay).performClick();
        waitFor(() -> !first.equals(store().lastOrderId(me.uid)));
        waitFor(() -> toastShown("支付取消"));
        assertFalse(store().isPaid(store().lastOrderId(me.uid)));
        assertEquals(0L, (long) locked(st, () -> me.money));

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
        assertEquals(10000L, (long) locked(st, () -> me.money));
        waitFor(() -> "10k".contentEquals(((TextView) wallet.findViewById(R.id.mywallet_tv_diamonds_amount)).getText()));
    }

    @Test
    public void mineTabShowsTheUser() throws Exception {
        State.User me = signIn(standIns, "小明", 12000);
        Fragment mine = ComponentRouter.getMineFragment();
        assertTrue(mine instanceof MineFragment2);
        FragmentActivity host = open(FragmentActivity.class, new Intent(AppContext.appContext, FragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        waitFor(() -> mine.getView() != null && shows(mine.getView(), "小明"));
        assertTrue(shows(mine.getView(), "我的装扮"));
        assertTrue(shows(mine.getView(), "装扮商城"));
        assertEquals(12000L, (long) locked(st, () -> me.money));
    }

    @Test
    public void relationshipIsAppliedForAndAccepted() throws Exception {
        State.User b = MineTestSupport.newUser(standIns, "小红", 0);
        State.User a = signIn(standIns, "小刚", 0);

        // A applies for a CP relationship on B's relationship page
        Intent apply = new Intent(AppContext.appContext, NoBindingRelationshipActivity.class)
                .putExtra(NoBindingRelationshipActivity.BIND_UID, String.valueOf(b.uid));
        NoBindingRelationshipActivity page = open(NoBindingRelationshipActivity.class, apply);
        final RecyclerView[] types = new RecyclerView[1];
        waitFor(() -> {
            types[0] = page.findViewById(R.id.rv_authentication);
            return types[0] != null && types[0].getAdapter() != null && types[0].getAdapter().getItemCount() > 0;
        });
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) types[0].getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, types[0], 0); // CP
        waitFor(() -> store().pendingApplyId(a.uid, b.uid) != null);
        assertEquals(0, store().relationType(a.uid, b.uid));

        // B accepts in the chat (the application card's "同意")
        signIn(b);
        RelationMessageApplyEntity card = new Gson().fromJson("{\"apply_id\":\"" + store().pendingApplyId(a.uid, b.uid)
                + "\",\"r_type\":1}", RelationMessageApplyEntity.class);
        new MsgRepository().handleRelationApply(String.valueOf(a.uid), 1, card, "relation_answer");
        waitFor(() -> store().relationType(a.uid, b.uid) == 1);

        // A's relationship page now shows the bound pair
        signIn(a);
        Intent bound = new Intent(AppContext.appContext, BindingRelationshipActivity.class)
                .putExtra(BindingRelationshipActivity.BIND_UID, String.valueOf(a.uid))
                .putExtra(BindingRelationshipActivity.BIND_UID_S, String.valueOf(b.uid));
        BindingRelationshipActivity relation = open(BindingRelationshipActivity.class, bound);
        waitFor(() -> "你和小红的亲密关系".contentEquals(((TextView) relation.findViewById(R.id.tv_fqbar_title)).getText()));
    }
}
