/*
 * Robolectric tests that drive the square's feeds and the publish page against the backend state
 * in standIns.backend, then check what the adapters end up holding. Each test seeds users and
 * posts directly in that state under its lock, signs a reader in, and opens the screen through
 * TestSupport helpers. It then polls with waitFor until the asynchronous loads reach the adapter.
 * The recommend-feed test calls onLoadMore and onRefresh in sequence, so each assertion depends on
 * the page state the previous call left. EasyPhotos.PICKS is static and shared by all tests, so it
 * is emptied before each one.
 */
package com.normemex.voice.user.dynamic;

import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import androidx.viewpager.widget.ViewPager;
import com.normemex.voice.user.ui.dynamic.SquareFragment;
import com.normemex.voice.TestSupport;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.DynamicVoiceEntity;
import com.normemex.voice.user.data.model.LocalDeployMediaData;
import com.normemex.voice.user.event.LocalMediaUtils;
import com.normemex.voice.user.ui.dynamic.DeployActivity;
import com.normemex.voice.user.ui.dynamic.FollowDynamicFragment;
import com.normemex.voice.user.ui.dynamic.RecommendDynamicFragment;
import com.normemex.voice.user.ui.dynamic.adapter.DeployMediaAdapter;
import com.normemex.voice.user.ui.dynamic.adapter.DynamicAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The feed's rules: the pages DynamicPresenter loads are merged into the lists (first page
 * replaces, later pages append, an empty page ends paging, a refresh starts over); the follow feed
 * keeps followed authors and one's own posts; how many photos or videos a post takes.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicRulesTest extends TestSupport {

    /**
     * Gives the picker test a fresh directory for its png files, removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Without this, files an earlier test queued but never took would join this test's picks,
        // and the picker test expects exactly its own twelve.
        EasyPhotos.PICKS.clear();
    }

    /**
     * Creates count posts by author with contents prefix+1 through prefix+count, in that order, so
     * the last one made is the newest; for example, 25 with "第" gives 第1 up to 第25.
     */
    private void posts(State.User author, int count, String prefix) {
        State st = standIns.backend.state();
        // The tests take the same state lock here as everywhere else they touch the backend state,
        // so the whole batch is added as one step.
        synchronized (st) {
            for (int i = 1; i <= count; i++) st.newPost(author).content = prefix + i;
        }
    }

    /**
     * Lists the post text of each data entry in adapter order; every entry is cast to
     * DynamicEntity, so any other item type would throw ClassCastException.
     */
    private static List<String> contents(DynamicAdapter adapter) {
        List<String> list = new ArrayList<>();
        for (Object o : adapter.getData()) list.add(((DynamicEntity) o).getContent());
        return list;
    }

    @Test
    public void recommendFeedPagesAreMergedAndARefreshStartsOver() throws Exception {
        State.User author = newUser(standIns, "13900000041", "多产");
        posts(author, 25, "第");
        // The reader is a different user from the author, so the recommend feed is not limited to
        // one's own posts.
        signIn(newUser(standIns, "13900000042", "读者"));

        RecommendDynamicFragment feed = child(square(), RecommendDynamicFragment.class);
        DynamicAdapter adapter = (DynamicAdapter) ((RecyclerView) feed.getView().findViewById(R.id.rv_dynamic)).getAdapter();
        // With 25 posts and a first page of 20, the newest 20 arrive, 第25 down to 第6.
        waitFor("first page", () -> adapter.getData().size() == 20);
        assertEquals("第25", contents(adapter).get(0));              // newest first

        // The second page holds the remaining 5, so the list becomes 20 + 5 = 25; the
        // distinct-count check proves the pages did not overlap.
        feed.onLoadMore(null);
        waitFor("second page appended", () -> adapter.getData().size() == 25);
        Set<String> distinct = new HashSet<>(contents(adapter));
        assertEquals("no post twice", 25, distinct.size());
        // Index 24 holding 第1, the oldest, shows that the newest-first order carries across the
        // join.
        assertEquals("第1", contents(adapter).get(24));

        feed.onLoadMore(null);                                        // past the end
        // The third request returns an empty page, which ends paging: one end footer is added, and
        // the data stays at 25.
        waitFor("end footer", () -> adapter.getFooterLayoutCount() == 1);
        assertEquals(25, adapter.getData().size());

        feed.onRefresh(null);
        // A refresh replaces the 25 with the first 20 again and removes the end footer, so both
        // conditions are waited on together.
        waitFor("refreshed to the first page", () -> adapter.getData().size() == 20 && adapter.getFooterLayoutCount() == 0);
        assertEquals("第25", contents(adapter).get(0));
    }

    @Test
    public void followFeedHasFollowedAuthorsAndOnesOwnPosts() throws Exception {
        State.User followed = newUser(standIns, "13900000051", "关注的人");
        State.User stranger = newUser(standIns, "13900000052", "路人");
        State.User me = newUser(standIns, "13900000053", "我");
        synchronized (standIns.backend.state()) {
            // Only the followed user is in me's follows; the stranger is not.
            me.follows.add(followed.uid);
        }
        posts(followed, 2, "关注");
        posts(stranger, 2, "路人");
        // Two followed posts, two stranger posts and one own post; the follow feed should show 2 +
        // 1 = 3.
        posts(me, 1, "自己");

        signIn(me);
        SquareFragment square = square();
        ((ViewPager) square.requireView().findViewById(R.id.vp)).setCurrentItem(0); // 关注
        FollowDynamicFragment feed = child(square, FollowDynamicFragment.class);
        DynamicAdapter adapter = (DynamicAdapter) ((RecyclerView) feed.getView().findViewById(R.id.rv_dynamic)).getAdapter();
        waitFor("follow feed", () -> adapter.getData().size() == 3);
        List<String> shown = contents(adapter);
        assertTrue(shown.contains("关注1") && shown.contains("关注2") && shown.contains("自己1"));
        // The stranger's posts are left out even though they are the same age as the followed
        // ones.
        assertFalse(shown.contains("路人1"));
    }

    /**
     * Builds n Photo objects named 0.jpg up to (n-1).jpg; the paths need not exist, because the
     * adapter only holds the objects.
     */
    private static ArrayList<Photo> photos(int n) {
        ArrayList<Photo> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(new Photo(i + ".jpg", Uri.parse("file:///p/" + i + ".jpg"), "/p/" + i + ".jpg", "image/jpeg"));
        return list;
    }

    /**
     * Counts the TYPE_ADD placeholder tiles, the tile that lets the user pick more media.
     */
    private static int addTiles(DeployMediaAdapter adapter) {
        int n = 0;
        for (LocalDeployMediaData d : adapter.getData()) if (d.mediaType == LocalDeployMediaData.TYPE_ADD) n++;
        return n;
    }

    @Test
    public void aPostTakesUpToNinePhotosOrOneVideo() throws Exception {
        DeployMediaAdapter adapter = new DeployMediaAdapter();
        // A null list with TYPE_PIC leaves only the add tile.
        adapter.refreshMedia(null, LocalDeployMediaData.TYPE_PIC);
        assertEquals(1, adapter.getData().size());                   // just the add tile
        assertFalse(LocalMediaUtils.hasMedia(adapter.getData()));
        // The assertions fix the type codes: -1 for no text and no media, 0 for text only, 1 once
        // pictures are present, and 2 for a video.
        assertEquals(-1, LocalMediaUtils.resolveMediaType("", adapter.getData()));
        assertEquals(0, LocalMediaUtils.resolveMediaType("字", adapter.getData()));

        // Three photos plus the add tile give 4 entries.
        adapter.refreshMedia(photos(3), LocalDeployMediaData.TYPE_PIC);
        assertEquals(4, adapter.getData().size());
        assertEquals(1, addTiles(adapter));                          // room for more
        assertEquals(1, LocalMediaUtils.resolveMediaType("", adapter.getData()));

        // Nine photos reach the limit, so the list holds exactly 9 and no add tile.
        adapter.refreshMedia(photos(9), LocalDeployMediaData.TYPE_PIC);
        assertEquals(9, adapter.getData().size());
        assertEquals(0, addTiles(adapter));                          // full: no add tile

        DeployMediaAdapter video = new DeployMediaAdapter();
        video.refreshMedia(null, LocalDeployMediaData.TYPE_PIC);
        // One TYPE_VIDEO item replaces the earlier add tile and leaves no room for more, so the
        // list holds 1 entry.
        video.refreshMedia(photos(1), LocalDeployMediaData.TYPE_VIDEO);
        assertEquals(1, video.getData().size());                     // a video stands alone
        assertEquals(2, LocalMediaUtils.resolveMediaType("", video.getData()));

        // picking from the publish page: twelve offered, nine taken, and the add tile goes
        signIn(newUser(standIns, "13900000061", "摄影"));
        DeployActivity deploy = deployPage();
        // Twelve real png files are queued in PICKS; the picker hands out its results from there.
        for (int i = 0; i < 12; i++) EasyPhotos.PICKS.add(png(tmp.getRoot(), "p" + i + ".png"));
        RecyclerView media = deploy.findViewById(R.id.rv_deploy_media);
        DeployMediaAdapter picked = (DeployMediaAdapter) media.getAdapter();
        // Row 0 is the add tile, the only entry on an empty publish page; clicking it opens the
        // choice dialog.
        row(media, 0).performClick();
        waitFor("choice shown", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
        // Only nine of the twelve are taken, matching the nine-photo limit checked above.
        waitFor("photos picked", () -> picked.getData().size() == 9);
        settle();
        assertEquals(0, addTiles(picked));
        // The three not taken stay queued in PICKS.
        assertEquals(3, EasyPhotos.PICKS.size());                           // three left unpicked
        for (File f : tmp.getRoot().listFiles()) assertTrue(f.exists());
    }

    /** A clip that comes without its length counts as zero seconds; "12.5" counts as 12. */
    @Test
    public void aClipWithoutALengthCountsAsNone() {
        DynamicVoiceEntity clip = new DynamicVoiceEntity(0, "https://cdn.example/clip.mp3");
        // A clip made with 0 and no duration string reports 0 seconds.
        assertEquals(0, clip.getTruthDuration());
        clip.setDuration("");
        assertEquals(0, clip.getTruthDuration());
        clip.setDuration("12.5");
        // "12.5" is cut to whole seconds, 12, not rounded up.
        assertEquals(12, clip.getTruthDuration());
    }
}
