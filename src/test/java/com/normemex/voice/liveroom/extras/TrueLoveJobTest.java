package com.normemex.voice.liveroom.extras;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.truelove.CharmRankingActivity;
import com.normemex.voice.liveroom.ui.truelove.CharmRankingFragment;
import com.normemex.voice.msg.ui.ImChatFragment;
import com.normemex.voice.msg.ui.MessageCenterFragment;
import com.normemex.voice.user.ui.mine.MineTrueLoveFragment;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.backend.RoomExtrasHandlers;
import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * True love, from the room page: a fan taps the host seat, the host's card and its true-love
 * card, and joins the club, paid from the balance (a fan without enough diamonds is refused); the
 * same card then opens the fan's tasks, where the badge is worn; the host's own card lists the fan
 * and renames the club, and opens the charm ranking, the hosts with the most love this month, and
 * of all time, first.
 */
@RunWith(RobolectricTestRunner.class)
public class TrueLoveJobTest extends TestSupport {

    /**
     * Returns the fan's membership in the host's club, or null when the host has no club or the
     * fan is not in it. It reads under the backend state's lock, as every state access in these
     * tests does.
     */
    private RoomExtrasHandlers.Love love(State.User anchor, State.User fan) {
        synchronized (standIns.backend.state()) {
            java.util.Map<Integer, RoomExtrasHandlers.Love> club = RoomExtrasHandlers.of(standIns.backend.state()).loves.get(anchor.uid);
            return club == null ? null : club.get(fan.uid);
        }
    }

    /** The host seat tapped: the host's card; its true-love card tapped: the dialog that opens. */
    private static Dialog loveCard(RoomActivity screen) throws Exception {
        // The host's card only opens once the host is on the host seat.
        waitFor("the host on the seat", () -> MicStatusManager.getInstance().getHostStatus().isHostOnMic());
        screen.findViewById(R.id.anchor_view).performClick();
        // An array, so the lambda can keep the view it found.
        View[] love = {null};
        waitFor("the host's card", () -> ShadowDialog.getLatestDialog() != null
                && (love[0] = ShadowDialog.getLatestDialog().findViewById(R.id.cly_iv_bottom_card_love)) != null);
        love[0].performClick();
        settle();
        // After the settle, the newest dialog is the true-love card, not the host's card.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void fansJoinTheClubWearTheBadgeAndTheHostRenamesIt() throws Exception {
        State.User anchor = newUser(standIns, "主持阿光");
        State.User other = newUser(standIns, "主持阿强");
        State.User fan = newUser(standIns, "粉丝小雨", 1000);
        State.User poor = newUser(standIns, "穷粉丝", 100);
        State.Room room = newRoom(standIns, anchor, "周末电台");
        // another host's smaller club (a fan with a guard card), for the ranking
        synchronized (standIns.backend.state()) {
            // Gives this fan a guard card, so it joins the other host's club without diamonds. It
            // still has its 100 later on.
            RoomExtrasHandlers.of(standIns.backend.state()).guardCards.put(poor.uid, 1);
        }
        api(standIns, poor, "/room/trueLove/guardBuyTrueLove?uid=" + other.uid + "&rid=0");
        // ... which gained more love than any other, but 40 days ago
        synchronized (standIns.backend.state()) {
            RoomExtrasHandlers.Love old = love(other, poor);
            // 5000 love puts the other club first of all time.
            old.exper = 5000;
            // The gain is dated 40 days back, so it counts for no month and the other host ranks
            // second this month.
            old.gains.add(new long[]{System.currentTimeMillis() / 1000 - 40L * 24 * 3600, 5000});
        }

        try (OtherMember host = new OtherMember(standIns, anchor, room.rid)) {
            host.takeHostSeat();

            // The fan joins from the club card.
            RoomActivity screen = enterRoom(room, fan);
            Dialog club = loveCard(screen);
            TextView title = club.findViewById(R.id.tv_nick_name);
            waitFor(() -> "主持人主持阿光的粉丝团".equals(title.getText().toString()));
            club.findViewById(R.id.cl_go_group).performClick();
            // Joining closes the club card and creates the membership.
            waitFor(() -> love(anchor, fan) != null && !club.isShowing());
            synchronized (standIns.backend.state()) {
                assertEquals(1000 - RoomExtrasHandlers.TRUE_LOVE_PRICE, fan.money);
            }
            // A single new member gives the host's true-love level 1.
            assertEquals(1, MicStatusManager.getInstance().getHostStatus().getTrueLoveLevel());

            // A member's card opens the tasks, with the membership's end date, where the badge is worn.
            Thread.sleep(1100); // the seat ignores a second tap within a second
            Dialog tasks = loveCard(screen);
            // endTime is in seconds. It uses the default locale and zone, as the page formats it.
            String end = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(love(anchor, fan).endTime * 1000));
            TextView endTime = tasks.findViewById(R.id.tv_end_time);
            waitFor(() -> ("结束时间：" + end).equals(endTime.getText().toString()));
            View wear = tasks.findViewById(R.id.tv_endorsement);
            assertTrue(wear != null);
            wear.performClick();
            // represent is set only once the badge is worn.
            waitFor(() -> love(anchor, fan).represent);

            // A fan without enough diamonds is refused.
            closeScreens();
            Dialog poorClub = loveCard(enterRoom(room, poor));
            poorClub.findViewById(R.id.cl_go_group).performClick();
            waitFor(() -> "钻石不足，请充值".equals(lastToast()));
            // A refused join creates no membership and takes no diamonds.
            assertNull(love(anchor, poor));
            synchronized (standIns.backend.state()) {
                assertEquals(100, poor.money);
            }
            closeScreens();
        }

        // The host's own card (the host on its seat) lists the fan and renames the club.
        RoomActivity screen = enterRoom(room, anchor);
        Dialog own = loveCard(screen);
        RecyclerView fans = own.findViewById(R.id.rv_list);
        // Only the paying fan is in this club; the poor fan was refused.
        waitFor(() -> fans.getAdapter().getItemCount() == 1);
        own.findViewById(R.id.tv_update).performClick();
        settle();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_content)).setText("甜心团");
        rename.findViewById(R.id.tv_message_confirm).performClick();
        waitFor(() -> "修改成功".equals(lastToast()));
        synchronized (standIns.backend.state()) {
            assertEquals("甜心团", RoomExtrasHandlers.of(standIns.backend.state()).fanTitles.get(anchor.uid));
        }

        // The charm ranking: the host with more love this month first; of all time, the older club.
        own.findViewById(R.id.tv_charm).performClick();
        CharmRankingActivity ranking = follow(CharmRankingActivity.class);
        RecyclerView[] lists = {null, null};
        waitFor("the month's and all time's rankings", () -> {
            for (androidx.fragment.app.Fragment f : ranking.getSupportFragmentManager().getFragments()) {
                if (f instanceof CharmRankingFragment && f.getView() != null) {
                    // ARG_TYPE_KEY is 1 or 2. Subtracting 1 puts the month's list at 0 and the
                    // all-time list at 1.
                    lists[f.requireArguments().getInt(CharmRankingFragment.ARG_TYPE_KEY) - 1] = f.getView().findViewById(R.id.rv_list);
                }
            }
            // Both lists hold both hosts, this one's and the other's.
            return lists[0] != null && lists[1] != null && lists[0].getAdapter().getItemCount() == 2 && lists[1].getAdapter().getItemCount() == 2;
        });
        // Lays out the ranking so its first rows have views to read.
        layout(ranking.getWindow().getDecorView());
        // This month, only this host's fan gained love.
        assertEquals("主持阿光", ((TextView) row(lists[0], 0).findViewById(R.id.tv_nick_name)).getText().toString());
        // Of all time, the other host's 5000 outranks this host's single fan.
        assertEquals("主持阿强", ((TextView) row(lists[1], 0).findViewById(R.id.tv_nick_name)).getText().toString());
    }

    /**
     * The assistant's card (the server's reminder in IM) tells a fan the club runs out; a tap on
     * the card's body opens the fan's true-love list, where 续费 pays another term from the balance
     * and the row shows the new end date.
     */
    @Test
    public void aFanRenewsTheirTrueLoveFromTheAssistantsCard() throws Exception {
        State.User anchor = newUser(standIns, "主持阿光");
        State.User fan = newUser(standIns, "粉丝小雨", 2000);
        // The first term, paid from the 2000 diamonds. The renewal below pays the second.
        api(standIns, fan, "/room/trueLove/buyTrueLove?uid=" + anchor.uid);
        long firstEnd = love(anchor, fan).endTime;
        TIMCustomElem remind = new TIMCustomElem();
        remind.setData("{\"type\":9,\"data\":{\"sub_type\":1,\"open_type\":1,\"text_unlink\":\"真爱团明天到期，\",\"text_link\":\"去续费\"}}"
                .getBytes(StandardCharsets.UTF_8));
        TIMMessage msg = new TIMMessage();
        msg.addElement(remind);
        // The reminder is put in the fan's IM before the fan logs in, so it is already in the
        // conversation list.
        TIMManager.getInstance().sendAs("10037305", String.valueOf(fan.uid), msg);

        imLogin(entity(fan));
        View chats = findAll(child(tab(com.normemex.voice.R.id.tv_tab_msg), MessageCenterFragment.class).requireView(), ConversationListLayout.class).get(0);
        // The only chat is the one the reminder started.
        waitFor("the assistant's chat", () -> layout(chats) != null && ((ViewGroup) chats).getChildCount() == 1);
        tap(((ViewGroup) chats).getChildAt(0));
        View chat = showSubPage(nextStarted(SubPageActivity.class), ImChatFragment.class).requireView();
        View[] card = {null};
        waitFor("the card", () -> (card[0] = layout(chat.getRootView()).findViewById(R.id.cly_root)) != null);
        // The card shows text_link with ">>>" appended.
        assertTrue(shows(card[0], "真爱团明天到期") && shows(card[0], "去续费>>>"));
        tap(card[0]);
        RecyclerView list = showSubPage(nextStarted(SubPageActivity.class), MineTrueLoveFragment.class).requireView().findViewById(R.id.rv_list);
        waitFor("the fan's club", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        View club = row(list, 0);
        assertEquals("主持阿光", ((TextView) club.findViewById(R.id.tv_nick_name)).getText().toString());
        // Fixed pattern and Locale.ROOT, to match the list's expiry text.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        assertEquals(day.format(new Date(firstEnd * 1000)), ((TextView) club.findViewById(R.id.tv_expire)).getText().toString());
        // A renewal extends from the old end date, not from today: firstEnd plus TRUE_LOVE_DAYS
        // days.
        String renewed = day.format(new Date((firstEnd + RoomExtrasHandlers.TRUE_LOVE_DAYS * 86400L) * 1000));

        tap(club.findViewById(R.id.tv_renew));
        waitFor("the new end date", () -> renewed.equals(((TextView) row(list, 0).findViewById(R.id.tv_expire)).getText().toString()));
        synchronized (standIns.backend.state()) {
            assertEquals(firstEnd + RoomExtrasHandlers.TRUE_LOVE_DAYS * 86400L, love(anchor, fan).endTime);
            // Two prices have been taken: the first term and the renewal.
            assertEquals(2000 - 2 * RoomExtrasHandlers.TRUE_LOVE_PRICE, fan.money);
        }
    }
}
