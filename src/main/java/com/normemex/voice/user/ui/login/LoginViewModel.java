package com.normemex.voice.user.ui.login;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.user.data.repository.UserApiRepository;
import com.normemex.voice.user.data.repository.UserRepository;

/**
 * Each event field is an id string generated once per ViewModel. It is passed to the repository
 * and used by views as a LiveBus key, so observers only see results sent under that key.
 */
public class LoginViewModel extends AbsViewModel<UserRepository> {
    public String loginPhoneEvent = null;
    public String loginPasswordEvent = null;
    public String loginCaptchaEvent = null;
    public String loginOtherEvent = null;
    public String bindPhoneEvent = null;
    public String bindCodeEvent = null;
    public String bindSendEvent = null;
    public String bindCaptchaEvent = null;
    public String bindOtherEvent = null;
    /**
     * bindVerifyEvent has no initializer here, but the constructor assigns it like the others.
     */
    public String bindThirdEvent = null, bindVerifyEvent;

    public String loginAutoEvent = null;

    public LoginViewModel(Application application) {
        super(application);
        loginPhoneEvent = IdGenerator.generateId("login");
        loginPasswordEvent = IdGenerator.generateId("login");
        // loginCaptchaEvent is shared by sendVerifyCode and sendPasswordMessage, so an observer
        // on that key receives both results.
        loginCaptchaEvent = IdGenerator.generateId("login");
        loginOtherEvent = IdGenerator.generateId("login");

        bindPhoneEvent = IdGenerator.generateId("bind");
        bindCodeEvent = IdGenerator.generateId("bind");
        bindSendEvent = IdGenerator.generateId("bind");
        bindCaptchaEvent = IdGenerator.generateId("bind");
        bindOtherEvent = IdGenerator.generateId("bind");
        bindThirdEvent = IdGenerator.generateId("bind");
        bindVerifyEvent = IdGenerator.generateId("bind");

        loginAutoEvent = IdGenerator.generateId("login");
    }


    /**
     * 退出登录
     *
     * @param userId  用户id
     * @param onlyOne 是否只有一个用户
     */
    public void logout(String loginLiveEvent, String userId, String onlyOne) {
        // The logout request ends the signed-in session, so userId and onlyOne are not sent; its
        // result (true only for code 200) is posted on loginLiveEvent.
        new UserApiRepository().logout(loginLiveEvent);
    }

    /**
     * 自动登录逻辑
     */
    public void queryLoginState() {
        mRepository.queryLoginState(loginAutoEvent);
    }

    /**
     * 第3方登陆
     *
     * @param openid
     * @param unionid
     * @param type
     */
    public void thirdLogin(String openid, String unionid, String type, String nickname) {
        mRepository.thirdLogin(openid, unionid, type, nickname);
    }

    /**
     * 验证码登录
     *
     * @param phone
     * @param code
     * @param xcfToken
     */
    public void loginByCode(String phone, String code, String xcfToken) {
        // Arguments are forwarded in order, with loginPhoneEvent inserted third as the result key.
        mRepository.loginByCode(phone, code, loginPhoneEvent, xcfToken);
    }

    /**
     * 密码登录
     *
     * @param phone
     * @param password
     */
    public void loginByPassword(String phone, String password) {
        mRepository.loginByPassword(phone, password, loginPasswordEvent);
    }

    /**
     * 发送验证码
     *
     * @param sid
     * @param phone
     * @param validate
     */
    public void sendVerifyCode(String sid, String phone, String validate) {
        mRepository.sendVerifyCode(sid, phone, loginCaptchaEvent, validate);
    }

    /**
     * 发送设置密码的短信验证码
     *
     * @param phone
     * @param validate
     */
    public void sendPasswordMessage(String phone, String validate) {
        mRepository.sendPasswordMessage(phone, loginCaptchaEvent, validate);
    }

    /**
     * 用短信验证码设置密码
     *
     * @param phone
     * @param code
     * @param password
     * @param passwordRepeat
     */
    public void resetPassword(String phone, String code, String password, String passwordRepeat) {
        // resetPassword and modifyPassword both report on bindThirdEvent, so their results cannot
        // be told apart by key.
        mRepository.resetPassword(bindThirdEvent, phone, code, password, passwordRepeat);
    }

    /**
     * 修改密码
     *
     * @param phone
     * @param code
     * @param oldPassword
     * @param passwordRepeat
     */
    public void modifyPassword(String phone, String code, String oldPassword, String password, String passwordRepeat) {
        mRepository.modifyPassword(bindThirdEvent, phone, code, oldPassword, password, passwordRepeat);

    }

    /**
     * 查询手机号是否已绑定
     *
     * @param phone
     * @param type
     */
    public void fetchBindStatus(String phone, String type) {
        mRepository.fetchBindStatus(phone, type, bindPhoneEvent);
    }

    /**
     * 绑定页请求验证码
     *
     * @param phone
     * @param validate
     */
    public void requestBindCode(String phone, String validate) {
        mRepository.requestBindCode(phone, bindCodeEvent, validate);
    }

    /**
     * 校验验证码
     *
     * @param phone
     * @param code
     * @param type
     */
    public void verifyCode(String phone, String code, String type) {
        mRepository.verifyCode(phone, code, bindSendEvent, type);
    }

    /**
     * 绑定手机号验证码
     *
     * @param phone
     * @param flag
     * @param state
     */
    public void verifyBindCode(String phone, String flag, String state) {
        mRepository.bindAccount(phone, flag, state, bindCaptchaEvent);
    }

    /**
     * 绑定第三方
     *
     * @param source
     * @param accessToken
     */
    public void bindMobileThird(String source, String accessToken, String type) {
        mRepository.bindMobileThird(source, accessToken, type, bindOtherEvent);
    }

    /**
     * 获取用户信息
     *
     * @param userId
     */
    public void loadUserById(String userId) {
        mRepository.loadUserById(userId, bindVerifyEvent);
    }

    /**
     * 获取环信账号和密码
     */
    public void loadEaseConfig() {
        mRepository.loadEaseConfig();
    }
}
