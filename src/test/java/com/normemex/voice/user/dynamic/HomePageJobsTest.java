package com.normemex.voice.user.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.FollowListBean;
import com.normemex.voice.user.data.model.HomeViewerEntity;
import com.normemex.voice.user.ui.adapter.FollowAdapter;
import com.normemex.voice.user.ui.dynamic.FensFragment;
import com.normemex.voice.user.ui.dynamic.FollowFragment;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;
import com.normemex.voice.user.ui.dynamic.adapter.HomeViewerAdapter;
import com.normemex.voice.user.ui.dynamic.fragmeent.HomeViewerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * F11-F13 a user's home page (PersonDynamicActivity): opening it records a visit that the owner's
 * visitor list shows (HomeViewerFragment); following from it shows in both users' lists
 * (FollowFragment, FensFragment), and unfollowing from the follow list takes it out of both.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobsTest extends TestSupport {

    private State st() {
        return standIns.backend.state();
    }

    private PersonDynamicActivity openHomePage(State.User owner) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDynamicActivity.class)
                .putExtra(PersonDynamicActivity.USER_ID, String.valueOf(owner.uid));
        return open(PersonDynamicActivity.class, intent);
    }

    @Test
    public void aHomePageVisitShowsInTheVisitors() throws Exception {
        State.User owner = newUser(standIns, "13900000021", "主人");
        State.User guest = newUser(standIns, "13900000022", "来客");

        signIn(guest);
        PersonDynamicActivity page = openHomePage(owner);
        waitFor("visit recorded", () -> {
            synchronized (st()) {
                return st().user(owner.uid).visitors.contains(guest.uid);
            }
        });
        waitFor("owner shown", () -> "主人".equals(((TextView) page.findViewById(R.id.userName)).getText().toString()));

        signIn(owner);
        tab(R.id.tv_tab_mine).requireView().findViewById(R.id.cl_visitor).performClick();
        HomeViewerFragment visitors = showSubPage(nextStarted(SubPageActivity.class), HomeViewerFragment.class);
        RecyclerView list = visitors.getView().findViewById(R.id.rv_viewer_list);
        HomeViewerAdapter adapter = (HomeViewerAdapter) list.getAdapter();
        waitFor("visitor listed", () -> adapter.getData().size() == 1);
        HomeViewerEntity visit = (HomeViewerEntity) adapter.getData().get(0);
        assertEquals(guest.uid, visit.getAccess_uid());
        assertEquals("来客", visit.getNickname());
        assertEquals("刚刚", visit.getAccess_time());
    }

    @Test
    public void followAndUnfollowShowInBothLists() throws Exception {
        State.User fan = newUser(standIns, "13900000031", "粉丝甲");
        State.User star = newUser(standIns, "13900000032", "小明星");

        // the fan follows from the star's home page
        signIn(fan);
        PersonDynamicActivity page = openHomePage(star);
        waitFor("page loaded", () -> "小明星".equals(((TextView) page.findViewById(R.id.userName)).getText().toString()));
        page.findViewById(R.id.followContainer).performClick();
        waitFor("followed", () -> {
            synchronized (st()) {
                return fan.follows.contains(star.uid);
            }
        });
        waitFor("button shows it", () -> "已关注".equals(((TextView) page.findViewById(R.id.followDesc)).getText().toString()));

        // the fan's follow list has the star
        FollowFragment follows = showFragment(FollowFragment.class, null);
        RecyclerView followList = follows.getView().findViewById(R.id.rv_list_follow);
        FollowAdapter followAdapter = (FollowAdapter) followList.getAdapter();
        waitFor("follow list loaded", () -> followAdapter.getData().size() == 1);
        assertEquals("小明星", ((FollowListBean.FollowBean) followAdapter.getData().get(0)).getNickname());

        // the star's fans list has the fan
        signIn(star);
        FensFragment fans = showFragment(FensFragment.class, null);
        RecyclerView fansList = fans.getView().findViewById(R.id.rv_list_follow);
        FollowAdapter fansAdapter = (FollowAdapter) fansList.getAdapter();
        waitFor("fans list loaded", () -> fansAdapter.getData().size() == 1);
        assertEquals("粉丝甲", ((FollowListBean.FollowBean) fansAdapter.getData().get(0)).getNickname());

        // back on the follow list, the fan unfollows (with confirmation)
        back(fans.requireActivity());
        signIn(fan);
        row(followList, followAdapter.getHeaderLayoutCount()).findViewById(R.id.tv_follow_status).performClick();
        waitFor("confirmation shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_message_confirm).performClick();
        waitFor("unfollowed", () -> {
            synchronized (st()) {
                return !fan.follows.contains(star.uid);
            }
        });
        waitFor("gone from the follow list", () -> followAdapter.getData().isEmpty());

        signIn(star);
        FensFragment fansAgain = showFragment(FensFragment.class, null);
        FollowAdapter fansAgainAdapter = (FollowAdapter) ((RecyclerView) fansAgain.getView().findViewById(R.id.rv_list_follow)).getAdapter();
        settle();
        assertTrue(fansAgainAdapter.getData().isEmpty());
    }
}
