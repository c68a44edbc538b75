/*
 * Runs the account flows against the inherited api: third-party, code and password login,
 * login-state checks, SMS codes, password reset and change, phone and account binding, the chat
 * config flag, and user lookup by id. Each method builds a request, composes it with
 * SchedulerTransformer.applySchedulers(), subscribes an ApiObserver and registers the subscription
 * with addDisposable. Results reach the UI as events: most use the caller's eventKey, thirdLogin
 * uses fixed EventKeys, and loadUserById posts through LiveBus directly. The login methods also
 * write the logged-in user with AppContext.setCurrentUser, and loadEaseConfig writes
 * AppContext.appState. Request fields are read from AppContext and the AppSession singleton at
 * call time, so the session account must be set up before any login call.
 */
package com.normemex.voice.user.data.repository;

import android.text.TextUtils;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.MessageCount;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.AppConfigPrefs;
import com.normemex.voice.common.utils.session.AppSession;
import com.normemex.voice.user.data.UserBaseViewModel;
import com.normemex.voice.user.data.model.EaseCodeEntity;
import com.normemex.voice.user.event.EventKeys;

/**
 * 用户相关的仓库（登录等）
 */
public class UserRepository extends UserBaseViewModel {


    /**
     * 登录
     */
    public void thirdLogin(final String openId, final String accessToken, final String username, final String thirdType) {

        // Besides the caller's arguments, the request reads AppContext.pendingToken, the channel,
        // deviceId, the session account's clientId, device model, system version and uuid, the
        // signature and the app version at call time, and passes a literal empty string in one
        // slot. AppSession.getInstance().account is dereferenced directly, so it must be non-null
        // or this call throws before any request is made.
        addDisposable(api.thirdLogin(openId, accessToken, thirdType,
                AppContext.pendingToken,
                AppSession.getChannel(),
                username,
                "",
                AppContext.deviceId,
                AppSession.getInstance().account.clientId,
                AppSession.getInstance().account.getDeviceModel(),
                AppSession.getInstance().account.getSystemVersion(),
                AppSession.getInstance().account.uuid,
                AppSession.getInstance().getSignature(),
                AppSession.getAppVersion())
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<UserEntity>>() {
                    // Calls the base handling and then only logs; this override itself posts no
                    // login event.
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        LogUtil.error("LoginRepository thirdLogin onNoNetWork()");
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        LogUtil.error("LoginRepository thirdLogin onFailure()");
                        BaseResponse response = new BaseResponse();
                        // A null or empty message becomes the fixed fallback text, so the failure
                        // page always has something to show. The code is not copied into this
                        // response.
                        response.setMessage(TextUtils.isEmpty(msg) ? "请求失败" : msg);
                        postEvent(EventKeys.THIRD_LOGIN_FAILED, response);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserEntity> t) {
                        LogUtil.error("LoginRepository thirdLogin onSuccess()");
                        // On success, observers get the UserEntity in the event;
                        // AppContext.setCurrentUser runs only after the post, so anything that
                        // reads the current user while handling this event is affected by that
                        // order.
                        if (t != null && t.getCode() == 200) {
                            LogUtil.error("chatMsg", "thirdLogin()");
                            postEvent(EventKeys.THIRD_LOGIN_SUCCESS, t.getData());
                            AppContext.setCurrentUser(t.getData());
                        } else {
                            // This branch also covers t == null, in which case null is posted to
                            // THIRD_LOGIN_FAILED. For a non-200 reply the whole response is
                            // posted, so its message and code stay readable.
                            postEvent(EventKeys.THIRD_LOGIN_FAILED, t);
                        }

                    }
                }));
    }


    /**
     * 查询用户登录状态是否过期
     */
    public void queryLoginState(final String eventKey) {
        // Reduces the answer to one Boolean on eventKey: true only for a non-null reply with code
        // 200, so for example code 401 posts false and any onFailure posts false.
        addDisposable(api.checkLoginState().compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onNoNetWork() {
                        // Calls only the base handling, so this method posts nothing of its own
                        // when there is no network.
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(eventKey, false);
                    }

                    @Override
                    public void onSuccess(BaseResponse t) {
                        boolean isSuccessful = t != null && t.getCode() == 200;
                        postEvent(eventKey, isSuccessful);
                    }
                }));
    }


    /**
     * Sends account and code through api.loginByPassword along with the same session and device
     * fields as thirdLogin. The event type varies: a UserEntity on code 200, and a String message
     * on failure or on any other code, so observers must check the payload's type.
     */
    public void loginByCode(String account, String code, String eventKey, String access_token) {
        addDisposable(api.loginByPassword(account, code, AppContext.pendingToken,
                AppContext.deviceId,
                AppSession.getInstance().account.clientId,
                AppSession.getInstance().account.getDeviceModel(),
                AppSession.getInstance().account.getSystemVersion(),
                AppSession.getInstance().account.uuid,
                AppSession.getInstance().getSignature(), access_token, AppSession.getChannel(), AppSession.getAppVersion())
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<UserEntity>>() {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // msg is posted as received and may be null or empty.
                        postEvent(eventKey, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserEntity> t) {
                        // A null reply matches neither branch and posts nothing. On code 200 the
                        // user is posted first and then stored with AppContext.setCurrentUser.
                        if (t != null && t.getCode() == 200) {

                            postEvent(eventKey, t.getData());

                            AppContext.setCurrentUser(t.getData());
                        } else if (t != null) {
                            postEvent(eventKey, t.getMessage());
                        }
                    }
                }));
    }


    /**
     * 密码登录
     *
     * @param phone
     * @param password
     * @param eventKey
     */
    public void loginByPassword(String phone, String password, final String eventKey) {

        // The session uuid, pending token and device id are sent with the caller's phone and
        // password, and a successful reply overwrites the current user.
        addDisposable(api.getUserInfo(AppSession.getInstance().account.uuid, phone, password, AppContext.pendingToken, AppContext.deviceId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<UserEntity>>() {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(eventKey, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserEntity> t) {
                        // Same mixed payload as loginByCode: a UserEntity on code 200, otherwise a
                        // String message; a null reply posts nothing.
                        if (t != null && t.getCode() == 200) {

                            postEvent(eventKey, t.getData());

                            AppContext.setCurrentUser(t.getData());
                        } else if (t != null) {
                            postEvent(eventKey, t.getMessage());
                        }
                    }
                }));
    }

    /**
     * 发送验证码
     *
     * @param phone
     * @param eventKey
     */
    public void sendVerifyCode(String sid, String phone, final String eventKey, String
            validate) {
        // sid, phone and validate are forwarded, and the third argument is the literal "1".
        addDisposable(api.sendVerifyCode(sid, phone, "1", validate)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<MessageCount>>() {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Failure is wrapped in a BaseResponse carrying both msg and code, so
                        // observers get the same type on failure as on success.
                        BaseResponse response = new BaseResponse();
                        response.setMessage(msg);
                        response.setCode(code);
                        postEvent(eventKey, response);
                    }

                    @Override
                    public void onSuccess(BaseResponse<MessageCount> t) {
                        if (t != null && t.getCode() == 200) {
                            // The send count from the reply's data is saved with AppConfigPrefs
                            // before the event is posted, so a handler that reads the stored count
                            // already sees the new value. The event carries the whole response,
                            // not just the data.
                            MessageCount entity = t.getData();
                            int smsTimes = entity.getSend_times();
                            LogUtil.error("验证码", "send_times" + smsTimes);
                            AppConfigPrefs.getInstance().saveSmsSendTimes(smsTimes);
                            postEvent(eventKey, t);
                        }
                    }
                }));
    }

    /**
     * 发送设置密码的短信验证码
     */
    public void sendPasswordMessage(String phone, final String eventKey, String validate) {
        // Only phone and validate are sent to the server; eventKey is used solely as the event
        // name for the reply.
        addDisposable(api.sendPasswordMessage(phone, validate)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        // Logs only; no event is posted from this override.
                        LogUtil.error("onNoNetWork---");
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        BaseResponse response = new BaseResponse();
                        response.setMessage(msg);
                        response.setCode(code);
                        postEvent(eventKey, response);
                        LogUtil.error("msg---" + msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse t) {
                        // Only code 200 is forwarded on success; any other code posts nothing, so
                        // only the failure wrapper or a 200 reply reach the observer.
                        if (t != null && t.getCode() == 200) {
                            postEvent(eventKey, t);
                        }
                        LogUtil.error("onSuccess---");
                    }
                }));
    }

    /**
     * 用短信验证码设置密码
     * @param eventKey
     * @param mobile
     * @param code
     * @param password
     */
    public void resetPassword(final String eventKey, String mobile, String code, String password, String passwordRepeat) {
        // mobile, code, password and passwordRepeat are all forwarded unchanged; this method
        // compares nothing itself.
        addDisposable(api.resetPassword(mobile, code, password, passwordRepeat)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        LogUtil.error("onNoNetWork---");
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Wrapping the failure in a BaseResponse with msg and code gives observers
                        // a single payload type on both paths.
                        BaseResponse response = new BaseResponse();
                        response.setMessage(msg);
                        response.setCode(code);
                        postEvent(eventKey, response);
                        LogUtil.error("msg---" + msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse t) {
                        // Every answer is forwarded; the page tells 200 from a refusal (400).
                        if (t != null) {
                            postEvent(eventKey, t);
                        }
                        LogUtil.error("onSuccess---");
                    }
                }));
    }

    /**
     * 修改密码
     * @param eventKey
     * @param mobile
     * @param code
     * @param oldPassword
     * @param password
     * @param passwordRepeat
     */
    public void modifyPassword(final  String eventKey, String mobile, String code, String oldPassword,String password, String passwordRepeat ) {
        // Five fields go to api.modifyPassword unchanged, including both the SMS code and
        // oldPassword; the event handling matches resetPassword.
        addDisposable(api.modifyPassword(mobile, code, oldPassword, password, passwordRepeat)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        LogUtil.error("onNoNetWork---");
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        BaseResponse response = new BaseResponse();
                        response.setMessage(msg);
                        response.setCode(code);
                        postEvent(eventKey, response);
                        LogUtil.error("msg---" + msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse t) {
                        // Every answer is forwarded; the page tells 200 from a refusal (400).
                        if (t != null) {
                            postEvent(eventKey, t);
                        }
                        LogUtil.error("onSuccess---");
                    }
                }));
    }

    /**
     * 环信配置接口
     */
    public void loadEaseConfig() {
        // Takes no eventKey and posts nothing; its only effect is to update AppContext.appState
        // from the reply.
        addDisposable(api.getEaseConfig()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<EaseCodeEntity>>() {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        LogUtil.error("onNoNetWork---");
                    }

                    // Failures are ignored, so AppContext.appState keeps whatever value it had
                    // before.
                    @Override
                    public void onFailure(String msg, int code) {

                    }

                    @Override
                    public void onSuccess(BaseResponse<EaseCodeEntity> t) {
                        // The local variable is assigned only inside the branch and is used there
                        // alone.
                        EaseCodeEntity entity = null;
                        // No code check is made here: any reply with non-null data sets appState
                        // from getIsOpen(), while a null reply or null data leaves appState
                        // unchanged.
                        if (null != t && t.getData() != null) {
                            entity = t.getData();
                            AppContext.appState = entity.getIsOpen();
                        }
                        LogUtil.error("onSuccess---");
                    }
                }));
    }


    /**
     * 查询手机号是否已绑定
     * @param eventKey
     * @param phone
     */
    public void fetchBindStatus(String phone, String type, final String eventKey) {
        // type is sent to the server as a request parameter while eventKey names the event.
        addDisposable(api.getBindStatus(phone, type)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        LogUtil.error("onNoNetWork---");
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // The failure wrapper carries msg and code, so a page can treat both paths
                        // as one BaseResponse.
                        BaseResponse response = new BaseResponse();
                        response.setMessage(msg);
                        response.setCode(code);
                        postEvent(eventKey, response);

                    }

                    @Override
                    public void onSuccess(BaseResponse t) {
                        // Posted with no null or code check, so observers can receive null or a
                        // reply with any code and must inspect getCode() themselves.
                        postEvent(eventKey, t);
                        LogUtil.error("onSuccess---");
                    }
                }));
    }

    /**
     * 校验验证码
     * @param phone
     * @param eventKey
     * @param code
     */
    public void verifyCode (String phone,  String code,  final String eventKey , String  type) {

        // code is the verification code being checked, and type is sent as a request
        // parameter.
        addDisposable(api.verifyCode(phone,code,type)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        LogUtil.error("onNoNetWork---");
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Same wrapper as in fetchBindStatus: the failure message and code are
                        // carried in a BaseResponse.
                        BaseResponse response = new BaseResponse();
                        response.setMessage(msg);
                        response.setCode(code);
                        postEvent(eventKey, response);

                    }

                    @Override
                    public void onSuccess(BaseResponse t) {
                        // Like fetchBindStatus, every reply goes to eventKey unfiltered, null
                        // included, and the page decides by its code.
                        postEvent(eventKey, t);
                        LogUtil.error("onSuccess---");
                    }
                }));
    }

    /**
     * 发送绑定手机号的验证码
     * @param phone
     * @param validate
     * @param eventKey1
     */
    public void requestBindCode (String phone,  final String eventKey1 , String  validate) {

        // Forwards phone, the literal "1" and validate to the three-argument api.resetPassword.
        // The event key parameter is named eventKey1 here.
        addDisposable(api.resetPassword(phone,"1",validate)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        LogUtil.error("onNoNetWork---");
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        BaseResponse response = new BaseResponse();
                        response.setMessage(msg);
                        response.setCode(code);
                        postEvent(eventKey1, response);
                        LogUtil.error("msg---"+msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse t) {
                        // Only code 200 posts on success; other codes post nothing, while failures
                        // post the wrapped msg and code.
                        if (t != null && t.getCode() == 200) {
                            postEvent(eventKey1, t);
                        }
                        LogUtil.error("onSuccess---");
                    }
                }));
    }

    /**
     * 绑定账号
     * @param mobile
     * @param code
     * @param type
     * @param eventKey
     */
    public void bindAccount (String mobile, String code, String type, final String eventKey) {

        // mobile, code and type go to api.bindAccount. On success only code 200 is posted;
        // failures are wrapped with their code.
        addDisposable(api.bindAccount(mobile, code, type)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        LogUtil.error("onNoNetWork---");
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        BaseResponse response = new BaseResponse();
                        response.setMessage(msg);
                        response.setCode(code);
                        postEvent(eventKey, response);
                        LogUtil.error("msg---"+msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse t) {
                        if (t != null && t.getCode() == 200) {
                            postEvent(eventKey, t);
                        }
                        LogUtil.error("onSuccess---");
                    }
                }));
    }
    /**
     * 第三方一键绑定手机号
     * @param source
     * @param accessToken
     * @param type
     * @param eventKey1
     */
    public void bindMobileThird (String source, String accessToken, String type,  final String eventKey1) {

        // source, accessToken and type are forwarded to api.unbindAccount; the event handling
        // matches bindAccount and uses eventKey1.
        addDisposable(api.unbindAccount(source, accessToken, type)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        LogUtil.error("onNoNetWork---");
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        BaseResponse response = new BaseResponse();
                        response.setMessage(msg);
                        response.setCode(code);
                        postEvent(eventKey1, response);
                        LogUtil.error("msg---"+msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse t) {
                        if (t != null && t.getCode() == 200) {
                            postEvent(eventKey1, t);
                        }
                        LogUtil.error("onSuccess---");
                    }
                }));
    }

    /**
     * 通过id获取用户信息
     * @param userId
     * @param eventKey
     */
    public void loadUserById (String userId,  final String eventKey) {
        // Posts through LiveBus.getInstance().post2 instead of postEvent, and a failure posts null
        // so the observer hears back either way.
        addDisposable(api.getUserById( userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<UserEntity>>() {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // The (Object) cast sets the static type of null, which decides which
                        // post2 overload the call binds to.
                        LiveBus.getInstance().post2(eventKey, (Object) null);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserEntity> t) {
                        if (t != null && t.getCode() == 200) {

                            // A 200 reply with null data posts nothing at all, whereas a non-200
                            // reply posts null, so an observer can wait forever in that one case.
                            if(t.getData()!=null){
                                LiveBus.getInstance().post2(eventKey,  t.getData());
                            }

                        } else{
                            LiveBus.getInstance().post2(eventKey, (Object) null);
                        }
                    }
                }));
    }


    /**
     * Left empty: the class keeps no fields of its own to release.
     */
    @Override
    public void release() {

    }
}
