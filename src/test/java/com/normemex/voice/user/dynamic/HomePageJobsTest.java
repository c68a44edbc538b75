/*
 * Robolectric tests for a user's home page and for the follow, fan, visitor and recommendation
 * lists reached from the mine tab, all run against the backend state in standIns.backend. Users
 * are created and changed directly in that state under its lock. Each test switches the signed-in
 * user with signIn and walks the UI: homePage opens PersonDynamicActivity, and a mine-tab control
 * starts a SubPageActivity whose fragment showSubPage returns. Checks read the adapters, polled
 * with waitFor until the asynchronous loads land, or the backend state, which confirms that a tap
 * reached the server side.
 */
package com.normemex.voice.user.dynamic;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.FollowListBean;
import com.normemex.voice.user.data.model.HomeViewerEntity;
import com.normemex.voice.user.ui.adapter.FollowAdapter;
import com.normemex.voice.user.ui.adapter.RecommendAdapter;
import com.normemex.voice.user.ui.dynamic.FensFragment;
import com.normemex.voice.user.ui.dynamic.FollowFragment;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;
import com.normemex.voice.user.ui.dynamic.adapter.HomeViewerAdapter;
import com.normemex.voice.user.ui.dynamic.fragmeent.HomeViewerFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalDate;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A user's home page (PersonDynamicActivity): opening it records a visit that the owner's
 * visitor list shows (HomeViewerFragment); its info card plays the owner's voice intro and shows their age; following
 * from it shows in both users' lists (FollowFragment, FensFragment), and unfollowing from the
 * follow list takes it out of both.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobsTest extends TestSupport {

    /**
     * The shared backend state; every read or write in these tests synchronizes on the object this
     * returns.
     */
    private State st() {
        return standIns.backend.state();
    }

    /** A user who has posted once (so their post, with its avatar, is in the square). */
    private State.User poster(String phone, String nickname) {
        State.User u = newUser(standIns, phone, nickname);
        synchronized (st()) {
            st().newPost(u).content = "大家好";
        }
        return u;
    }

    /** The list of a mine-tab page (follows or fans) of the user signed in now. */
    private FollowAdapter mineList(int control, Class<? extends Fragment> type) throws Exception {
        // Earlier screens are closed first so that the mine tab and its list are built under the
        // user signed in now.
        closeScreens();
        tab(R.id.tv_tab_mine).requireView().findViewById(control).performClick();
        // The control starts a SubPageActivity, and showSubPage returns its fragment of the
        // requested type.
        Fragment page = showSubPage(nextStarted(SubPageActivity.class), type);
        // The follows page and the fans page both use rv_list_follow with a FollowAdapter, so one
        // helper serves both.
        return (FollowAdapter) ((RecyclerView) page.requireView().findViewById(R.id.rv_list_follow)).getAdapter();
    }

    @Test
    public void aHomePageVisitShowsInTheVisitors() throws Exception {
        // The owner has posted once and the guest has not, so the two users are distinct in the
        // visit record.
        State.User owner = poster("13900000021", "主人");
        State.User guest = newUser(standIns, "13900000022", "来客");

        signIn(guest);
        PersonDynamicActivity page = homePage(owner);
        // Opening the page alone must record the visit; this reads the owner's visitors in the
        // backend state rather than the UI.
        waitFor("visit recorded", () -> {
            synchronized (st()) {
                return st().user(owner.uid).visitors.contains(guest.uid);
            }
        });
        // Waiting for the owner's name makes sure the page has finished loading before the
        // signed-in user changes.
        waitFor("owner shown", () -> "主人".equals(((TextView) page.findViewById(R.id.userName)).getText().toString()));

        signIn(owner);
        // Signed in as the owner, the mine tab's cl_visitor control opens the visitor list.
        tap(tab(R.id.tv_tab_mine).requireView().findViewById(R.id.cl_visitor));
        HomeViewerFragment visitors = showSubPage(nextStarted(SubPageActivity.class), HomeViewerFragment.class);
        RecyclerView list = visitors.getView().findViewById(R.id.rv_viewer_list);
        HomeViewerAdapter adapter = (HomeViewerAdapter) list.getAdapter();
        // Exactly one entry is expected: the guest's single visit.
        waitFor("visitor listed", () -> adapter.getData().size() == 1);
        // the page's title above its list
        TextView title = layout(visitors.requireActivity().getWindow().getDecorView()).findViewById(R.id.tv_fqbar_title);
        int[] titleAt = new int[2];
        int[] listAt = new int[2];
        title.getLocationInWindow(titleAt);
        list.getLocationInWindow(listAt);
        assertEquals("访客列表", title.getText().toString());
        // Window positions compare the tops of the two views; a smaller y for the title means it
        // sits above the list.
        assertTrue(title.isShown() && titleAt[1] < listAt[1]);
        HomeViewerEntity visit = (HomeViewerEntity) adapter.getData().get(0);
        assertEquals(guest.uid, visit.getAccess_uid());
        assertEquals("来客", visit.getNickname());
        // The visit was made moments ago, so it shows the relative time 刚刚 rather than a date.
        assertEquals("刚刚", visit.getAccess_time());
    }

    @Test
    public void followAndUnfollowShowInBothLists() throws Exception {
        State.User fan = newUser(standIns, "13900000031", "粉丝甲");
        State.User star = poster("13900000032", "小明星");

        // the fan follows from the star's home page
        signIn(fan);
        PersonDynamicActivity page = homePage(star);
        waitFor("page loaded", () -> "小明星".equals(((TextView) page.findViewById(R.id.userName)).getText().toString()));
        // not followed yet: 私聊 beside 关注TA; followed: 私聊 alone
        layout(page.getWindow().getDecorView());
        // Before the follow, rl_msg with 私聊 is shown and rl_msg2 is hidden; layout first so that
        // isShown reflects measured views.
        assertTrue(page.findViewById(R.id.rl_msg).isShown() && shows(page.findViewById(R.id.rl_msg), "私聊"));
        assertFalse(page.findViewById(R.id.rl_msg2).isShown());
        // The follow is confirmed in the fan's follows in the backend state, then on the button
        // text.
        tap(page.findViewById(R.id.followContainer));
        waitFor("followed", () -> {
            synchronized (st()) {
                return fan.follows.contains(star.uid);
            }
        });
        waitFor("button shows it", () -> "已关注".equals(((TextView) page.findViewById(R.id.followDesc)).getText().toString()));
        layout(page.getWindow().getDecorView());
        // After the follow, the two message layouts swap: rl_msg2 is shown and rl_msg is hidden.
        assertTrue(page.findViewById(R.id.rl_msg2).isShown() && !page.findViewById(R.id.rl_msg).isShown());

        // the fan's follow list (the mine tab's follows) has the star
        FollowAdapter follows = mineList(R.id.cl_follow, FollowFragment.class);
        // The fan follows nobody else, so the list holds exactly one entry.
        waitFor("follow list loaded", () -> follows.getData().size() == 1);
        assertEquals("小明星", ((FollowListBean.FollowBean) follows.getData().get(0)).getNickname());

        // the star's fans list has the fan
        signIn(star);
        // The same follow is seen from the other side, on the star's fans page.
        FollowAdapter fans = mineList(R.id.cl_fens, FensFragment.class);
        waitFor("fans list loaded", () -> fans.getData().size() == 1);
        assertEquals("粉丝甲", ((FollowListBean.FollowBean) fans.getData().get(0)).getNickname());

        // on the follow list, the fan unfollows (with confirmation)
        signIn(fan);
        FollowAdapter again = mineList(R.id.cl_follow, FollowFragment.class);
        waitFor("follow list loaded", () -> again.getData().size() == 1);
        // Adapter positions count header rows, but getData does not, so data index 0 sits at
        // getHeaderLayoutCount().
        row(again.getRecyclerView(), again.getHeaderLayoutCount()).findViewById(R.id.tv_follow_status).performClick();
        waitFor("confirmation shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The unfollow goes through only after the confirmation dialog's confirm button is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        waitFor("unfollowed", () -> {
            synchronized (st()) {
                return !fan.follows.contains(star.uid);
            }
        });
        // The removal shows in the backend state first, and then the adapter drops the row.
        waitFor("gone from the follow list", () -> again.getData().isEmpty());

        signIn(star);
        FollowAdapter fansAgain = mineList(R.id.cl_fens, FensFragment.class);
        // An empty list is also the state before loading finishes, so waiting for empty would
        // prove nothing; settle lets the load complete before the check.
        settle();
        assertTrue(fansAgain.getData().isEmpty());
    }

    /** A home page shows the owner's age, and its info card the voice introduction with its length; a tap plays it, another stops it. */
    @Test
    public void aHomePageShowsTheVoiceIntroAndATapPlaysIt() throws Exception {
        State.User owner = poster("13900000041", "有声音的人");
        // The intro URL sits under the backend's own base URL, keyed by the owner's uid.
        String url = standIns.backend.baseUrl() + "/sound/" + owner.uid + "/intro.m4a";
        synchronized (st()) {
            owner.extra.put("sound_url", url);
            owner.extra.put("sound_duration", "5");
            // A birthday exactly 20 years before today should give an age of 20.
            owner.birthday = LocalDate.now().minusYears(20).toString();
        }
        // Registers the URL with ShadowMediaPlayer as a 5000 ms clip, so that preparing and
        // playing it succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));

        signIn(newUser(standIns, "13900000042", "听众"));
        PersonDynamicActivity page = homePage(owner);
        // A one-slot array lets the polling lambda hand the found view out to the test.
        View[] voice = {null};
        waitFor("the voice intro", () -> {
            voice[0] = layout(page.getWindow().getDecorView()).findViewById(R.id.voiceContainer);
            // The voiceTime label shows the "5" from sound_duration followed by the ″ mark.
            return voice[0] != null && voice[0].isShown() && "5″".contentEquals(((TextView) voice[0].findViewById(R.id.voiceTime)).getText());
        });
        assertEquals("20", ((TextView) page.findViewById(R.id.userAge)).getText().toString());
        voice[0].performClick();
        waitFor("playing", () -> VoiceRecorderPlayer.getInstance().isPlaying());
        voice[0].performClick();
        // The stop is checked at once, with no waitFor, so the second tap must stop playback
        // before returning.
        assertFalse(VoiceRecorderPlayer.getInstance().isPlaying());

        // the day before the twentieth birthday: still 19
        tap(page.findViewById(R.id.iv_left_btn));
        // The page is closed so that the next homePage call reloads the owner with the changed
        // birthday.
        back(page);
        synchronized (st()) {
            // The twentieth birthday is tomorrow, so the age must still be 19.
            owner.birthday = LocalDate.now().minusYears(20).plusDays(1).toString();
        }
        TextView age = homePage(owner).findViewById(R.id.userAge);
        waitFor("the age before the birthday", () -> "19".contentEquals(age.getText()));
    }

    /** Pulling the follow list down again lists each recommended user once, newcomers included. */
    @Test
    public void aRefreshedFollowListRecommendsEachUserOnce() throws Exception {
        State.User me = newUser(standIns, "13900000051", "新来的");
        // A second user exists so that the first load already has a recommendation to show.
        newUser(standIns, "13900000052", "推荐甲");
        signIn(me);
        closeScreens();
        tab(R.id.tv_tab_mine).requireView().findViewById(R.id.cl_follow).performClick();
        FollowFragment page = showSubPage(nextStarted(SubPageActivity.class), FollowFragment.class);
        RecommendAdapter recommend = (RecommendAdapter) ((RecyclerView) page.requireView().findViewById(R.id.rv_list_recommend)).getAdapter();
        waitFor("recommendations", () -> !recommend.getData().isEmpty());
        // The count before the newcomer joins; only a difference of exactly one is accepted.
        int before = recommend.getData().size();

        // The newcomer is added after the first load, so only the refresh can bring it in.
        newUser(standIns, "13900000053", "推荐乙");
        ((SmartRefreshLayout) page.requireView().findViewById(R.id.srl_follow)).autoRefresh();
        waitFor("the newcomer recommended", () -> recommend.getData().size() == before + 1);
        settle();
        // After settling, the count is checked again: a refresh that appended instead of replacing
        // would give 2 × before + 1, not before + 1.
        assertEquals(before + 1, recommend.getData().size());
    }
}
