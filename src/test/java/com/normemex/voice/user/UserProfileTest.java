package com.normemex.voice.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.donkingliang.labels.LabelsView;
import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.user.ui.activity.MyLabelEditActivity;
import com.normemex.voice.user.ui.activity.UpdateBindPhoneActivity;
import com.normemex.voice.user.ui.activity.UserActivity;
import com.normemex.voice.user.ui.activity.UserSettingActivity;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;
import com.normemex.voice.user.ui.fragment.AccountFragment;
import com.normemex.voice.user.ui.login.BindCodeFragment;
import com.normemex.voice.user.ui.mine.fragment.UserDataFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Completing the profile after the first login (UserDataFragment), editing it afterwards
 * (UserActivity) and the interest labels (MyLabelEditActivity); an uploaded avatar becoming the
 * user's; binding a phone to an account (UpdateBindPhoneActivity, BindCodeFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest extends TestSupport {

    private State.User serverUser(UserEntity user) {
        synchronized (standIns.backend.state()) {
            return standIns.backend.state().user(user.getUid());
        }
    }

    /** A user whose profile is not complete: the start leads to the profile page. */
    private static UserDataFragment profilePage(State.User u) throws Exception {
        // Set under the lock and before signIn and start, so the start finds an incomplete profile
        // and routes to UserDataFragment instead of the main tabs.
        synchronized (standIns.backend.state()) {
            u.perfect = false;
        }
        signIn(u);
        FragmentActivity page = (FragmentActivity) start();
        // The container id comes from the common module's R, not this module's, because the
        // hosting page belongs to the common module.
        Fragment shown = page.getSupportFragmentManager().findFragmentById(com.normemex.voice.common.R.id.main);
        assertTrue(String.valueOf(shown), shown instanceof UserDataFragment);
        return (UserDataFragment) shown;
    }

    /** The settings' account page, from the mine tab. */
    private static void accountPage() throws Exception {
        mineMenu("设置");
        UserSettingActivity settings = follow(UserSettingActivity.class);
        RecyclerView rows = settings.findViewById(R.id.rv_list);
        row(rows, 0).performClick();
        showSubPage(nextStarted(SubPageActivity.class), AccountFragment.class).requireView().findViewById(R.id.rl_phone).performClick();
    }

    @Test
    public void profileIsCompletedAndShown() throws Exception {
        // An empty nickname, so the test's own typing is the only nickname the page sees.
        UserDataFragment page = profilePage(newUser(standIns, "13900000001", ""));
        UserEntity me = AppContext.getCurrentUser();
        final RecyclerView avatars = page.getView().findViewById(R.id.recycleView);
        // The recommended avatars for the default sex arrive from the server.
        waitFor(() -> avatars.getAdapter().getItemCount() == 6);

        TextView done = page.getView().findViewById(R.id.done);
        EditText nickname = page.getView().findViewById(R.id.et_nike_name);
        // The nickname must be 1 to 9 characters.
        nickname.setText("这个昵称实在是太长了吧");
        // That nickname is 11 characters, over the 9 allowed, so done stays off.
        assertFalse(done.isEnabled());
        // Surrounding spaces still enable done, and the server later holds "小雨" with them trimmed.
        nickname.setText("  小雨 ");
        assertTrue(done.isEnabled());

        // Switching to woman reloads the recommended avatars, so the wait needs both six items and
        // laid-out children before a child can be clicked.
        page.getView().findViewById(R.id.tv_woman).performClick();
        waitFor(() -> avatars.getAdapter().getItemCount() == 6 && avatars.getChildCount() > 0);
        settle();
        // Child 1 is the second avatar for sex 2, which matches the "recommend_2_2" checked on the
        // server's headimage.
        avatars.getChildAt(1).performClick();
        done.performClick();
        waitFor(() -> page.getActivity().isFinishing());

        State.User u = serverUser(me);
        assertEquals("小雨", u.nickname);
        assertEquals("2", u.sex);
        // The test never sets a birthday, so this value is the one the page sends by default.
        assertEquals("2002-01-01", u.birthday);
        assertTrue("the chosen avatar was saved", u.headimage.contains("recommend_2_2"));
        assertTrue(u.perfect);
        assertEquals(1, AppContext.getCurrentUser().getIs_perfect());
        assertEquals("小雨", AppContext.getCurrentUser().getNickname());

        // The profile page (the mine tab's head) shows what was saved, and a nickname edit reaches the server.
        tab(R.id.tv_tab_mine).requireView().findViewById(R.id.iv_head).performClick();
        UserActivity edit = follow(UserActivity.class);
        TextView shownName = edit.findViewById(R.id.tv_nickname);
        assertEquals("小雨", shownName.getText().toString());
        edit.findViewById(R.id.rl_nickname).performClick();
        settle();
        // The nickname editor is the newest dialog; its views use the common module's ids.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(com.normemex.voice.common.R.id.et_content)).setText("小雨点");
        dialog.findViewById(com.normemex.voice.common.R.id.tv_message_confirm).performClick();
        waitFor(() -> "小雨点".equals(shownName.getText().toString()));
        assertEquals("小雨点", serverUser(me).nickname);
        assertEquals("修改成功", lastToast());
    }

    /** An avatar picked from the gallery and cropped is uploaded and, once the profile is saved, shown on the mine tab. */
    @Test
    public void croppedAvatarIsShownOnTheMineTab() throws Exception {
        UserDataFragment page = profilePage(newUser(standIns, "13900000006", ""));
        UserEntity me = AppContext.getCurrentUser();
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions and a mounted external state are granted so the gallery and crop
        // path is not stopped by a check before it begins.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A 48x36 red PNG serves as the picked picture and, later, as the cropped result.
        Bitmap red = Bitmap.createBitmap(48, 36, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);

        // 相册: the gallery answers with a picture, the cropper writes its result where the app asked
        // the first cropped picture fails to read halfway: nothing is uploaded and the user picks again
        for (boolean readFails : new boolean[]{true, false}) {
            page.getView().findViewById(R.id.placeAvatar).performClick();
            ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.shop_pop_listview);
            // Item 1 of the choice dialog is the gallery entry (相册), which starts an ACTION_PICK
            // for a result.
            shadowOf(choices).performItemClick(1);
            ShadowActivity host = shadowOf(page.getActivity());
            ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            Uri picked = Uri.parse("content://media/external/images/media/901");
            // Registers content for the picked uri so the app can read the picture the gallery
            // returns.
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
            host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
            ShadowActivity.IntentForResult crop = host.getNextStartedActivityForResult();
            assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
            // The cropper's output uri is taken from the crop intent's EXTRA_OUTPUT, so the test
            // supplies data exactly where the app will read.
            Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // On the failing pass the stream gives the first 50 PNG bytes and then throws
            // IOException, which must end in the "图片存储异常" toast with no upload; the second pass
            // gives the whole PNG and ends in "头像上传成功".
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(cropped, () -> readFails
                    ? new SequenceInputStream(new ByteArrayInputStream(png.toByteArray(), 0, 50), new InputStream() {
                        @Override
                        public int read() throws IOException {
                            throw new IOException("read error");
                        }
                    })
                    : new ByteArrayInputStream(png.toByteArray()));
            host.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
            waitFor(() -> (readFails ? "图片存储异常" : "头像上传成功").equals(lastToast()));
        }

        ((EditText) page.getView().findViewById(R.id.et_nike_name)).setText("红头像");
        page.getView().findViewById(R.id.done).performClick();
        waitFor(() -> page.getActivity().isFinishing());
        String avatar = serverUser(me).headimage;
        // The saved headimage must be the uploaded file, whose path holds "/avatar/" and the
        // user's uid, not a recommended avatar.
        assertTrue(avatar, avatar.contains("/avatar/" + me.getUid() + "/"));

        // the mine tab loads the user from the server and shows the uploaded picture
        Fragment mine = tab(R.id.tv_tab_mine);
        ImageView head = mine.getView().findViewById(R.id.iv_head);
        // (cropped to a circle: 36x36; the stand-in's default head image is 1x1)
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 36);
    }

    @Test
    public void nicknameTakenIsRefused() throws Exception {
        State st = standIns.backend.state();
        synchronized (st) {
            // Another account already holds "重名", so the profile save with that nickname is
            // refused by the server.
            st.addUser("13900000009", null).nickname = "重名";
        }
        State.User u = newUser(standIns, "13900000002", "");
        UserDataFragment page = profilePage(u);
        UserEntity me = AppContext.getCurrentUser();
        ((EditText) page.getView().findViewById(R.id.et_nike_name)).setText("重名");
        page.getView().findViewById(R.id.done).performClick();
        // The loading dialog closes when the refusal comes back.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        waitFor(() -> !loading.isShowing());
        // Once the refusal closes the loading dialog, the page must stay open and the server's
        // perfect flag must stay false.
        settle();
        assertFalse("the page stays open", page.getActivity().isFinishing());
        assertFalse(serverUser(me).perfect);
    }

    @Test
    public void phoneIsBoundWithSmsCode() throws Exception {
        // The user has an empty phone and the nickname 无手机, so the account page offers binding
        // rather than changing a phone.
        UserEntity me = signIn(newUser(standIns, "", "无手机"));
        final String phone = "13900000003";
        accountPage();
        UpdateBindPhoneActivity page = follow(UpdateBindPhoneActivity.class);
        TextView send = page.findViewById(R.id.btn_send_code);
        ((EditText) page.findViewById(R.id.et_phone)).setText("1390000");
        assertFalse("a short number cannot be sent", send.isEnabled());
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        assertTrue(send.isEnabled());
        send.performClick();

        Intent codePage = nextStarted(SubPageActivity.class);
        assertEquals("验证码已发送", lastToast());
        String code = standIns.backend.lastSmsCode(phone);
        assertNotNull(code);
        BindCodeFragment fragment = showSubPage(codePage, BindCodeFragment.class);
        TextView bind = fragment.getView().findViewById(R.id.tv_bind_ok);
        ((EditText) fragment.getView().findViewById(R.id.et_code)).setText("123");
        assertFalse("six digits are needed", bind.isEnabled());
        ((EditText) fragment.getView().findViewById(R.id.et_code)).setText(code);
        assertTrue(bind.isEnabled());
        bind.performClick();

        // the code page closes; the phone page, shown again, closes with the result
        waitFor(() -> fragment.requireActivity().isFinishing());
        // Going back shows the phone page again, which then finishes with RESULT_OK once the bind
        // has succeeded.
        back(fragment.requireActivity());
        waitFor(() -> page.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(phone, AppContext.getCurrentUser().getPhone());
        assertEquals(phone, serverUser(me).phone);
    }

    @Test
    public void phoneOfAnotherAccountIsRefused() throws Exception {
        State st = standIns.backend.state();
        synchronized (st) {
            // The number is already on another account, so the send request itself is refused
            // before any code page opens.
            st.addUser("13900000004", null);
        }
        UserEntity me = signIn(newUser(standIns, "", "无手机"));
        accountPage();
        UpdateBindPhoneActivity page = follow(UpdateBindPhoneActivity.class);
        ((EditText) page.findViewById(R.id.et_phone)).setText("13900000004");
        page.findViewById(R.id.btn_send_code).performClick();
        waitFor(() -> "该手机号已绑定其他账号".equals(lastToast()));
        // The empty phone given by newUser stays unchanged on the server, and the phone page stays
        // open.
        assertEquals("", serverUser(me).phone);
        assertFalse(page.isFinishing());
    }

    @Test
    public void labelsArePickedAndSaved() throws Exception {
        UserEntity me = signIn(newUser(standIns, "13900000005", "标签"));
        // The own home page (the mine tab's 动态), its prompt to add labels.
        tap(tab(R.id.tv_tab_mine).requireView().findViewById(R.id.ib_personDy));
        PersonDynamicActivity home = follow(PersonDynamicActivity.class);
        RecyclerView card = home.findViewById(R.id.userInfoRecyclerView);
        // The prompt only shows once the home card has loaded and found the user has no labels.
        waitFor("the add-labels prompt", () -> row(card, 0).findViewById(R.id.addTagContainer).getVisibility() == View.VISIBLE);
        assertTrue(shows(row(card, 0), "添加标签"));
        tap(row(card, 0).findViewById(R.id.addTagContainer));
        MyLabelEditActivity page = follow(MyLabelEditActivity.class);
        assertEquals("我的标签", ((TextView) page.findViewById(R.id.tv_fqbar_title)).getText().toString());
        ViewPager pager = page.findViewById(R.id.vp_my_label_edit);
        // The user's own labels (none yet), then the label categories from the server.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        TextView save = page.findViewById(R.id.btn_my_label_save);
        assertFalse("nothing picked: saving is off", save.isEnabled());

        // The first category's labels; clicking children 0 and 2 picks the first and third labels,
        // and saving is enabled only after a pick.
        LabelsView first = (LabelsView) pager.getChildAt(0).findViewById(R.id.labels);
        assertEquals("温柔", ((TextView) first.getChildAt(0)).getText().toString());
        first.getChildAt(0).performClick();
        first.getChildAt(2).performClick();
        assertTrue(save.isEnabled());
        save.performClick();
        waitFor(page::isFinishing);
        assertEquals("保存成功", lastToast());
        synchronized (standIns.backend.state()) {
            // The server stores those two picks as "0-1,0-3", read under the state's lock.
            assertEquals("0-1,0-3", serverUser(me).extra.get("labels"));
        }
        // back on the own home page the labels show instead of the prompt
        back(page);
        // After returning, the home card reloads: the add prompt is gone and the tag area shows
        // 温柔.
        waitFor("the labels shown", () -> row(card, 0).findViewById(R.id.addTagContainer).getVisibility() == View.GONE
                && shows(row(card, 0).findViewById(R.id.userTag), "温柔"));
    }
}
