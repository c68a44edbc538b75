package com.normemex.voice.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.normemex.voice.TestSupport;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.user.ui.login.CodeFragment;
import com.normemex.voice.user.ui.login.PhoneCodeLoginActivity;
import com.normemex.voice.user.ui.login.PhonePasswordLoginActivity;
import com.normemex.voice.user.ui.login.SetLoginPasswordFragment;
import com.normemex.voice.user.ui.login.ThirdLoginHandlerActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.normemex.voice.user.ui.mine.fragment.UserDataFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login: a new phone registers and logs in with an SMS code (PhoneCodeLoginActivity, then
 * CodeFragment), the password page refuses a wrong password and the checks it makes itself, a
 * forgotten password is set again with an SMS code, the one-key page falls back to SMS login, and
 * QQ login (Umeng) makes an account.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest extends TestSupport {

    /** The start of a device without a login: the phone login page. */
    private static PhoneCodeLoginActivity phoneLogin() throws Exception {
        Activity page = start();
        assertTrue(page.getClass().getName(), page instanceof PhoneCodeLoginActivity);
        return (PhoneCodeLoginActivity) page;
    }

    /** The password page, from the phone login page's password icon. */
    private static PhonePasswordLoginActivity passwordLogin() throws Exception {
        phoneLogin().findViewById(R.id.iv_password_or_code).performClick();
        return follow(PhonePasswordLoginActivity.class);
    }

    /** The QQ login, from the phone login page's QQ icon with the agreement ticked. */
    private static ThirdLoginHandlerActivity qqLogin() throws Exception {
        PhoneCodeLoginActivity page = phoneLogin();
        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
        page.findViewById(R.id.iv_qq).performClick();
        return follow(ThirdLoginHandlerActivity.class);
    }

    @Test
    public void newPhoneLogsInWithSmsCode() throws Exception {
        final String phone = "13800000001";
        PhoneCodeLoginActivity page = phoneLogin();
        TextView send = page.findViewById(R.id.btn_send_code);
        assertFalse("no phone yet: sending is off", send.isEnabled());
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        assertTrue(send.isEnabled());

        // The agreement must be ticked first.
        send.performClick();
        assertEquals("您还没有阅读同意《用户协议》与《隐私政策》", lastToast());
        assertNull(standIns.backend.lastSmsCode(phone));

        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
        send.performClick();
        Intent codePage = nextStarted(SubPageActivity.class);
        assertEquals("验证码已发送", lastToast());
        String code = standIns.backend.lastSmsCode(phone);
        assertNotNull("the server sent a code", code);

        CodeFragment fragment = showSubPage(codePage, CodeFragment.class);
        TextView tips = fragment.getView().findViewById(R.id.tv_tips);
        assertEquals("已发送验证码至" + phone, tips.getText().toString());
        // The resend button counts down from 59 s after the code was sent.
        TextView resend = fragment.getView().findViewById(R.id.tv_send_code);
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().endsWith("s"));

        ((EditText) fragment.getView().findViewById(R.id.et_code)).setText(code);
        Intent profile = nextStarted(SubPageActivity.class);
        assertEquals(UserDataFragment.class, profile.getSerializableExtra(SubPageActivity.CLASSFRAMENT));
        assertEquals("登陆成功", lastToast());

        State st = standIns.backend.state();
        State.User user;
        synchronized (st) {
            user = st.usersByPhone.get(phone);
        }
        assertNotNull("the server registered the phone", user);
        assertNotNull(AppContext.getCurrentUser());
        assertEquals(String.valueOf(user.uid), AppContext.getCurrentUser().getUid());
        assertEquals(0, AppContext.getCurrentUser().getIs_perfect());
        // The code page posted phone_act_finish: the phone page closes as soon as it shows again.
        back(fragment.requireActivity());
        assertTrue(page.isFinishing());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        final String phone = "13800000002";
        PhoneCodeLoginActivity page = phoneLogin();
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
        page.findViewById(R.id.btn_send_code).performClick();
        Intent codePage = nextStarted(SubPageActivity.class);
        String code = standIns.backend.lastSmsCode(phone);
        String wrong = code.equals("000000") ? "111111" : "000000";

        CodeFragment fragment = showSubPage(codePage, CodeFragment.class);
        ((EditText) fragment.getView().findViewById(R.id.et_code)).setText(wrong);
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertNull(AppContext.getCurrentUser());
        synchronized (standIns.backend.state()) {
            assertNull(standIns.backend.state().usersByPhone.get(phone));
        }
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final String phone = "13800000003";
        State st = standIns.backend.state();
        synchronized (st) {
            st.addUser(phone, "right-pass-1");
        }
        PhonePasswordLoginActivity page = passwordLogin();
        EditText etPhone = page.findViewById(R.id.et_phone);
        EditText etPassword = page.findViewById(R.id.et_password);
        View login = page.findViewById(R.id.btn_login);
        TextView wrongHint = page.findViewById(R.id.tv_wrong_password);

        // Empty fields: the login button stays off.
        assertFalse(login.isEnabled());
        etPhone.setText(phone);
        assertFalse("no password yet", login.isEnabled());
        etPassword.setText("wrong-pass-1");
        assertTrue(login.isEnabled());

        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
        login.performClick();
        waitFor(() -> "密码或者用户名错误，请重新登陆".equals(lastToast()));
        assertEquals(View.VISIBLE, wrongHint.getVisibility());
        assertNull(AppContext.getCurrentUser());
        assertFalse(page.isFinishing());

        // The right password logs in (the profile is not complete, so the profile page opens).
        etPassword.setText("right-pass-1");
        login.performClick();
        Intent profile = nextStarted(SubPageActivity.class);
        assertEquals(UserDataFragment.class, profile.getSerializableExtra(SubPageActivity.CLASSFRAMENT));
        assertEquals(phone, AppContext.getCurrentUser().getPhone());
        assertTrue(page.isFinishing());
    }

    @Test
    public void passwordPageChecksFieldsBeforeAsking() throws Exception {
        PhonePasswordLoginActivity page = passwordLogin();
        EditText etPhone = page.findViewById(R.id.et_phone);
        EditText etPassword = page.findViewById(R.id.et_password);
        View login = page.findViewById(R.id.btn_login);
        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);

        // A short phone number is refused on click.
        etPhone.setText("1380000");
        etPassword.setText("abcdefgh");
        login.performClick();
        assertEquals("请输入正确手机号", lastToast());

        // A password under 8 characters is refused without a request.
        etPhone.setText("13800000004");
        etPassword.setText("abc");
        login.performClick();
        assertEquals("密码错误", lastToast());

        // Forgot password with an empty phone asks for the phone first.
        etPhone.setText("");
        page.findViewById(R.id.tv_forget_password).performClick();
        assertEquals("请先输入手机号码！", lastToast());
        settle();
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aForgottenPasswordIsSetAgainWithAnSmsCode() throws Exception {
        final String phone = "13800000005";
        State st = standIns.backend.state();
        State.User user;
        synchronized (st) {
            user = st.addUser(phone, "old-pass-1");
        }
        String nickname = locked(() -> user.nickname);
        PhonePasswordLoginActivity page = passwordLogin();
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        page.findViewById(R.id.tv_forget_password).performClick();
        View form = showSubPage(nextStarted(SubPageActivity.class), SetLoginPasswordFragment.class).getView();

        // 获取验证码 sends an SMS code to the phone
        form.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> standIns.backend.lastSmsCode(phone) != null);
        ((EditText) form.findViewById(R.id.et_new_password_1)).setText("newpass22");
        ((EditText) form.findViewById(R.id.et_new_password_2)).setText("newpass22");
        // A wrong code is refused with the server's reason, and the password stays
        String sent = standIns.backend.lastSmsCode(phone);
        ((EditText) form.findViewById(R.id.et_verification_code)).setText(sent.equals("1") ? "2" : "1");
        form.findViewById(R.id.btn_set_password).performClick();
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertEquals("old-pass-1", locked(() -> user.password));
        ((EditText) form.findViewById(R.id.et_verification_code)).setText(sent);
        form.findViewById(R.id.btn_set_password).performClick();

        // The server takes the new password, the profile stays as it was, and the page logs in with it
        waitFor(() -> locked(() -> "newpass22".equals(user.password)));
        assertEquals(nickname, locked(() -> user.nickname));
        waitFor(() -> AppContext.getCurrentUser() != null);
        assertEquals(phone, AppContext.getCurrentUser().getPhone());
    }

    @Test
    public void leavingThePasswordPageJustAfterTheCodeIsSent() throws Exception {
        final String phone = "13800000006";
        synchronized (standIns.backend.state()) {
            standIns.backend.state().addUser(phone, "old-pass-1");
        }
        PhonePasswordLoginActivity page = passwordLogin();
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        page.findViewById(R.id.tv_forget_password).performClick();
        SetLoginPasswordFragment form = showSubPage(nextStarted(SubPageActivity.class), SetLoginPasswordFragment.class);
        form.requireView().findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> standIns.backend.lastSmsCode(phone) != null);
        settle();
        // Back within the second before the code's countdown starts: the login page is shown
        // again, and the countdown does not start on the page that is gone
        form.requireView().findViewById(R.id.iv_fqbar_left_btn).performClick();
        assertEquals(page, back(form.requireActivity()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void oneKeyLoginFallsBackToPhoneCodeLogin() throws Exception {
        // One-key login is unavailable here (no carrier), so the start's one-key page takes its
        // error branch: the phone + SMS login page without a back button.
        PhoneCodeLoginActivity page = phoneLogin();
        String call = page.getIntent().getStringExtra("callId");
        assertFalse(android.text.TextUtils.isEmpty(call));
        assertFalse(page.getIntent().getBooleanExtra("isshowback", true));
        assertEquals(View.GONE, page.findViewById(R.id.iv_left_back).getVisibility());
        // Its password icon switches to the password page with the same call.
        page.findViewById(R.id.iv_password_or_code).performClick();
        Intent password = nextStarted(PhonePasswordLoginActivity.class);
        assertEquals(call, password.getStringExtra("callId"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void qqLoginMakesAnAccount() throws Exception {
        Map<String, String> qq = new HashMap<>();
        qq.put("unionid", "qq-union-1");
        qq.put("accessToken", "qq-token-1");
        qq.put("openid", "qq-open-1");
        qq.put("name", "QQ用户");
        UMShareAPI.setAuthResult(SHARE_MEDIA.QQ, qq);
        try {
            qqLogin();
            Intent profile = nextStarted(SubPageActivity.class);
            assertEquals(UserDataFragment.class, profile.getSerializableExtra(SubPageActivity.CLASSFRAMENT));
            assertNotNull(AppContext.getCurrentUser());
            State st = standIns.backend.state();
            synchronized (st) {
                assertNotNull(st.user(AppContext.getCurrentUser().getUid()).openid);
            }
        } finally {
            UMShareAPI.setAuthResult(SHARE_MEDIA.QQ, null);
        }
    }

    @Test
    public void qqNotInstalledFails() throws Exception {
        ThirdLoginHandlerActivity page = qqLogin();
        waitFor(page::isFinishing);
        assertEquals("授权失败", lastToast());
        assertNull(AppContext.getCurrentUser());
    }
}
