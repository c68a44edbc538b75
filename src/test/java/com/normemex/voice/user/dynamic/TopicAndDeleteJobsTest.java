package com.normemex.voice.user.dynamic;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.TopicDetailEntity;
import com.normemex.voice.user.ui.dynamic.DeployActivity;
import com.normemex.voice.user.ui.dynamic.DynamicDeatilActivity;
import com.normemex.voice.user.ui.dynamic.MyFollowTopicListFragment;
import com.normemex.voice.user.ui.dynamic.RecommendDynamicFragment;
import com.normemex.voice.user.ui.dynamic.TopicDetailFragment;
import com.normemex.voice.user.ui.dynamic.adapter.DynamicAdapter;
import com.normemex.voice.user.ui.dynamic.adapter.MyFollowTopicRVAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import standin.backend.DynamicHandlers;
import standin.backend.State;

import static com.normemex.voice.user.dynamic.DynamicTestSupport.addUser;
import static com.normemex.voice.user.dynamic.DynamicTestSupport.lastToast;
import static com.normemex.voice.user.dynamic.DynamicTestSupport.nextStarted;
import static com.normemex.voice.user.dynamic.DynamicTestSupport.open;
import static com.normemex.voice.user.dynamic.DynamicTestSupport.row;
import static com.normemex.voice.user.dynamic.DynamicTestSupport.showFragment;
import static com.normemex.voice.user.dynamic.DynamicTestSupport.signIn;
import static com.normemex.voice.user.dynamic.DynamicTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * F10 topics and deletes: a post published under a topic shows on the topic's page, a reader
 * follows the topic and finds it among the topics followed (MyFollowTopicListFragment); the
 * author deletes a post from its detail page and it leaves the feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopicAndDeleteJobsTest {

    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = DynamicTestSupport.start();
    }

    @After
    public void tearDown() {
        DynamicTestSupport.finish(standIns);
    }

    private State st() {
        return standIns.backend.state();
    }

    /** Publishes a text post, under a topic when topicId is given, from the publish page. */
    private void publish(String text, String topicName, String topicId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeployActivity.class);
        if (topicId != null) {
            intent.putExtra("INTENT_TOPIC_NAME", topicName).putExtra("INTENT_TOPIC_ID", topicId);
        }
        DeployActivity deploy = open(DeployActivity.class, intent);
        if (topicId != null) {
            assertEquals("# " + topicName, ((TextView) deploy.findViewById(R.id.tv_deploy_topic)).getText().toString());
        }
        ((EditText) deploy.findViewById(R.id.et_deploy_content)).setText(text);
        deploy.findViewById(R.id.tv_fqbar_deploy_dnayic).performClick();
        waitFor("published", deploy::isFinishing);
    }

    @Test
    public void aTopicsPostIsListedAndTheTopicFollowed() throws Exception {
        State.User author = addUser(standIns, "13900000071", "话题王");
        State.User reader = addUser(standIns, "13900000072", "看客");
        DynamicHandlers.Topic topic;
        synchronized (st()) {
            topic = DynamicHandlers.feed(st()).topics.values().iterator().next();
        }

        signIn(author);
        publish("心情不错", topic.name, String.valueOf(topic.id));

        signIn(reader);
        Bundle args = new Bundle();
        args.putString("topicId", String.valueOf(topic.id));
        TopicDetailFragment page = showFragment(TopicDetailFragment.class, args);
        RecyclerView list = page.getView().findViewById(R.id.rv_dynamic);
        DynamicAdapter adapter = (DynamicAdapter) list.getAdapter();
        waitFor("topic's posts", () -> adapter.getData().size() == 1);
        assertEquals("心情不错", ((DynamicEntity) adapter.getData().get(0)).getContent());
        assertEquals(topic.name, ((DynamicEntity) adapter.getData().get(0)).getTopic_list().get(0).getTopic_name());

        TextView follow = page.getView().findViewById(R.id.tvTopicFollow);
        waitFor("topic header", () -> "1动态".equals(((TextView) page.getView().findViewById(R.id.tvDynamicCount)).getText().toString()));
        follow.performClick();
        waitFor("topic followed", () -> "已关注".equals(follow.getText().toString()));
        synchronized (st()) {
            assertTrue(topic.followers.contains(reader.uid));
        }

        MyFollowTopicListFragment mine = showFragment(MyFollowTopicListFragment.class, null);
        MyFollowTopicRVAdapter topics = (MyFollowTopicRVAdapter) ((RecyclerView) mine.getView().findViewById(R.id.rv_list)).getAdapter();
        waitFor("followed topics", () -> topics.getData().size() == 1);
        assertEquals(topic.name, ((TopicDetailEntity) topics.getData().get(0)).getName());
    }

    @Test
    public void theAuthorDeletesAPost() throws Exception {
        State.User author = addUser(standIns, "13900000081", "后悔");
        signIn(author);
        publish("发错了", null, null);
        publish("留着", null, null);

        RecommendDynamicFragment feed = showFragment(RecommendDynamicFragment.class, RecommendDynamicFragment.newInstance(1).getArguments());
        RecyclerView list = feed.getView().findViewById(R.id.rv_dynamic);
        DynamicAdapter adapter = (DynamicAdapter) list.getAdapter();
        waitFor("feed", () -> adapter.getData().size() == 2);
        int pos = adapter.getHeaderLayoutCount() + 1;                   // the older post, "发错了"
        assertEquals("发错了", ((DynamicEntity) adapter.getData().get(1)).getContent());
        row(list, pos).findViewById(R.id.ll_comment).performClick();
        DynamicDeatilActivity detail = open(DynamicDeatilActivity.class, nextStarted(DynamicDeatilActivity.class));

        detail.findViewById(R.id.iv_func).performClick();
        waitFor("options", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_top) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_top).performClick();
        waitFor("confirmation", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        waitFor("deleted", detail::isFinishing);
        assertEquals("删除成功", lastToast());
        synchronized (st()) {
            assertEquals(1, st().posts.size());
            assertEquals("留着", st().posts.get(0).content);
        }

        feed.onRefresh(null);
        waitFor("feed without it", () -> adapter.getData().size() == 1);
        assertEquals("留着", ((DynamicEntity) adapter.getData().get(0)).getContent());
    }
}
