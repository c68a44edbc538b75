package com.normemex.voice.liveroom.extras;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestSupport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.AnchorChatNewUserFragment;
import com.normemex.voice.liveroom.ui.AnchorConversationSettingFragment;
import com.normemex.voice.msg.ui.ImChatFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.backend.RoomExtrasHandlers;
import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Anchor tools: the anchor saves greetings (one at least); the new-user page lists new users,
 * starting a chat with one sends a saved greeting (none saved: the greetings page opens), the
 * greetings sent unlock the chat rewards, which are claimed into the balance. Each page runs in
 * SubPageActivity as the app opens its pages; nothing in the app opens the new-user page itself
 * (README), so its Intent is the one SubPageActivity.startSubPageActivity builds.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorToolsJobTest extends TestSupport {

    private SubPageActivity host;

    @Before
    public void setUp() throws Exception {
        // These keys are cleared so no value posted under them in an earlier test reaches this
        // test's pages.
        for (String key : new String[]{EventKeys.uiEventKey176, EventKeys.uiEventKey177, EventKeys.uiEventKey178,
                EventKeys.uiEventKey179, EventKeys.uiEventKey180, EventKeys.uiEventKey181, EventKeys.uiEventKey182}) {
            LiveBus.getInstance().remove(key);
        }
    }

    /** The new-user page, as SubPageActivity.startSubPageActivity opens a page. */
    private static Intent newUserPage() {
        return new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra(SubPageActivity.CLASSFRAMENT, AnchorChatNewUserFragment.class);
    }

    /** Shows the page an Intent opens (in place of the one shown so far) and returns its fragment. */
    private Fragment page(Intent intent) throws Exception {
        // Earlier screens are closed first so the fragment returned belongs to this intent.
        closeScreens();
        Fragment page = showSubPage(intent, Fragment.class);
        // The activity is kept so the save step can wait for it to finish.
        host = (SubPageActivity) page.requireActivity();
        return page;
    }

    private static void layoutList(RecyclerView list) {
        View root = list.getRootView();
        // The root is laid out at screen size first; the list is then forced to 4000 px tall so
        // every row, header included, is bound and findViewHolderForAdapterPosition is not null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private int greetings(State.User anchor) {
        synchronized (standIns.backend.state()) {
            return RoomExtrasHandlers.of(standIns.backend.state()).anchor(anchor.uid).greetings;
        }
    }

    @Test
    public void greetingsNewUsersAndChatRewards() throws Exception {
        State.User anchor = newUser(standIns, "主播阿光");
        newUser(standIns, "新人小雨");
        newUser(standIns, "新人小美");
        synchronized (standIns.backend.state()) {
            // A zero balance makes the claimed reward show as exactly 500.
            anchor.money = 0;
        }
        signIn(anchor);

        // With no greeting saved, starting a chat opens the greetings page.
        Fragment users = page(newUserPage());
        RecyclerView list = users.getView().findViewById(R.id.rvChatView);
        waitFor(() -> list.getAdapter().getItemCount() == 3); // the header and two new users
        layoutList(list);
        TextView newest = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvNewUserName);
        // Row 0 is the header, and the user created last comes first.
        assertEquals("新人小美", newest.getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvStartChat).performClick();
        Intent settings = nextStarted(SubPageActivity.class);
        assertEquals(AnchorConversationSettingFragment.class, settings.getSerializableExtra(SubPageActivity.CLASSFRAMENT));
        // Nothing was saved, so no greeting was sent.
        assertEquals(0, greetings(anchor));

        // The greetings page: one line at least, then saved.
        Fragment greetings = page(settings);
        greetings.getView().findViewById(R.id.tvSave).performClick();
        settle();
        // Saving with no line shows this toast and keeps the page open.
        assertEquals("请输入搭讪语", ShadowToast.getTextOfLatestToast());
        ((EditText) greetings.getView().findViewById(R.id.etTextFirst)).setText("你好呀，来聊聊天吧");
        greetings.getView().findViewById(R.id.tvAddAgain).performClick();
        ((EditText) greetings.getView().findViewById(R.id.etTextSecond)).setText("欢迎来我的房间");
        greetings.getView().findViewById(R.id.tvSave).performClick();
        waitFor(() -> host.isFinishing());
        synchronized (standIns.backend.state()) {
            // Both lines are stored under the field as named.
            assertEquals(2, RoomExtrasHandlers.of(standIns.backend.state()).anchor(anchor.uid).hikes.size());
        }

        // Starting a chat now opens the chat with that user, carrying a saved greeting to send; the
        // first reward unlocks and is claimed.
        users = page(newUserPage());
        RecyclerView again = users.getView().findViewById(R.id.rvChatView);
        waitFor(() -> again.getAdapter().getItemCount() == 3);
        layoutList(again);
        // Row 2 is the earlier user, 新人小雨.
        again.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvStartChat).performClick();
        Intent chat = nextStarted(SubPageActivity.class);
        assertEquals(ImChatFragment.class, chat.getSerializableExtra(SubPageActivity.CLASSFRAMENT));
        ChatInfo with = (ChatInfo) chat.getBundleExtra(SubPageActivity.ARGMENT_KEY).getSerializable("chatInfo");
        assertEquals("新人小雨", with.getChatName());
        // Either saved line may be sent; the message shows which one was.
        assertTrue(with.getChatMsg(), Arrays.asList("你好呀，来聊聊天吧", "欢迎来我的房间").contains(with.getChatMsg()));
        assertEquals(1, greetings(anchor));

        // The page comes back to the header: the first reward is ready now.
        users = page(newUserPage());
        RecyclerView third = users.getView().findViewById(R.id.rvChatView);
        waitFor(() -> third.getAdapter().getItemCount() == 3);
        layoutList(third);
        TextView first = third.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvFirstReward);
        // Selected marks the reward as ready to claim.
        waitFor(() -> first.isSelected());
        first.performClick();
        waitFor(() -> {
            synchronized (standIns.backend.state()) {
                return anchor.money == 500;
            }
        });
        waitFor(() -> first.getText().toString().endsWith("已领取"));
        // The second one is not reached: tapping it goes to the chats instead.
        TextView second = third.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvSecondReward);
        // Only one greeting has been sent, so the second reward stays unselected.
        assertTrue(!second.isSelected());
    }
}
