/*
 * Runs the square's post flows end to end: publishing through DeployActivity, reading the feeds in
 * SquareFragment's pager, liking, commenting and voice posts. Users are created in the backend
 * State, and signIn switches which one the app acts as. Assertions read both the widgets and the
 * State, always under the State's lock. Photo picks come from the static EasyPhotos.PICKS list. It
 * is cleared before every test, so a pick queued in one test cannot reach another.
 */
package com.normemex.voice.user.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huantansheng.easyphotos.EasyPhotos;
import com.normemex.voice.TestSupport;
import com.normemex.voice.user.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.LocalDeployMediaData;
import com.normemex.voice.user.ui.dynamic.DeployActivity;
import com.normemex.voice.user.ui.dynamic.DynamicDeatilActivity;
import com.normemex.voice.user.ui.dynamic.RecommendDynamicFragment;
import com.normemex.voice.user.ui.dynamic.SquareFragment;
import com.normemex.voice.user.ui.dynamic.adapter.DeployMediaAdapter;
import com.normemex.voice.user.ui.dynamic.adapter.DynamicAdapter;
import com.normemex.voice.user.widget.dynamic.AudioFunctionView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The square: one user publishes a post with a photo (DeployActivity), another sees it in the
 * recommend feed, likes it and comments on it (DynamicDeatilActivity), and the author's feed shows
 * both counts; a post with neither text nor media is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicFeedJobsTest extends TestSupport {

    /**
     * Gives each test its own directory for picked image files; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // PICKS is static and outlives a single test, so it must be emptied here.
        EasyPhotos.PICKS.clear();
    }

    /**
     * Returns the shared backend State. Callers synchronize on the returned object before reading
     * or changing it.
     */
    private State st() {
        return standIns.backend.state();
    }

    /** Publishes text plus one picked photo the way a user does and waits for the answer. */
    private void publishWithPhoto(String text) throws Exception {
        DeployActivity deploy = deployPage();
        ((EditText) deploy.findViewById(R.id.et_deploy_content)).setText(text);
        // The file is queued before the add tile is clicked, so the picker has it ready when the
        // photo choice is made.
        EasyPhotos.PICKS.add(png(tmp.getRoot(), "beach.png"));
        RecyclerView media = deploy.findViewById(R.id.rv_deploy_media);
        row(media, 0).performClick();                              // the add tile
        waitFor("photo / video choice shown", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_select_photo).performClick();
        // The first media tile turning into a picture shows the picked file has been taken into
        // the draft.
        waitFor("photo picked", () -> ((DeployMediaAdapter) media.getAdapter()).getData().get(0).mediaType == LocalDeployMediaData.TYPE_PIC);
        deploy.findViewById(R.id.tv_fqbar_deploy_dnayic).performClick();
        // The page finishes only on a successful publish, and the success toast is checked after
        // that.
        waitFor("published", deploy::isFinishing);
        assertEquals("发布成功", lastToast());
    }

    @Test
    public void postIsSeenLikedAndCommentedAndTheAuthorSeesTheCounts() throws Exception {
        State.User author = newUser(standIns, "13900000011", "小海");
        State.User reader = newUser(standIns, "13900000012", "阿星");

        signIn(author);
        publishWithPhoto("今天去海边了");
        State.Post post;
        synchronized (st()) {
            // The backend starts with no posts, so the single post must be the one just published.
            assertEquals(1, st().posts.size());
            post = st().posts.get(0);
            assertEquals("今天去海边了", post.content);
            assertEquals(1, post.type);                            // a photo post
        }

        // the other user finds it in the recommend feed, with its photo
        signIn(reader);
        RecommendDynamicFragment feed = child(square(), RecommendDynamicFragment.class);
        RecyclerView list = feed.getView().findViewById(R.id.rv_dynamic);
        DynamicAdapter adapter = (DynamicAdapter) list.getAdapter();
        waitFor("feed loaded", () -> adapter.getData().size() == 1);
        DynamicEntity shown = (DynamicEntity) adapter.getData().get(0);
        assertEquals("小海", shown.getInfo().getNickname());
        assertEquals(1, shown.getPhoto().size());
        // The thumbnail URL points at the backend's base URL, showing the photo was uploaded there
        // and not kept as a local path.
        assertTrue(shown.getPhoto().get(0).getPhotothumburl().startsWith(standIns.backend.baseUrl()));
        // Adapter positions are offset by the header rows, so data index 0 sits at position
        // getHeaderLayoutCount().
        int pos = adapter.getHeaderLayoutCount();
        View item = row(list, pos);
        assertEquals("今天去海边了", ((TextView) item.findViewById(R.id.tv_content)).getText().toString());

        // likes it
        item.findViewById(R.id.ll_like).performClick();
        // The like is checked twice: first that the backend stored the reader's uid, then that the
        // row's count text shows 1.
        waitFor("like stored", () -> {
            synchronized (st()) {
                return post.praises.contains(reader.uid);
            }
        });
        // The row is looked up again on each poll rather than reusing item.
        waitFor("like shown", () -> "1".equals(((TextView) row(list, pos).findViewById(R.id.tv_like_count)).getText().toString()));

        // comments on it from the detail page
        row(list, pos).findViewById(R.id.ll_comment).performClick();
        Intent detailIntent = nextStarted(DynamicDeatilActivity.class);
        // Launches the intent that the comment click started, so the detail page receives the
        // post's extras.
        DynamicDeatilActivity detail = open(DynamicDeatilActivity.class, detailIntent);
        ((EditText) detail.findViewById(R.id.et_common_input)).setText("好美的海");
        detail.findViewById(R.id.tv_send_common).performClick();
        waitFor("comment stored", () -> {
            synchronized (st()) {
                return post.comments.size() == 1 && "好美的海".equals(post.comments.get(0).content);
            }
        });
        // the comments come back with the post's count for the header
        RecyclerView comments = detail.findViewById(R.id.rv_comm);
        // Waits until the comment list has data before checking the header, which shows the post's
        // comment count as "评论 (1)".
        waitFor("comment listed", () -> comments.getAdapter().getItemCount() > 0
                && !((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().isEmpty());
        assertEquals("评论 (1)", ((TextView) detail.findViewById(R.id.tv_comm_count_b)).getText().toString());

        // the author's feed shows one like and one comment
        signIn(author);
        RecommendDynamicFragment own = child(square(), RecommendDynamicFragment.class);
        RecyclerView ownList = own.getView().findViewById(R.id.rv_dynamic);
        DynamicAdapter ownAdapter = (DynamicAdapter) ownList.getAdapter();
        waitFor("author's feed loaded", () -> ownAdapter.getData().size() == 1);
        View mine = row(ownList, ownAdapter.getHeaderLayoutCount());
        assertEquals("1", ((TextView) mine.findViewById(R.id.tv_like_count)).getText().toString());
        assertEquals("1", ((TextView) mine.findViewById(R.id.tv_comm_count)).getText().toString());
    }

    /** The like count shown on a feed's row of the square. */
    private static String likes(RecyclerView list, int dataIndex) {
        // Converts a data index to an adapter position by adding the header count. With one
        // header, dataIndex 1 maps to position 2.
        int pos = ((DynamicAdapter) list.getAdapter()).getHeaderLayoutCount() + dataIndex;
        return ((TextView) row(list, pos).findViewById(R.id.tv_like_count)).getText().toString();
    }

    @Test
    public void likesInBothFeedsOfTheSquareUpdateTheirRows() throws Exception {
        State.User author = newUser(standIns, "13900000016", "小海");
        State.User reader = newUser(standIns, "13900000017", "阿星");
        signIn(author);
        // Two text-only posts, so the recommend feed has two rows to tell apart.
        for (String text : new String[]{"第一条", "第二条"}) {
            DeployActivity deploy = deployPage();
            ((EditText) deploy.findViewById(R.id.et_deploy_content)).setText(text);
            deploy.findViewById(R.id.tv_fqbar_deploy_dnayic).performClick();
            waitFor("published", deploy::isFinishing);
        }

        // 推荐, while 关注 (alive beside it) is empty: the second post's like
        signIn(reader);
        SquareFragment square = square();
        ViewPager pager = square.getView().findViewById(R.id.vp);
        // Page 1 of the pager is recommend and page 0 is follow, so the follow page stays alive
        // beside the one shown.
        RecyclerView recommend = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.rv_dynamic);
        waitFor("推荐 loaded", () -> ((DynamicAdapter) recommend.getAdapter()).getData().size() == 2);
        int second = ((DynamicAdapter) recommend.getAdapter()).getHeaderLayoutCount() + 1;
        row(recommend, second).findViewById(R.id.ll_like).performClick();
        waitFor("推荐 row liked", () -> "1".equals(likes(recommend, 1)));
        // Only the liked row changes; the first post still shows 0.
        assertEquals("0", likes(recommend, 0));

        // 关注, pulled down once the reader follows the author: the post not liked yet
        synchronized (st()) {
            // The follow relation is added directly in the backend, so the follow feed now returns
            // the author's posts.
            reader.follows.add(author.uid);
        }
        pager.setCurrentItem(0);
        View followPage = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        ((SmartRefreshLayout) followPage.findViewById(R.id.srl_dynamic)).autoRefresh();
        RecyclerView follow = followPage.findViewById(R.id.rv_dynamic);
        waitFor("关注 loaded", () -> ((DynamicAdapter) follow.getAdapter()).getData().size() == 2);
        // Row order in the follow feed is not assumed: the test picks whichever row shows 0. If
        // row 0 shows "1", unliked is 1 and the other row must still show 1.
        int unliked = "0".equals(likes(follow, 0)) ? 0 : 1;
        assertEquals("0", likes(follow, unliked));
        row(follow, ((DynamicAdapter) follow.getAdapter()).getHeaderLayoutCount() + unliked).findViewById(R.id.ll_like).performClick();
        waitFor("关注 row liked", () -> "1".equals(likes(follow, unliked)));
        assertEquals("1", likes(follow, 1 - unliked));
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        signIn(newUser(standIns, "13900000013", "空空"));
        DeployActivity deploy = deployPage();
        ((EditText) deploy.findViewById(R.id.et_deploy_content)).setText("   ");
        deploy.findViewById(R.id.tv_fqbar_deploy_dnayic).performClick();
        settle();
        assertEquals("请输入内容或添加图片", lastToast());
        assertTrue(!deploy.isFinishing());
        synchronized (st()) {
            assertTrue(st().posts.isEmpty());
        }

        // with text it goes through
        ((EditText) deploy.findViewById(R.id.et_deploy_content)).setText("只有文字");
        deploy.findViewById(R.id.tv_fqbar_deploy_dnayic).performClick();
        waitFor("published", deploy::isFinishing);
        synchronized (st()) {
            assertEquals(1, st().posts.size());
            // A text-only post is stored with type 0.
            assertEquals(0, st().posts.get(0).type);
        }
    }

    @Test
    public void aVoicePostCarriesItsClipAndLength() throws Exception {
        signIn(newUser(standIns, "13900000014", "好声音"));
        DeployActivity deploy = deployPage();
        ((EditText) deploy.findViewById(R.id.et_deploy_content)).setText("听听我的声音");
        // The voice button shows the audio panel, which the next assertion checks.
        deploy.findViewById(R.id.iv_deploy_voice).performClick();
        AudioFunctionView panel = deploy.findViewById(R.id.deploy_audio_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        View record = panel.findViewById(R.id.vcv);
        record.performClick();                                       // start recording
        // The timer label reaching 2s shows that two seconds of recording have passed.
        waitFor("two seconds recorded", () -> ((TextView) panel.findViewById(R.id.tv_time)).getText().toString().equals("录制中 2s"));
        record.performClick();                                       // stop
        settle();
        // The panel keeps a recorded length of 2, which must reach the post as its duration.
        assertEquals(2, panel.getRecoderTime());
        // the recorder's file (MediaRecorder writes nothing here)
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(panel.getmFilePath())) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        deploy.findViewById(R.id.tv_fqbar_deploy_dnayic).performClick();
        waitFor("published", deploy::isFinishing);
        State.Post post;
        synchronized (st()) {
            post = st().posts.get(0);
            // A voice post is stored with type 3, and its text is kept alongside the clip.
            assertEquals(3, post.type);
            assertEquals("听听我的声音", post.content);
        }

        RecommendDynamicFragment feed = child(square(), RecommendDynamicFragment.class);
        DynamicAdapter adapter = (DynamicAdapter) ((RecyclerView) feed.getView().findViewById(R.id.rv_dynamic)).getAdapter();
        waitFor("feed loaded", () -> adapter.getData().size() == 1);
        DynamicEntity shown = (DynamicEntity) adapter.getData().get(0);
        assertEquals(1, shown.getVoice().size());
        // The duration of 2 survives the round trip, and the clip's URL points at the backend as
        // an .mp3 file.
        assertEquals(2, shown.getVoice().get(0).getTruthDuration());
        assertTrue(shown.getVoice().get(0).getVoiceurl().startsWith(standIns.backend.baseUrl()));
        assertTrue(shown.getVoice().get(0).getVoiceurl().endsWith(".mp3"));

        // its detail page plays the clip
        row((RecyclerView) feed.getView().findViewById(R.id.rv_dynamic), adapter.getHeaderLayoutCount()).findViewById(R.id.ll_comment).performClick();
        DynamicDeatilActivity detail = follow(DynamicDeatilActivity.class);
        View clip = detail.findViewById(R.id.dynamicVoiceView);
        waitFor("the clip shown", () -> clip.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theSquareShowsItsTabsAndOpensThePublishPage() throws Exception {
        signIn(newUser(standIns, "13900000015", "逛广场"));
        SquareFragment square = (SquareFragment) tab(R.id.tv_tab_square);
        ViewPager pager = square.getView().findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());              // follow, recommend, topic
        assertEquals(1, pager.getCurrentItem());                     // opens on recommend
        TextView topic = square.getView().findViewById(R.id.tvRecommendTopic);
        // The recommended topic loads asynchronously and is shown with a "# " prefix.
        waitFor("recommended topic", () -> topic.getText().toString().startsWith("# "));
        square.getView().findViewById(R.id.ivDeployNew).performClick();
        Intent deploy = nextStarted(DeployActivity.class);
        // The publish intent carries the topic name without the "# " prefix that the label adds.
        assertEquals(topic.getText().toString(), "# " + deploy.getStringExtra("INTENT_TOPIC_NAME"));
    }
}
