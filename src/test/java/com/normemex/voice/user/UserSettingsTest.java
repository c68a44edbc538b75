/*
 * Drives the settings screens of a signed-in user through the UI against the test backend, whose
 * State the tests read and edit. Each test creates its own user with a distinct phone number. The
 * settings() and blackList() helpers reproduce the navigation path from the mine tab. Every access
 * to the backend State is wrapped in a synchronized block on that object. Assertions check both
 * the widgets and the resulting backend records.
 */
package com.normemex.voice.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.TestSupport;
import com.normemex.voice.user.ui.fragment.PrivacyFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.model.UserJurisdictionEntity;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.user.ui.activity.BlackListActivity;
import com.normemex.voice.user.ui.activity.FeedBackActivity;
import com.normemex.voice.user.ui.activity.UserSettingActivity;
import com.normemex.voice.user.ui.activity.WebViewActivity;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;
import com.normemex.voice.user.ui.fragment.CommonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: the settings list, clearing the cache (common settings), the update check, the
 * black list and feedback; the in-app web page.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest extends TestSupport {

    /** The settings, from the mine tab. */
    private static UserSettingActivity settings() throws Exception {
        // Opens the mine tab's menu entry labelled 设置 and returns the activity that click starts.
        mineMenu("设置");
        return follow(UserSettingActivity.class);
    }

    /** The black list, from the settings' privacy page. */
    private static BlackListActivity blackList() throws Exception {
        // Row 1 of the settings list opens the privacy page, hosted in a SubPageActivity. Its
        // blacklist link then starts BlackListActivity.
        row(settings().findViewById(R.id.rv_list), 1).performClick();
        showSubPage(nextStarted(SubPageActivity.class), PrivacyFragment.class).requireView().findViewById(R.id.tv_blacklist).performClick();
        return follow(BlackListActivity.class);
    }

    /**
     * Creates the directory tree if needed and writes a file of size zero bytes. It returns the
     * file so the caller can later check that it was deleted.
     */
    private static File write(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void settingsClearCache() throws Exception {
        signIn(newUser(standIns, "13700000001", "设置"));
        UserSettingActivity settings = settings();
        RecyclerView list = settings.findViewById(R.id.rv_list);
        // Six entries and the logout footer.
        assertEquals(7, list.getAdapter().getItemCount());
        // Index 3 is the common-settings row; newerVersionIsOffered and this test both reach the
        // update check through that same index.
        assertEquals("通用设置", ((TextView) list.getChildAt(3).findViewById(R.id.tv_item_name)).getText().toString());

        // The three logs sit in the app's external files directory and in shared external storage;
        // clearing the cache must delete all of them. Together they are 4096 + 4096 + 2048 = 10240
        // bytes, well under a megabyte, so the size check only expects a KB suffix.
        File external = settings.getExternalFilesDir("");
        File imLog = write(new File(external, "log/tencent/imsdk"), "imsdk_1.log", 4096);
        File imLogs = write(new File(Environment.getExternalStorageDirectory(), "tencent/imsdklogs/com/normemex/voice"),
                "imsdk_2.log", 4096);
        File agora = write(external, "agorasdk.log", 2048);

        list.getChildAt(3).performClick();
        Intent common = nextStarted(SubPageActivity.class);
        CommonFragment page = showSubPage(common, CommonFragment.class);
        TextView size = page.getView().findViewById(R.id.tv_cache_size);
        assertTrue("cache size shown: " + size.getText(), size.getText().toString().endsWith("KB"));

        // Clicking the cache row deletes the files, shows a success toast and resets the size
        // label to "0M".
        page.getView().findViewById(R.id.rl_cache).performClick();
        assertEquals("删除成功！", lastToast());
        assertEquals("0M", size.getText().toString());
        assertFalse(imLog.exists());
        assertFalse(imLogs.exists());
        assertFalse(agora.exists());

        // The update check: the server has no newer version, so no prompt and the checker leaves.
        page.getView().findViewById(R.id.tv_check_update).performClick();
        final FragmentActivity host = page.getActivity();
        // The update checker is a fragment tagged "ua". The test waits until that fragment is
        // removed, which shows the check has finished.
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("ua") == null);
        // The check passes whether no dialog was ever created or the latest one is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newerVersionIsOffered() throws Exception {
        signIn(newUser(standIns, "13700000003", "更新"));
        // The release record is edited under the State lock. A version_code of 999999 makes the
        // server's release newer than the app, so the update prompt must appear.
        synchronized (standIns.backend.state()) {
            standIns.backend.state().release.put("version_code", 999999);
            standIns.backend.state().release.put("app_version", "9.9.9");
            standIns.backend.state().release.put("version_info", "修复若干问题");
            standIns.backend.state().release.put("app_download_url", "https://download.app.example/app.apk");
        }
        // Settings, common settings, the update check.
        row(settings().findViewById(R.id.rv_list), 3).performClick();
        CommonFragment page = showSubPage(nextStarted(SubPageActivity.class), CommonFragment.class);
        page.requireView().findViewById(R.id.tv_check_update).performClick();
        // The prompt appears only after the check's answer arrives, so the test polls for a
        // showing dialog instead of asserting right away.
        waitFor("the update prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 9.9.9", ((TextView) dialog.findViewById(R.id.tv_update_version)).getText().toString());
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        // "Later" must both close the dialog and remove the "ua" checker fragment.
        dialog.findViewById(R.id.tv_update_later).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals(null, page.requireActivity().getSupportFragmentManager().findFragmentByTag("ua"));
    }

    @Test
    public void blackListAddAndRemove() throws Exception {
        UserEntity me = signIn(newUser(standIns, "13700000002", "我"));
        // The same State object serves as the lock here and inside the polling lambda below.
        State st = standIns.backend.state();
        State.User other = newUser(standIns, "13700000003", "讨厌鬼");
        synchronized (st) {
            st.newPost(other).content = "烦人的话";
        }
        // Add: the menu of their home page (from their post in the square), 拉黑, confirmed.
        PersonDynamicActivity home = homePage(other);
        waitFor("the menu", () -> home.findViewById(R.id.iv_more).isShown());
        home.findViewById(R.id.iv_more).performClick();
        // The more button opens a PopupWindow. Robolectric's application shadow exposes the latest
        // one so its rows can be reached.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = menu.getContentView().findViewById(R.id.rv_list);
        List<?> items = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        // The row is found by its name rather than a fixed index. The loop has no break, so it
        // clicks every row named 拉黑.
        for (int i = 0; i < items.size(); i++) {
            if ("拉黑".equals(((UserJurisdictionEntity) items.get(i)).getName())) row(rows, i).performClick();
        }
        settle();
        // Blocking waits for the confirm button of the dialog shown after the menu click.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        final int otherUid = other.uid;
        // The test polls the backend, under its lock, until the signed-in user's blacks set holds
        // the other uid.
        waitFor(() -> {
            synchronized (st) {
                return st.user(me.getUid()).blacks.contains(otherUid);
            }
        });

        BlackListActivity page = blackList();
        RecyclerView list = page.findViewById(R.id.rv_list);
        // Both the data count and the laid-out child count must be 1, so getChildAt(0) returns a
        // bound row.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("讨厌鬼", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nick_name)).getText().toString());

        // Remove: the row's 移出黑名单.
        list.getChildAt(0).findViewById(R.id.tv_black).performClick();
        final BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Removal is asynchronous. The test waits for the adapter data to empty and then checks
        // that the backend no longer lists the uid.
        waitFor(() -> adapter.getData().isEmpty());
        synchronized (st) {
            assertFalse(st.user(me.getUid()).blacks.contains(otherUid));
        }

        // Opened again, the list is empty. The bus hands a new observer the last value of a key
        // (LiveBus keeps it), so the removal event is cleared first, as it is consumed.
        LiveBus.getInstance().remove(LiveBusKeys.blackRemoveKey);
        back(page);
        BlackListActivity again = blackList();
        settle();
        // A count of at most 1 allows for an empty-state item. The data check then confirms no
        // user is listed.
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.rv_list)).getAdapter().getItemCount() <= 1);
        assertTrue(((BaseQuickAdapter) ((RecyclerView) again.findViewById(R.id.rv_list)).getAdapter()).getData().isEmpty());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        UserEntity me = signIn(newUser(standIns, "13700000004", "反馈"));
        // Row 4 of the settings list opens the feedback page.
        row(settings().findViewById(R.id.rv_list), 4).performClick();
        FeedBackActivity page = follow(FeedBackActivity.class);
        page.findViewById(R.id.tv_submit).performClick();
        // Validation runs in order: the content is checked first, then the contact field, each
        // with its own toast.
        assertEquals("反馈内容不能为空", lastToast());
        ((EditText) page.findViewById(R.id.et_report_content)).setText("房间里声音太小");
        page.findViewById(R.id.tv_submit).performClick();
        assertEquals("反馈qq不能为空", lastToast());
        ((EditText) page.findViewById(R.id.et_contactway)).setText("12345");
        page.findViewById(R.id.tv_submit).performClick();
        // A valid submission finishes the activity, and the thank-you toast follows.
        waitFor(page::isFinishing);
        assertEquals("感谢您的反馈", lastToast());
        synchronized (standIns.backend.state()) {
            // The backend keeps the feedback in the user's extra map, so the test looks it up by
            // value.
            assertTrue(standIns.backend.state().user(me.getUid()).extra.containsValue("房间里声音太小"));
        }
    }

    @Test
    public void webPageShowsItsTitleAndUrl() throws Exception {
        String url = "https://h5.app.example/mobileapp/userAgreement/privacyPAgreement";
        // the login page's privacy link
        start().findViewById(R.id.tv_ruler).performClick();
        Activity page = follow(WebViewActivity.class);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_fqbar_title)).getText().toString());
        // The WebView is found by walking the view tree under the content container rather than by
        // an id.
        WebView web = findWebView(page.findViewById(R.id.ll_web_content));
        assertNotNull(web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.iv_fqbar_left_btn).performClick();
        // The bar's left button finishes the page.
        assertTrue(page.isFinishing());
    }

    /**
     * Depth-first search that checks the view itself first, then its children in order. It returns
     * the first WebView found, or null if the subtree has none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
