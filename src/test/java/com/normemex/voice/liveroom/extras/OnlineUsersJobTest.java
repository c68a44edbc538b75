package com.normemex.voice.liveroom.extras;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.normemex.voice.TestSupport;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.headview.FortuneListDialog;
import com.normemex.voice.liveroom.ui.headview.FortuneListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Online users, user card, rich list: the online list shows who is in the room and a tap
 * names the user for the card; the card shows the user and follows them (the host's card of a user
 * on a seat closes and opens their mic and takes them off the mic); the rich list ranks the senders
 * (highest first) and its charm tab the receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineUsersJobTest extends TestSupport {

    private static void layoutList(View list) {
        layout(list.getRootView());
        layout(list);
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null) names.add(((TextView) h.itemView.findViewById(R.id.tv_nike_name)).getText().toString());
        }
        return names;
    }

    /** The online list (the head's online count), once it holds members. */
    static RecyclerView onlineList(RoomActivity screen, int members) throws Exception {
        tap(screen.findViewById(R.id.tv_user_amount));
        settle();
        RecyclerView users = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        waitFor(() -> users.getAdapter().getItemCount() == members);
        layoutList(users);
        return users;
    }

    /** The online list of members, and the card the room page shows for a tap on name. */
    static Dialog card(RoomActivity screen, int members, String name) throws Exception {
        RecyclerView users = onlineList(screen, members);
        Dialog online = ShadowDialog.getLatestDialog();
        tap(users.findViewHolderForAdapterPosition(names(users).indexOf(name)).itemView);
        settle();
        waitFor(() -> ShadowDialog.getLatestDialog() != online);
        Dialog card = ShadowDialog.getLatestDialog();
        TextView shown = card.findViewById(R.id.tv_nike_name);
        waitFor(() -> name.equals(shown.getText().toString()));
        return card;
    }

    @Test
    public void theOnlineListTheCardAndTheRichList() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User me = newUser(standIns, "听众小雨");
        State.User rich = newUser(standIns, "大款老王");
        State.User small = newUser(standIns, "小款小李");
        State.Room room = newRoom(standIns, owner, "周末电台");
        RoomActivity screen = enterRoom(room, me);

        try (OtherMember o = new OtherMember(standIns, owner, room.rid);
             OtherMember r = new OtherMember(standIns, rich, room.rid);
             OtherMember s = new OtherMember(standIns, small, room.rid)) {
            // The card of that user the room page shows: name and follow; no seat or kick controls for a listener.
            // A card opened and closed before does not answer the follow too: it is told once.
            card(screen, 4, "大款老王").dismiss();
            Dialog card = card(screen, 4, "大款老王");
            assertEquals(View.GONE, card.findViewById(R.id.tv_kicking_manager).getVisibility());
            assertFalse(card.findViewById(R.id.down_mic).isShown());
            int toasts = ShadowToast.shownToastCount();
            tap(card.findViewById(R.id.tv_follow));
            waitFor(() -> {
                synchronized (standIns.backend.state()) {
                    return me.follows.contains(rich.uid);
                }
            });
            waitFor("shown as followed", () -> card.findViewById(R.id.tv_follow).isSelected());
            settle();
            assertEquals(1, ShadowToast.shownToastCount() - toasts);

            // Gifts: the rich one sends more than the small one.
            r.api("/gift/sendGift/send?rid=" + room.rid + "&gid=7&count=1&dstuid=" + owner.uid);
            s.api("/gift/sendGift/send?rid=" + room.rid + "&gid=6&count=1&dstuid=" + owner.uid);
            s.api("/gift/sendGift/send?rid=" + room.rid + "&gid=1&count=5&dstuid=" + rich.uid);

            // The rich list: the head's contribution avatars.
            card.dismiss();
            screen.findViewById(R.id.thl).performClick();
            settle();
            Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            FortuneListDialog fortune = (FortuneListDialog) page.getChildFragmentManager().findFragmentByTag("fortune");
            ViewPager wealth = fortune.getView().findViewById(R.id.vp_wealth);
            FortuneListFragment day = (FortuneListFragment) ((androidx.fragment.app.FragmentPagerAdapter) wealth.getAdapter()).getItem(0);
            RecyclerView dayList = day.getView().findViewById(R.id.rv_list);
            waitFor(() -> dayList.getAdapter().getItemCount() == 2);
            layoutList(dayList);
            assertEquals("大款老王", names(dayList).get(0));
            assertEquals("小款小李", names(dayList).get(1));
            assertEquals("1.31k钻石", ((TextView) dayList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_money)).getText().toString());

            // The charm tab: who received most.
            View charmTab = fortune.getView().findViewById(R.id.chaim);
            charmTab.performClick();
            assertTrue(charmTab.isSelected());
            assertFalse(fortune.getView().findViewById(R.id.wealth).isSelected());
            ViewPager charm = fortune.getView().findViewById(R.id.vp_chaim);
            assertEquals(View.VISIBLE, charm.getVisibility());
            FortuneListFragment charmDay = (FortuneListFragment) ((androidx.fragment.app.FragmentPagerAdapter) charm.getAdapter()).getItem(0);
            RecyclerView charmList = charmDay.getView().findViewById(R.id.rv_list);
            waitFor(() -> charmList.getAdapter().getItemCount() == 2);
            layoutList(charmList);
            assertEquals("房主阿光", names(charmList).get(0));
            assertEquals("大款老王", names(charmList).get(1));
        }
    }

    @Test
    public void theHostTakesAUserOffTheMicFromTheCard() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User singer = newUser(standIns, "麦上小美");
        State.Room room = newRoom(standIns, owner, "周末电台");
        try (OtherMember s = new OtherMember(standIns, singer, room.rid)) {
            s.api("/usermic/voiceMic/applyMic?rid=" + room.rid + "&num=1");
            s.api("/usermic/voiceMic/upmic?rid=" + room.rid);
            RoomActivity screen = hostRoom(room, owner);

            Dialog card = card(screen, 2, "麦上小美");
            // 关麦 closes the seat's mic on the server and the button turns to its selected colour;
            // a second tap on the same card opens it again
            TextView closeMic = card.findViewById(R.id.close_mic);
            waitFor("the seat's mute state", () -> closeMic.getText().length() == 0 && !closeMic.isSelected());
            tap(closeMic);
            waitFor("shown closed", () -> closeMic.isSelected() && locked(() -> room.mutedSeats.contains(1)));
            Thread.sleep(500); // the card takes a tap on the same button once in half a second
            tap(closeMic);
            waitFor("shown open", () -> !closeMic.isSelected() && locked(() -> !room.mutedSeats.contains(1)));

            tap(card.findViewById(R.id.down_mic));
            waitFor("told to leave the mic", () -> s.find(108, "dstuid", String.valueOf(singer.uid)) != null);
        }
    }
}
