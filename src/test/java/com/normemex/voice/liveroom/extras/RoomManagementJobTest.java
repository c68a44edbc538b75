package com.normemex.voice.liveroom.extras;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestSupport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.roommanager.RoomManagementFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Room management: the owner edits the room's title, notice and theme (all needed), and the
 * room (a listener, the owner's room head) hears the new title; makes a
 * user manager and another host from the user card, sees them in the management page and removes
 * them; kicks a listener out from the user card (who is told, leaves the room page and cannot come
 * back; the room counts one fewer, as on a plain leave) and bans one from
 * speaking; someone who is not the owner cannot make managers.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomManagementJobTest extends TestSupport {

    /**
     * Measures the window and the list at exactly 1080×1920, so the row at position 0 has a view
     * holder. Call it again after the list changes, as rows are rebound.
     */
    private static View firstRow(RecyclerView list) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void theOwnerManagesTitleManagersAndHosts() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User helper = newUser(standIns, "管理小美");
        State.User mc = newUser(standIns, "主持小帅");
        State.Room room = newRoom(standIns, owner, "周末电台");
        RoomActivity screen = enterRoom(room, owner);
        screen.findViewById(R.id.anchor_view).performClick();
        // The owner takes the host mic before the tools are used.
        waitFor(() -> MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());

        // Made manager and host the way the user card's menu does it, with the room page's view model.
        RoomViewModel vm = new ViewModelProvider(screen).get(RoomViewModel.class);
        vm.setManager(helper.uid, room.rid);
        vm.setHost(mc.uid, room.rid);
        // Both view-model calls report through LiveBus. Non-null values mean both server answers
        // came back.
        waitFor(() -> LiveBus.getInstance().getEvent(EventKeys.SET_MANAGER, Object.class).getValue() != null
                && LiveBus.getInstance().getEvent(EventKeys.SET_HOST, Object.class).getValue() != null);
        synchronized (standIns.backend.state()) {
            assertTrue(room.managers.contains(helper.uid));
            assertTrue(room.hosts.contains(mc.uid));
        }

        // The management page (the host's tools, 房间管理): counts of managers and hosts.
        tapTool(screen, "房间管理");
        RoomManagementFragment manage = showSubPage(nextStarted(SubPageActivity.class), RoomManagementFragment.class);
        TextView managers = manage.getView().findViewById(R.id.tv_count);
        TextView hosts = manage.getView().findViewById(R.id.tv_count_host);
        // One manager and one host, as set above.
        waitFor(() -> "1".equals(managers.getText().toString()) && "1".equals(hosts.getText().toString()));

        // Its managers page lists the manager; removing takes the right away.
        tap(manage.getView().findViewById(R.id.cl_manager));
        SubPageActivity sub = follow(SubPageActivity.class);
        RecyclerView managerList = sub.findViewById(R.id.rv_manager);
        assertEquals(1, managerList.getAdapter().getItemCount());
        View row = firstRow(managerList);
        assertEquals("管理小美", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        tap(row.findViewById(R.id.tv_end));
        waitFor(() -> {
            synchronized (standIns.backend.state()) {
                // The server drops the right first; the list's row goes after.
                return room.managers.isEmpty();
            }
        });
        waitFor(() -> managerList.getAdapter().getItemCount() == 0);
        back(sub);

        // Its hosts page likewise.
        tap(manage.getView().findViewById(R.id.cl_host));
        sub = follow(SubPageActivity.class);
        RecyclerView hostList = sub.findViewById(R.id.rv_manager);
        // This page's adapter may not be set yet when it opens, so its absence is awaited rather
        // than asserted.
        waitFor(() -> hostList.getAdapter() != null && hostList.getAdapter().getItemCount() == 1);
        assertEquals("主持小帅", ((TextView) firstRow(hostList).findViewById(R.id.tv_name)).getText().toString());
        tap(firstRow(hostList).findViewById(R.id.tv_end));
        waitFor(() -> {
            synchronized (standIns.backend.state()) {
                return room.hosts.isEmpty();
            }
        });
        back(sub);

        // The title, notice and theme: saving needs every field, then the page closes.
        EditText title = manage.getView().findViewById(R.id.et_title);
        EditText notice = manage.getView().findViewById(R.id.et_topic);
        // An empty title is refused with a toast before anything is sent.
        title.setText("");
        manage.getView().findViewById(R.id.tv_save).performClick();
        settle();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        title.setText("周末唱歌");
        notice.setText("欢迎点歌");
        RecyclerView tags = manage.getView().findViewById(R.id.rv_list);
        // Four themes. The first, 交友, is stored as tag "1".
        waitFor(() -> tags.getAdapter().getItemCount() == 4);
        assertEquals("交友", ((TextView) firstRow(tags).findViewById(R.id.tv_tag)).getText().toString());
        firstRow(tags).performClick();
        // This member joins before saving so it is in the room when the new title is sent.
        try (OtherMember listener = new OtherMember(standIns, mc, room.rid)) {
            tap(manage.getView().findViewById(R.id.tv_save));
            waitFor(() -> manage.requireActivity().isFinishing());
            synchronized (standIns.backend.state()) {
                assertEquals("周末唱歌", room.title);
                assertEquals("欢迎点歌", room.topicContent);
                assertEquals("1", room.tag);
            }
            // the room hears the new title: a listener, and the owner's room head once back on the room page
            waitFor(() -> listener.find(44, "title", "周末唱歌") != null);
            back(manage.requireActivity());
            TextView head = screen.findViewById(R.id.tv_room_title);
            waitFor(() -> "周末唱歌".equals(head.getText().toString()));
        }

        // Only the owner makes managers.
        assertEquals(400, api(standIns, helper, "/room/roomManage/addRoomManager?rid=" + room.rid + "&manage_uid=" + mc.uid).get("code").getAsInt());
    }

    @Test
    public void theOwnerKicksAListenerOutAndBansAnother() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User rude = newUser(standIns, "捣乱的人");
        State.User loud = newUser(standIns, "话多的人");
        State.Room room = newRoom(standIns, owner, "周末电台");
        RoomActivity screen = enterRoom(room, owner);
        RoomViewModel vm = new ViewModelProvider(screen).get(RoomViewModel.class);

        try (OtherMember r = new OtherMember(standIns, rude, room.rid);
             OtherMember l = new OtherMember(standIns, loud, room.rid)) {
            // The owner manages its room: the card of a listener (from the online list) offers 踢出房间, then asks.
            Dialog card = OnlineUsersJobTest.card(screen, 3, "捣乱的人");
            tap(card.findViewById(R.id.tv_kicking_manager));
            settle();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(shows(confirm.getWindow().getDecorView(), "是否确认踢出房间"));
            tap(confirm.findViewById(R.id.tv_message_confirm));
            waitFor(() -> {
                synchronized (standIns.backend.state()) {
                    // A kick both records the user as kicked and removes them from the online set.
                    return room.kicked.contains(rude.uid) && !room.online.contains(rude.uid);
                }
            });
            waitFor("told and the card closed", () -> "已踢出房间".equals(lastToast()) && !card.isShowing() && !confirm.isShowing());
            // the listener is told (18) and taken out of the relay's room; the owner's head counts one fewer
            waitFor(() -> r.find(18, "dstuid", String.valueOf(rude.uid)) != null && !standIns.relay.members(room.rid).contains((long) rude.uid));
            TextView count = screen.findViewById(R.id.tv_user_amount);
            waitFor("one fewer", () -> "2".equals(count.getText().toString()));
            // A kicked user cannot enter the room again.
            assertEquals(400, r.api("/room/roomLive/enterRoom?rid=" + room.rid).get("code").getAsInt());
            // the online list no longer holds the listener
            assertFalse(OnlineUsersJobTest.names(OnlineUsersJobTest.onlineList(screen, 2)).contains("捣乱的人"));
            // Closes the online list that onlineList left open.
            ShadowDialog.getLatestDialog().dismiss();

            // Banned from speaking, then allowed again: the view model's call the card's ban row would
            // make. No tap reaches it: the first commit gives the card's menu rows (UserInfoDialog's
            // SettingEntity list) blank names and picks a row's action by its name, so every row runs
            // the first branch (hold on mic); ban, report, black list, set admin and set host stay
            // unreached (README).
            vm.banSpeak(1, room.rid, loud.uid);
            waitFor(() -> {
                synchronized (standIns.backend.state()) {
                    return room.banSpeak.contains(loud.uid);
                }
            });
            // The ban also shows in the user's in-room profile as is_banspeek 1.
            assertEquals(1, l.api("/ucenter/user/getUserInfoInRoom?rid=" + room.rid + "&uid=" + loud.uid).getAsJsonObject("data").get("is_banspeek").getAsInt());
            vm.banSpeak(2, room.rid, loud.uid);
            waitFor(() -> {
                synchronized (standIns.backend.state()) {
                    return !room.banSpeak.contains(loud.uid);
                }
            });

            // A plain leave (the app's leave call) counts one fewer too.
            l.api("/room/roomLive/leaveRoom?rid=" + room.rid);
            // The count drops from 2 to 1: only the banned member remains besides the owner.
            waitFor("one fewer on leaving", () -> "1".equals(count.getText().toString()));
        }
    }

    @Test
    public void theKickedListenerIsToldAndLeavesTheRoom() throws Exception {
        State.User owner = newUser(standIns, "房主阿光");
        State.User me = newUser(standIns, "捣乱的人");
        State.Room room = newRoom(standIns, owner, "周末电台");
        RoomActivity screen = enterRoom(room, me);
        try (OtherMember o = new OtherMember(standIns, owner, room.rid)) {
            // the owner kicks the app's user (the call its card's 踢出房间 makes)
            assertEquals(200, o.api("/room/roomRight/kickUser?rid=" + room.rid + "&dstuid=" + me.uid).get("code").getAsInt());
            waitFor("told and out of the room page", () -> "您已被踢出房间".equals(lastToast()) && screen.isFinishing());
            // The relay also removes the kicked user from the room's members.
            assertFalse(standIns.relay.members(room.rid).contains((long) me.uid));
        }
    }
}
