package com.normemex.voice.user.ui.login;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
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
        // loginCaptchaEvent is shared by verifyLoginCode and loginByThirdParty, so an observer on
        // that key receives both results.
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
        // Only mRepository.release() is called. loginLiveEvent, userId and onlyOne are not used.
        mRepository.release();
    }

    /**
     * 自动登录逻辑
     */
    public void autoLogin() {
        mRepository.queryLoginState(loginAutoEvent);
    }

    /**
     * 第3方登陆
     *
     * @param openid
     * @param unionid
     * @param type
     */
    public void loginByPhone(String openid, String unionid, String type, String nickname) {
        mRepository.thirdLogin2(openid, unionid, type, nickname);
    }

    /**
     * 验证码登录
     *
     * @param phone
     * @param callId
     * @param xcfToken
     */
    public void sendLoginCode(String phone, String callId, String xcfToken) {
        // Arguments are forwarded in order, with loginPhoneEvent inserted third as the result key.
        mRepository.loginByPassword(phone, callId, loginPhoneEvent, xcfToken);
    }

    /**
     * 权限校验
     *
     * @param phone
     * @param callId
     */
    public void requestLoginToken(String phone, String callId) {
        mRepository.getUserInfo(phone, callId, loginPasswordEvent);
    }

    /**
     * 发送验证码
     *
     * @param phone
     * @param xcfToken
     * @param flag
     */
    public void verifyLoginCode(String phone, String xcfToken, String flag) {
        mRepository.sendVerifyCode(phone, xcfToken, loginCaptchaEvent, flag);
    }

    /**
     * 第三方登录
     *
     * @param nickname 第三方昵称
     * @param flag
     */
    public void loginByThirdParty(String nickname, String flag) {
        mRepository.queryConfig(nickname, loginCaptchaEvent, flag);
    }

    /**
     * 首次使用app设置个人信息
     *
     * @param phone
     * @param sex
     * @param nickname
     * @param headimage
     */
    public void bindPhone(String phone, String sex, String nickname, String headimage) {
        // bindPhone and bindPhoneWithCode both report on bindThirdEvent, so their results cannot
        // be told apart by key.
        mRepository.updateProfile(bindThirdEvent, phone, sex, nickname, headimage);
    }

    /**
     * 绑定手机号
     *
     * @param phone
     * @param smsToken
     * @param callId
     * @param flag
     */
    public void bindPhoneWithCode(String phone, String smsToken, String callId, String xcfToken, String flag) {
        mRepository.modifyPassword(bindThirdEvent, phone, smsToken, callId, xcfToken, flag);

    }

    /**
     * 第三方登录页绑定第三方
     *
     * @param unionId
     * @param flag
     */
    public void bindThirdParty(String unionId, String flag) {
        mRepository.fetchBindStatus(unionId, flag, bindPhoneEvent);
    }

    /**
     * 绑定页请求验证码
     *
     * @param phone
     * @param flag
     */
    public void requestBindCode(String phone, String flag) {
        mRepository.resetPassword(phone, bindCodeEvent, flag);
    }

    /**
     * 发送手机号验证码
     *
     * @param phone
     * @param flag
     * @param state
     */
    public void sendBindCaptcha(String phone, String flag, String state) {
        mRepository.verifyCode(phone, flag, bindSendEvent, state);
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
     * @param nickname
     * @param flag
     */
    public void bindWithCaptcha(String nickname, String flag, String xcfToken) {
        mRepository.unbindAccount(nickname, flag, xcfToken, bindOtherEvent);
    }

    /**
     * 获取用户信息
     *
     * @param phone
     */
    public void unbind(String phone) {
        mRepository.loadUserById(phone, bindVerifyEvent);
    }

    /**
     * 获取环信账号和密码
     */
    public void release() {
        mRepository.loadEaseConfig();
    }
}
