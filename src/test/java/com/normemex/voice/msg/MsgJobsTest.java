/*
 * Drives the message module end to end under Robolectric. Users are created on the test backend
 * and logged into IM. Texts, truth questions, like cards, follow notices, pushes and vendor tokens
 * then pass through the app's own code, reached by CC calls to the cp_push component, taps on
 * screens and LiveBus. Most checks poll with waitFor, because IM delivery and network answers come
 * asynchronously. Results are read from TIMManager conversations, shadowed notifications or the
 * backend State, and the State object is locked whenever the test touches it directly. The helpers
 * at the end wrap the CC calls and the follow request, and find the message tab and its
 * conversation list.
 */
package com.normemex.voice.msg;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.normemex.voice.TestSupport;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.prefs.AppPrefs;
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.data.notice.TruthQuestionManager;
import com.normemex.voice.msg.third.upush.PushRegistrar;
import com.normemex.voice.msg.third.upush.receiver.XiaomiMsgReceiver;
import com.normemex.voice.msg.ui.ImChatFragment;
import com.normemex.voice.msg.ui.LikeMeListFragment;
import com.normemex.voice.msg.ui.MessageCenterFragment;
import com.normemex.voice.msg.ui.NoticeListActivity;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.ui.dynamic.DynamicDeatilActivity;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message jobs run through the app's own classes against the stand-ins: two users,
 * IM texts and like cards between them, notices made by follows, push messages and vendor tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgJobsTest extends TestSupport {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Robolectric's application, used as the Context for system services, push registration
        // and the vendor receiver.
        app = RuntimeEnvironment.getApplication();
    }

    /** A logs in (the sign comes from the server), sends B a text; B logs in and has it unread. */
    @Test
    public void imTextReachesTheOtherUsersConversation() throws Exception {
        final UserEntity a = entity(newUser(standIns, "小A"));
        final UserEntity b = entity(newUser(standIns, "小B"));
        imLogin(a);
        // A non-empty TxImSign shows the login step stored a signature on the entity before
        // anything is sent.
        assertTrue(a.getTxImSign() != null && !a.getTxImSign().isEmpty());

        // Goes through the cp_push a_task action, so the app's component sends the text rather
        // than the test calling the IM SDK itself.
        sendText(b.getUid(), "你好，小B");
        // Passes only while a is the IM user and a's C2C conversation with b ends in a text
        // element with exactly this content.
        waitFor(lastTextIs(a.getUid(), b.getUid(), "你好，小B"));

        imLogin(b);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Once b is logged in, a's text counts as the one unread message in b's
                // conversation keyed by a's uid.
                return TIMManager.getInstance().getConversation(TIMConversationType.C2C, a.getUid()).getUnreadMessageNum() == 1;
            }
        });
        settle();
        // The same check from b's side: b's conversation with a ends with the text.
        assertTrue(lastTextIs(b.getUid(), a.getUid(), "你好，小B").call());
        // Only a lower bound is checked on the app's stored unread count.
        assertTrue(AppPrefs.getInstance().getUnreadMessageCount() >= 1);
        // The new message is shown as a chat notification.
        Notification n = shadowOf(notificationManager()).getNotification(1102);
        assertNotNull(n);
        assertEquals("你好，小B", shadowOf(n).getContentText().toString());
    }

    /** A opens the chat from B's home page and sends a text and a truth question; B opens it from the message tab and reads them. */
    @Test
    public void chatScreenSendsAndShowsText() throws Exception {
        State.User userB = newUser(standIns, "13800000002", "小B");
        // The post is created inside the State lock, as every direct change to the backend in this
        // file is.
        synchronized (standIns.backend.state()) {
            standIns.backend.state().newPost(userB).content = "大家好";
        }
        final UserEntity a = entity(newUser(standIns, "13800000001", "小A"));
        final UserEntity b = entity(userB);
        imLogin(a);

        // B's home page (from B's post in the square), its message button.
        PersonDynamicActivity home = homePage(userB);
        // rl_msg opens the chat as an ImChatFragment inside a SubPageActivity, which showSubPage
        // returns so its view can be read.
        tap(home.findViewById(R.id.rl_msg));
        ImChatFragment chatA = showSubPage(nextStarted(SubPageActivity.class), ImChatFragment.class);
        com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout layoutA = chatA.requireView().findViewById(R.id.im_chat_layout);
        assertEquals("小B", ((TextView) chatA.requireView().findViewById(R.id.tv_fqbar_title)).getText().toString());
        com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout input = layoutA.getInputLayout();
        input.getInputText().setText("第一次聊天");
        // Child 2 of the input layout acts as the send button and child 1 as the truth-question
        // button, so these taps depend on its child order.
        input.getChildAt(2).performClick();
        waitFor(lastTextIs(a.getUid(), b.getUid(), "第一次聊天"));
        // The message list has a header row above the messages.
        MessageListAdapter rowsA = (MessageListAdapter) layoutA.getMessageLayout().getAdapter();
        // Two rows: the header row plus the one sent text at index 1, which is marked as self.
        assertEquals(2, rowsA.getItemCount());
        assertTrue(rowsA.getItem(1).isSelf());

        // The truth-question button sends a question from the app's list (loaded at the start).
        waitForTruthQuestions();
        input.getChildAt(1).performClick();
        settle();
        // The truth question adds a third row on A's side.
        assertEquals(3, rowsA.getItemCount());
        com.tencent.imsdk.TIMMessage truth = TIMManager.getInstance().getConversation(TIMConversationType.C2C, b.getUid()).getLastMsg();
        // The truth question travels as a custom element whose data is JSON; the check only
        // searches the raw string for type 4 and an underscore.
        String json = new String(((com.tencent.imsdk.TIMCustomElem) truth.getElement(0)).getData());
        assertTrue(json, json.contains("\"type\":4") && json.contains("_"));

        // A's screens are closed before the IM login moves to b.
        closeScreens();
        imLogin(b);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two unread for b: the text and the truth question.
                return TIMManager.getInstance().getConversation(TIMConversationType.C2C, a.getUid()).getUnreadMessageNum() == 2;
            }
        });
        // B's message tab: A's conversation, tapped.
        ConversationListLayout list = findConversationList(messageTab().requireView());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll runs a layout pass, so the row view exists as child 0 and is not just
                // counted by the adapter before it is tapped.
                layout(list);
                return list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1;
            }
        });
        LinearLayout row = (LinearLayout) list.getChildAt(0);
        // The row's first child holds the peer's nickname at the start of its text.
        assertTrue(((TextView) row.getChildAt(0)).getText().toString().startsWith("小A"));
        row.performClick();
        ImChatFragment chatB = showSubPage(nextStarted(SubPageActivity.class), ImChatFragment.class);
        final com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout layoutB = chatB.requireView().findViewById(R.id.im_chat_layout);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // b sees three items too: the header, the text and the truth question.
                return layoutB.getMessageLayout().getAdapter().getItemCount() == 3;
            }
        });
        // Laid out, the rows are drawn: the text, and the truth question through the custom drawer.
        RecyclerView rowsB = layout(layoutB.getMessageLayout());
        TextView question = rowsB.findViewById(R.id.question);
        assertNotNull(question);
        assertTrue(question.getText().toString().endsWith("？"));
        // Item 1 is the first message after the header row: a's text, so isSelf is false.
        MessageInfo received = ((MessageListAdapter) layoutB.getMessageLayout().getAdapter()).getItem(1);
        assertFalse(received.isSelf());
        assertEquals("第一次聊天", ((com.tencent.imsdk.TIMTextElem) received.getElement()).getText());
        // Opening the chat took a's conversation from 2 unread to 0.
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, a.getUid()).getUnreadMessageNum());
    }

    /** Waits until the app's truth questions (loaded at the start) can be drawn from. */
    private static void waitForTruthQuestions() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    // randomQuestion throws IllegalArgumentException while the list is empty; here
                    // that means keep polling, not fail.
                    return TruthQuestionManager.getInstance().randomQuestion() != null;
                } catch (IllegalArgumentException notLoadedYet) {
                    return false;
                }
            }
        });
    }

    /** A's truth question to B waits for B's answer; a text from C meanwhile does not count as one. */
    @Test
    public void aTextFromAnotherChatDoesNotAnswerTheTruthQuestion() throws Exception {
        State.User userB = newUser(standIns, "13800000002", "小B");
        synchronized (standIns.backend.state()) {
            standIns.backend.state().newPost(userB).content = "大家好";
        }
        final UserEntity a = entity(newUser(standIns, "13800000001", "小A"));
        State.User userC = newUser(standIns, "13800000003", "小C");
        imLogin(a);

        tap(homePage(userB).findViewById(R.id.rl_msg));
        ImChatFragment chat = showSubPage(nextStarted(SubPageActivity.class), ImChatFragment.class);
        com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout layout = chat.requireView().findViewById(R.id.im_chat_layout);
        com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout input = layout.getInputLayout();
        MessageListAdapter rows = (MessageListAdapter) layout.getMessageLayout().getAdapter();
        waitForTruthQuestions();
        // First truth question: rows become the header plus the question, 2 in all.
        input.getChildAt(1).performClick();
        settle();
        assertEquals(2, rows.getItemCount());

        // C writes to A while A's chat with B is open.
        com.tencent.imsdk.TIMTextElem text = new com.tencent.imsdk.TIMTextElem();
        text.setText("在吗");
        com.tencent.imsdk.TIMMessage fromC = new com.tencent.imsdk.TIMMessage();
        fromC.addElement(text);
        // sendAs delivers a text to a from C's uid, into a conversation other than the open chat
        // with B.
        TIMManager.getInstance().sendAs(String.valueOf(userC.uid), a.getUid(), fromC);
        settle();

        // A second question is asked while the first is unanswered; the toast and the unchanged
        // count of 2 show C's text was not taken as B's answer.
        input.getChildAt(1).performClick();
        settle();
        assertEquals("别急，对方还没回答你刚才的真心话呢", lastToast());
        assertEquals(2, rows.getItemCount());
    }

    /**
     * B's message tab shows the unread notice that A followed B; tapped, the notice list holds
     * A. A's like of B's post is listed under 点赞, its card showing the post's picture; a tap on the
     * row opens the post with A's comment under it (whichever of its two answers comes first).
     */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp") // the screen the taps lay out, so the notice pages keep their place
    public void theMessageTabsNoticeRowOpensTheNotices() throws Exception {
        State.User userA = newUser(standIns, "小A");
        State.User userB = newUser(standIns, "小B");
        final UserEntity a = entity(userA);
        final UserEntity b = entity(userB);
        // The follow is made before b logs in, so the notice already exists when b's message tab
        // loads.
        follow(a, b);
        imLogin(b);

        View page = messageTab().requireView();
        final TextView unread = page.findViewById(R.id.tv_msg_center_notice_unread);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The unread badge turns visible only once the notice data has arrived.
                return unread.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("1条未读", unread.getText().toString());
        assertEquals("小A 关注了你", ((TextView) page.findViewById(R.id.tv_msg_center_notice_content)).getText().toString());
        State.Post post;
        synchronized (standIns.backend.state()) {
            post = standIns.backend.state().newPost(userB);
            post.content = "周末去爬山";
            // The photo path gives the like card below a picture to load.
            post.photo = "photo/" + userB.uid + "/hill.jpg";
        }
        // Liked and commented through the API as A, so the server records the like notice and the
        // comment that the post page must later show.
        api(standIns, userA, "/dynamic/praise/addPraise?praise_id=" + post.id);
        api(standIns, userA, "/dynamic/comment/addComment?subid=" + post.id + "&content=" + URLEncoder.encode("算我一个", "UTF-8"));

        // This follow is the TestSupport overload taking a Class, not the private
        // follow(UserEntity, UserEntity) below.
        tap(page.findViewById(R.id.ll_msg_center_notice));
        NoticeListActivity notices = follow(NoticeListActivity.class);
        final RecyclerView list = notices.findViewById(R.id.rv_notice_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first tab holds one notice: A's follow.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("小A", ((TextView) row(list, 0).findViewById(R.id.tv_notice_name)).getText().toString());

        // Title view 1 moves the pager to the like notices.
        tap(((SlidingTabLayout) notices.findViewById(R.id.slidingTabLayout)).getTitleView(1));
        ViewPager pager = notices.findViewById(R.id.viewPager);
        RecyclerView likes = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).requireView().findViewById(R.id.rv_notice_list);
        // the page slides in as the screen draws (computeScroll, each frame)
        waitFor("the like", () -> {
            // Each poll calls computeScroll to move the slide on; the like page has arrived when
            // scrollX equals exactly one page width.
            pager.computeScroll();
            return pager.getScrollX() == pager.getWidth() && likes.getAdapter().getItemCount() == 1;
        });
        View like = row(likes, 0);
        assertEquals("赞了你", ((TextView) like.findViewById(R.id.tv_notice_type)).getText().toString());
        ImageView picture = like.findViewById(R.id.iv_notice_pic);
        // Layout runs inside the poll, so the picture view gets a width once the post's image has
        // loaded.
        waitFor("the post's picture", () -> layout(like.getRootView()) != null && picture.isShown() && picture.getWidth() > 0 && picture.getDrawable() != null);
        // The post's page asks for the post and for its comments at once, and the network decides
        // which answer comes first. A crash on the main thread (which ends the app on a phone) fails
        // the test; the post is opened again, at most 20 times, until its comments have come first.
        List<Object> answers = new ArrayList<>();
        // Both LiveBus channels feed one list, so answers[0] tells which answer came first; a List
        // there means the comments came first.
        Observer<Object> heard = answers::add;
        LiveBus.getInstance().getLiveData(EventKeys.DYNAMIC_DETAIL, Object.class).observeForever(heard);
        LiveBus.getInstance().getLiveData(EventKeys.DYNAMIC_COMMENT_LIST, Object.class).observeForever(heard);
        Thread.UncaughtExceptionHandler phone = Thread.currentThread().getUncaughtExceptionHandler();
        // Any exception reaching this handler on the test thread becomes an AssertionError; the
        // previous handler is restored in finally.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> { throw new AssertionError("the app crashed", e); });
        try {
            // Runs until the first answer heard is a List, at most 20 times: if the comments come
            // first on the first opening, the loop runs once; if they never do, it stops after 20
            // rounds, each having passed its own checks.
            for (int i = 0; i < 20 && (answers.isEmpty() || !(answers.get(0) instanceof List)); i++) {
                // Cleared before each tap, so only this opening's answers are compared.
                answers.clear();
                tap(like);
                DynamicDeatilActivity detail = follow(DynamicDeatilActivity.class);
                // The like row must pass the post's id in DYNAMIC_ID; the -1 default would not
                // match any created post.
                assertEquals(post.id, detail.getIntent().getLongExtra(DynamicDeatilActivity.DYNAMIC_ID, -1));
                View shown = detail.getWindow().getDecorView();
                // Needs the post text, the comment (after a layout pass so its row exists) and the
                // count label 评论 (1).
                waitFor("the post and its comment", () -> shows(shown, "周末去爬山") && shows(layout(shown), "算我一个") && shows(shown, "评论 (1)"));
                // The screen is left each round, so the next tap opens a fresh detail page from
                // the like row.
                tap(detail.findViewById(R.id.iv_fqbar_left_btn));
                back(detail);
            }
        } finally {
            // Runs whether the loop passed or failed, so later tests get the original handler and
            // no leftover observers on the shared LiveBus.
            Thread.currentThread().setUncaughtExceptionHandler(phone);
            LiveBus.getInstance().getLiveData(EventKeys.DYNAMIC_DETAIL, Object.class).removeObserver(heard);
            LiveBus.getInstance().getLiveData(EventKeys.DYNAMIC_COMMENT_LIST, Object.class).removeObserver(heard);
        }
    }

    /** A like card from A puts A on B's "who liked me" list (the message tab's like row). */
    @Test
    public void likeMeListShowsTheLikeCard() throws Exception {
        UserEntity a = entity(newUser(standIns, "小A"));
        UserEntity b = entity(newUser(standIns, "小B"));
        imLogin(a);
        // Same a_task action as sendText but with kpm send_like_msg: kpm2 is the target uid and
        // custom_invate_json the card text.
        CC.obtainBuilder("cp_push").setActionName("a_task").addParam("kpm", "send_like_msg").addParam("kpm2", b.getUid())
                .addParam("custom_invate_json", "喜欢你的声音").build().call();
        // The send is allowed to finish before the IM login moves to b.
        settle();
        imLogin(b);

        tap(messageTab().requireView().findViewById(R.id.ll_msg_center_like_me));
        // The like-me row opens LikeMeListFragment inside a SubPageActivity.
        LikeMeListFragment likes = showSubPage(nextStarted(SubPageActivity.class), LikeMeListFragment.class);
        final RecyclerView list = likes.requireView().findViewById(R.id.rv_like_me_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("小A", ((TextView) row(list, 0).findViewById(R.id.tv_like_me_name)).getText().toString());
        // the title above the list; 聊天 and 忽略 only on the row, no empty-list hint
        View page = layout(likes.requireActivity().getWindow().getDecorView());
        TextView title = page.findViewById(R.id.tv_fqbar_title);
        int[] titleAt = new int[2];
        int[] listAt = new int[2];
        title.getLocationInWindow(titleAt);
        list.getLocationInWindow(listAt);
        assertTrue("喜欢我的".contentEquals(title.getText()) && title.isShown() && titleAt[1] < listAt[1]);
        // The words are counted across the whole window, so exactly one 聊天 and one 忽略 means they
        // appear only on the single row.
        assertEquals(1, Collections.frequency(texts(page), "聊天"));
        assertEquals(1, Collections.frequency(texts(page), "忽略"));
        assertFalse(shows(page, "还没有喜欢你的人哦"));
    }

    /** A Umeng push with a notice payload becomes a notice notification; one without payload shows nothing. */
    @Test
    public void pushMessageBecomesANoticeNotification() throws Exception {
        // Push handling is registered and settled before any payload is delivered.
        PushRegistrar.getInstance().register(app);
        settle();
        // The custom field carries the notice JSON; with msgtype 2, its title and text become the
        // notification's title and text.
        String custom = "{\"msgtype\":2,\"title\":\"新活动\",\"text\":\"今晚八点开播\",\"url\":\"https://h5.example/act\",\"rid\":\"200001\"}";
        java.util.Map<String, Object> inner = new java.util.LinkedHashMap<>();
        inner.put("ticker", "新活动");
        inner.put("play_vibrate", false);
        inner.put("custom", custom);
        // Wrapped as {"body": {ticker, play_vibrate, custom}}, with custom a JSON string nested
        // inside the JSON.
        String body = new com.google.gson.Gson().toJson(Collections.singletonMap("body", inner));
        assertTrue(PushAgent.deliver(app, body));
        Notification n = shadowOf(notificationManager()).getNotification(1103);
        assertNotNull(n);
        assertEquals("新活动", shadowOf(n).getContentTitle().toString());
        assertEquals("今晚八点开播", shadowOf(n).getContentText().toString());

        // Cleared first, so the null check below cannot see the notification from the first
        // delivery.
        notificationManager().cancelAll();
        // A body with no custom field posts no notification under 1103.
        String noPayload = "{\"body\":{\"ticker\":\"t\",\"play_vibrate\":false}}";
        assertTrue(PushAgent.deliver(app, noPayload));
        assertNull(shadowOf(notificationManager()).getNotification(1103));
    }

    /** An offline-push intent's payload goes back to the caller; a payload without msgtype is replaced. */
    @Test
    public void offlinePushPayloadIsParsed() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        String ext = "{\"msgtype\":1,\"rid\":\"200001\",\"title\":\"邀请\",\"text\":\"来玩\"}";
        // A payload that has msgtype comes back as the very same string.
        assertEquals(ext, offlineData(new Intent().putExtra("ext", ext)));
        // Without msgtype the answer is different JSON carrying msgtype -1.
        String replaced = offlineData(new Intent().putExtra("ext", "{\"title\":\"坏的\"}"));
        assertTrue(replaced, replaced.contains("\"msgtype\":-1"));
        // No intent at all: nothing to answer.
        CCResult result = CC.obtainBuilder("cp_push").setActionName("get_im_offline_data").build().call();
        // Without key_im_offline_intent the result carries no data item.
        assertNull(result.getDataItem("key_im_offline_data"));
    }

    /** The Xiaomi channel's token is registered with IM for the logged-in user. */
    @Test
    public void vendorPushTokenIsRegisteredWithIm() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        final UserEntity a = entity(newUser(standIns, "小A"));
        imLogin(a);
        // Calls the receiver as the push SDK would, with the command register, one argument (the
        // registration id) and result code 0.
        new XiaomiMsgReceiver().onReceiveRegisterResult(app,
                new MiPushCommandMessage("register", Collections.singletonList("mi-reg-123"), 0L));
        // The token reaches IM asynchronously, so this polls until one is stored for a.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TIMManager.getInstance().getOfflinePushToken(a.getUid()) != null;
            }
        });
        TIMOfflinePushToken token = TIMManager.getInstance().getOfflinePushToken(a.getUid());
        assertEquals("mi-reg-123", token.getToken());
        assertEquals(9634, token.getBussid());
    }

    // ------------------------------------------------------------------------------------------

    private static void sendText(String to, String text) {
        // kpm picks the task, kpm2 is the receiver's uid and the text travels in
        // custom_invate_json.
        CC.obtainBuilder("cp_push").setActionName("a_task").addParam("kpm", "send_trike_msg").addParam("kpm2", to).addParam("custom_invate_json", text).build().call();
    }

    private static Callable<Boolean> lastTextIs(final String owner, final String peer, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returns false while another user is logged in, so a check meant for owner never
                // reads another account's conversation.
                if (!owner.equals(TIMManager.getInstance().getLoginUser())) {
                    return false;
                }
                com.tencent.imsdk.TIMMessage last = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getLastMsg();
                // Only the first element is inspected; a message whose first element is custom,
                // such as a truth question, makes the check false.
                return last != null && last.getElement(0) instanceof com.tencent.imsdk.TIMTextElem
                        && text.equals(((com.tencent.imsdk.TIMTextElem) last.getElement(0)).getText());
            }
        };
    }

    private String offlineData(Intent intent) {
        // Reads key_im_offline_data from the CC result, or null when the component put none there.
        CCResult result = CC.obtainBuilder("cp_push").setActionName("get_im_offline_data").addParam("key_im_offline_intent", intent).build().call();
        return result.getDataItem("key_im_offline_data");
    }

    /** who follows whom through the server's follow endpoint (as "who"). */
    private void follow(UserEntity who, UserEntity whom) throws Exception {
        // Calls the backend over HTTP with who's token, skipping the app's screens.
        String url = standIns.backend.baseUrl() + "/ucenter/follow/addFollow?followuid=" + whom.getUid() + "&token=" + who.getToken();
        // The response is closed unread; the State check below is what proves the follow was
        // stored.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
        State st = standIns.backend.state();
        synchronized (st) {
            // follows holds integer uids, so whom's string uid is parsed before the lookup.
            assertTrue(st.user(who.getUid()).follows.contains(Integer.parseInt(whom.getUid())));
        }
    }

    /** The main tabs' message tab, its message page (conversations, notices, likes). */
    private static MessageCenterFragment messageTab() throws Exception {
        // The tab id comes from the app module's R, not the msg module's R imported above.
        return child(tab(com.normemex.voice.R.id.tv_tab_msg), MessageCenterFragment.class);
    }

    /**
     * Depth-first search that returns the first ConversationListLayout found, or null when the
     * tree holds none.
     */
    private static ConversationListLayout findConversationList(View view) {
        if (view instanceof ConversationListLayout) {
            return (ConversationListLayout) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ConversationListLayout found = findConversationList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private NotificationManager notificationManager() {
        // The manager whose posted notifications shadowOf reads back in the checks above.
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
