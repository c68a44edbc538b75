/*
 * Robolectric tests for publishing under a topic, following that topic, and deleting one's own
 * post, checked both in the UI and in the backend state of standIns.backend. The publish helper
 * fills in and sends the publish page, then returns the name of the topic it was sent under. The
 * topic test looks that name up in DynamicHandlers.feed(st()).topics to check followers later. The
 * reader reaches the topic through the square's recommended-topic control, and reaches the
 * followed-topics list through the last entry of the follow feed's topic header. The delete test
 * goes feed row, detail page, options dialog, confirmation, then refreshes the feed.
 */
package com.normemex.voice.user.dynamic;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.TestSupport;
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.TopicDetailEntity;
import com.normemex.voice.user.ui.dynamic.DeployActivity;
import com.normemex.voice.user.ui.dynamic.DynamicDeatilActivity;
import com.normemex.voice.user.ui.dynamic.FollowDynamicFragment;
import com.normemex.voice.user.ui.dynamic.MyFollowTopicListFragment;
import com.normemex.voice.user.ui.dynamic.RecommendDynamicFragment;
import com.normemex.voice.user.ui.dynamic.SquareFragment;
import com.normemex.voice.user.ui.dynamic.TopicDetailFragment;
import com.normemex.voice.user.ui.dynamic.adapter.DynamicAdapter;
import com.normemex.voice.user.ui.dynamic.adapter.MyFollowTopicRVAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.DynamicHandlers;
import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Topics and deletes: a post published under a topic shows on the topic's page, a reader
 * follows the topic and finds it among the topics followed (MyFollowTopicListFragment); the
 * author deletes a post from its detail page and it leaves the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicAndDeleteJobsTest extends TestSupport {

    /**
     * The shared backend state; reads of it here synchronize on the returned object.
     */
    private State st() {
        return standIns.backend.state();
    }

    /** Publishes a text post from the publish page (under the square's recommended topic); the topic's name. */
    private String publish(String text) throws Exception {
        DeployActivity deploy = deployPage();
        // The publish page arrives with the square's recommended topic already filled in
        // tv_deploy_topic, and the post goes out under it.
        String topic = ((TextView) deploy.findViewById(R.id.tv_deploy_topic)).getText().toString();
        ((EditText) deploy.findViewById(R.id.et_deploy_content)).setText(text);
        deploy.findViewById(R.id.tv_fqbar_deploy_dnayic).performClick();
        // The page finishing is the sign that the publish was accepted.
        waitFor("published", deploy::isFinishing);
        // The label carries two characters ahead of the topic name; dropping them leaves the name
        // as the topic stores it.
        return topic.substring(2);
    }

    @Test
    public void aTopicsPostIsListedAndTheTopicFollowed() throws Exception {
        State.User author = newUser(standIns, "13900000071", "话题王");
        State.User reader = newUser(standIns, "13900000072", "看客");
        synchronized (st()) {
            // The reader follows the author beforehand, so the author's post also reaches the
            // reader's follow feed.
            reader.follows.add(author.uid);
        }

        signIn(author);
        String topicName = publish("心情不错");
        DynamicHandlers.Topic topic = null;
        synchronized (st()) {
            // Looks the topic up by name; if no topic matches, topic stays null and assertNotNull
            // fails.
            for (DynamicHandlers.Topic t : DynamicHandlers.feed(st()).topics.values()) if (t.name.equals(topicName)) topic = t;
        }
        assertNotNull(topic);

        // the reader, who follows the author (its follow feed has the post), opens the topic from the square's recommended topic
        signIn(reader);
        square().requireView().findViewById(R.id.tvRecommendTopic).performClick();
        TopicDetailFragment page = showSubPage(nextStarted(SubPageActivity.class), TopicDetailFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.rv_dynamic);
        DynamicAdapter adapter = (DynamicAdapter) list.getAdapter();
        // The topic holds only the one post just published.
        waitFor("topic's posts", () -> adapter.getData().size() == 1);
        assertEquals("心情不错", ((DynamicEntity) adapter.getData().get(0)).getContent());
        assertEquals(topicName, ((DynamicEntity) adapter.getData().get(0)).getTopic_list().get(0).getTopic_name());

        TextView follow = page.getView().findViewById(R.id.tvTopicFollow);
        // The header count 1动态 shows that the topic header has loaded before the follow button is
        // used.
        waitFor("topic header", () -> "1动态".equals(((TextView) page.getView().findViewById(R.id.tvDynamicCount)).getText().toString()));
        follow.performClick();
        // The button's text is checked first, then the follower list of the topic object in the
        // backend state.
        waitFor("topic followed", () -> "已关注".equals(follow.getText().toString()));
        DynamicHandlers.Topic followed = topic;
        synchronized (st()) {
            assertTrue(followed.followers.contains(reader.uid));
        }

        // the list of followed topics: the square's follow tab, the last entry of its topic row
        SquareFragment square = (SquareFragment) shownTab((MainTabActivity2) back(page.requireActivity()));
        // Selects tab 0, the follow tab, by clicking the parent of its title view.
        SlidingTabLayout tabs = square.requireView().findViewById(R.id.tablayout);
        ((View) tabs.getTitleView(0).getParent()).performClick();
        RecyclerView feed = child(square, FollowDynamicFragment.class).requireView().findViewById(R.id.rv_dynamic);
        // Row 0 of the follow feed is the header that holds the topic row.
        RecyclerView header = row(feed, 0).findViewById(R.id.rv_dynamic_top_topic_header);
        // More than one entry means the header has loaded past its first item, and the last entry
        // opens the followed-topics list.
        waitFor("the follow tab's topics", () -> header.getAdapter().getItemCount() > 1);
        row(header, header.getAdapter().getItemCount() - 1).performClick();
        MyFollowTopicListFragment mine = showSubPage(nextStarted(SubPageActivity.class), MyFollowTopicListFragment.class);
        MyFollowTopicRVAdapter topics = (MyFollowTopicRVAdapter) ((RecyclerView) mine.getView().findViewById(R.id.rv_list)).getAdapter();
        // Exactly one followed topic: the one just followed.
        waitFor("followed topics", () -> topics.getData().size() == 1);
        assertEquals(topicName, ((TopicDetailEntity) topics.getData().get(0)).getName());
    }

    @Test
    public void theAuthorDeletesAPost() throws Exception {
        State.User author = newUser(standIns, "13900000081", "后悔");
        signIn(author);
        publish("发错了");
        // Published second, 留着 is the newer post, so it is listed first and 发错了 is at data index
        // 1.
        publish("留着");

        RecommendDynamicFragment feed = child(square(), RecommendDynamicFragment.class);
        RecyclerView list = feed.getView().findViewById(R.id.rv_dynamic);
        DynamicAdapter adapter = (DynamicAdapter) list.getAdapter();
        waitFor("feed", () -> adapter.getData().size() == 2);
        // Adapter position = header rows + data index, so data index 1 is at
        // getHeaderLayoutCount() + 1.
        int pos = adapter.getHeaderLayoutCount() + 1;                   // the older post, "发错了"
        assertEquals("发错了", ((DynamicEntity) adapter.getData().get(1)).getContent());
        // The row's ll_comment area opens the post's detail page.
        row(list, pos).findViewById(R.id.ll_comment).performClick();
        DynamicDeatilActivity detail = open(DynamicDeatilActivity.class, nextStarted(DynamicDeatilActivity.class));

        detail.findViewById(R.id.iv_func).performClick();
        waitFor("options", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_top) != null);
        // In this options dialog, rl_top is the entry that leads to the delete confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_top).performClick();
        waitFor("confirmation", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        // The detail page finishing marks the delete as done; the toast confirms it.
        waitFor("deleted", detail::isFinishing);
        assertEquals("删除成功", lastToast());
        synchronized (st()) {
            // Only the kept post is left in the backend state.
            assertEquals(1, st().posts.size());
            assertEquals("留着", st().posts.get(0).content);
        }

        back(detail);
        // The feed still holds the deleted post until it reloads, so it is refreshed before the
        // count is checked.
        feed.onRefresh(null);
        waitFor("feed without it", () -> adapter.getData().size() == 1);
        assertEquals("留着", ((DynamicEntity) adapter.getData().get(0)).getContent());
    }
}
