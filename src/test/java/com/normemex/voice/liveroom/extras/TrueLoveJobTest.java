package com.normemex.voice.liveroom.extras;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestSupport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.headview.TrueLoveHostDialog;
import com.normemex.voice.liveroom.ui.headview.TrueLoveTaskDialog;
import com.normemex.voice.liveroom.ui.headview.TrueLoveUserDialog;
import com.normemex.voice.liveroom.ui.truelove.CharmRankingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.RoomExtrasHandlers;
import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * C18 true love: a fan joins the host's club from the club card, paid from the balance (a fan
 * without enough diamonds is refused), wears its badge from the task card; the host sees the fan
 * and renames the club; the charm ranking puts the hosts with the most love first.
 */
@RunWith(RobolectricTestRunner.class)
public class TrueLoveJobTest extends TestSupport {

    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        for (String key : new String[]{EventKeys.TRUE_LOVE_INFO, EventKeys.BUY_TRUE_LOVE, "/room/trueLove/fansRankList",
                "/room/trueLove/editFanTitle", "/room/trueLove/setRepresent", EventKeys.uiEventKey49, EventKeys.uiEventKey50,
                EventKeys.uiEventKey52, "/room/trueLove/getCharmRank"}) {
            LiveBus.getInstance().remove(key);
        }
    }

    @After
    public void tearDown() throws Exception {
        if (host != null) host.pause().stop().destroy();
        MicStatusManager.getInstance().releaseInstance();
        settle();
    }

    private RoomViewModel as(State.User u) {
        signIn(u);
        if (host != null) host.pause().stop().destroy();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        return new ViewModelProvider(host.get()).get(RoomViewModel.class);
    }

    private RoomExtrasHandlers.Love love(State.User anchor, State.User fan) {
        synchronized (standIns.backend.state()) {
            java.util.Map<Integer, RoomExtrasHandlers.Love> club = RoomExtrasHandlers.of(standIns.backend.state()).loves.get(anchor.uid);
            return club == null ? null : club.get(fan.uid);
        }
    }

    @Test
    public void fansJoinTheClubWearTheBadgeAndTheHostRenamesIt() throws Exception {
        State.User anchor = newUser(standIns, "主持阿光");
        State.User other = newUser(standIns, "主持阿强");
        State.User fan = newUser(standIns, "粉丝小雨");
        State.User poor = newUser(standIns, "穷粉丝");
        synchronized (standIns.backend.state()) {
            fan.money = 1000;
            poor.money = 100;
        }
        State.Room room = newRoom(standIns, anchor, "周末电台");
        RoomInfoEntity info = new RoomInfoEntity();
        info.setRid(room.rid);
        info.setRoomowner_uid(String.valueOf(anchor.uid));

        // The fan joins from the club card.
        RoomViewModel vm = as(fan);
        api(standIns, fan, "/room/roomLive/enterRoom?rid=" + room.rid);
        TrueLoveUserDialog.Builder club = new TrueLoveUserDialog.Builder(host.get());
        club.setViewModel(vm);
        club.updateRoomInfo(info, false);
        club.getTrueLoveInfo(String.valueOf(anchor.uid), String.valueOf(room.rid));
        club.show();
        TextView title = club.findViewById(R.id.tv_nick_name);
        waitFor(() -> "主持人主持阿光的粉丝团".equals(title.getText().toString()));
        club.findViewById(R.id.cl_go_group).performClick();
        waitFor(() -> love(anchor, fan) != null);
        synchronized (standIns.backend.state()) {
            assertEquals(1000 - RoomExtrasHandlers.TRUE_LOVE_PRICE, fan.money);
        }
        waitFor(() -> !club.isShowing());
        assertEquals(1, MicStatusManager.getInstance().getHostStatus().getTrueLoveLevel());

        // The task card: today's tasks, and wearing the badge.
        TrueLoveTaskDialog.Builder tasks = new TrueLoveTaskDialog.Builder(host.get());
        tasks.setViewModel(vm);
        tasks.getTrueLoveInfo(String.valueOf(anchor.uid), String.valueOf(room.rid));
        tasks.show();
        settle();
        waitFor(() -> {
            synchronized (standIns.backend.state()) {
                return LiveBus.getInstance().getEvent(EventKeys.uiEventKey50, Object.class).getValue() != null;
            }
        });
        tasks.findViewById(R.id.tv_endorsement).performClick();
        waitFor(() -> love(anchor, fan).represent);

        // A fan without enough diamonds is refused.
        RoomViewModel poorVm = as(poor);
        poorVm.buyTrueLove(EventKeys.BUY_TRUE_LOVE, String.valueOf(anchor.uid), String.valueOf(room.rid));
        Thread.sleep(500);
        settle();
        assertEquals(null, love(anchor, poor));
        synchronized (standIns.backend.state()) {
            assertEquals(100, poor.money);
        }

        // Another host's smaller club, for the ranking.
        synchronized (standIns.backend.state()) {
            other.money = 0;
        }
        assertEquals(400, api(standIns, poor, "/room/trueLove/guardBuyTrueLove?uid=" + other.uid + "&rid=0").get("code").getAsInt());
        synchronized (standIns.backend.state()) {
            RoomExtrasHandlers.of(standIns.backend.state()).guardCards.put(poor.uid, 1);
        }
        assertEquals(200, api(standIns, poor, "/room/trueLove/guardBuyTrueLove?uid=" + other.uid + "&rid=0").get("code").getAsInt());
        assertTrue(love(other, poor) != null);

        // The host's own card lists the fan and renames the club.
        RoomViewModel anchorVm = as(anchor);
        TrueLoveHostDialog.Builder own = new TrueLoveHostDialog.Builder(host.get());
        own.setViewModel(anchorVm);
        own.getTrueLoveInfo(String.valueOf(anchor.uid));
        own.show();
        RecyclerView fans = own.findViewById(R.id.rv_list);
        waitFor(() -> fans.getAdapter().getItemCount() == 1);
        own.findViewById(R.id.tv_update).performClick();
        settle();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_content)).setText("甜心团");
        rename.findViewById(R.id.tv_message_confirm).performClick();
        waitFor(() -> "修改成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        synchronized (standIns.backend.state()) {
            assertEquals("甜心团", RoomExtrasHandlers.of(standIns.backend.state()).fanTitles.get(anchor.uid));
        }

        // The charm ranking: the host with more love first.
        ActivityController<CharmRankingActivity> ranking = Robolectric.buildActivity(CharmRankingActivity.class,
                CharmRankingActivity.newInstance(RuntimeEnvironment.getApplication(), String.valueOf(room.rid))).setup();
        waitFor(() -> ((androidx.viewpager.widget.ViewPager) ranking.get().findViewById(R.id.vp)).getAdapter() != null);
        settle();
        RecyclerView month = null;
        for (androidx.fragment.app.Fragment f : ranking.get().getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.rv_list) != null) {
                month = f.getView().findViewById(R.id.rv_list);
                break;
            }
        }
        RecyclerView list = month;
        assertEquals(2, list.getAdapter().getItemCount());
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView firstName = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nick_name);
        assertEquals("主持阿光", firstName.getText().toString());
        assertFalse(love(anchor, fan).endTime < System.currentTimeMillis() / 1000);
        ranking.pause().stop().destroy();
    }
}
