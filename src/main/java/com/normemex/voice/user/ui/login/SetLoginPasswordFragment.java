/*
 * Drives one screen that sets, resets or changes the login password of a single phone account,
 * choosing its layout and server call from the jumpFrom mode read from the arguments. initView
 * looks up the views, applies the mode layout, then wires click, text and checkbox listeners; the
 * text watchers keep three non-empty flags that decide whether the submit button is enabled.
 * dataObserver subscribes to four LiveBus channels named by view model event keys. A code reply
 * starts a 59-step countdown on the get-code link, a password reply either logs in with the new
 * password or closes the page, a login reply routes to profile completion or back to the caller,
 * and a logout reply clears the session. The countdown Disposable is the only state that outlives
 * a click; it is released when the countdown completes or in onDestroy.
 */
package com.normemex.voice.user.ui.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.repository.AccountManager;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.mine.fragment.UserDataFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Answers every click itself, telling the clicked view apart by its id in onClick.
 */
public class SetLoginPasswordFragment extends AbsLifecycleFragment<LoginViewModel> implements View.OnClickListener {
    // Constants
    public static final String LOGIN_PHONE_KEY = "login_phone";
    public static final String JUMP_FROM_KEY = "jump_from";
    public static final String CALL_ID_KEY = "call_id";
    /**
     * Values of the jumpFrom argument. A missing argument reads as 0, which matches none of them:
     * the layout is left as inflated, the button needs only the two new passwords, and submitting
     * takes the resetPassword path.
     */
    public static final int JUMP_FROM_LOGIN = 1;
    public static final int JUMP_FROM_FORGET_PASSWORD = 2;
    public static final int JUMP_FROM_CHANGE_PASSWORD = 3;

    // Title Bar
    private TextView titleText;
    private ImageView backButton;

    // Main content views
    private TextView forgetPasswordRemindText;
    private ImageView deleteOldPasswordIcon;
    private EditText oldPasswordInput;
    private TextView forgetPasswordText;
    private ImageView deleteNewPassword1Icon;
    private EditText newPasswordInput1;
    private TextView wrongPasswordText;
    private ImageView deleteNewPassword2Icon;
    private EditText newPasswordInput2;
    private TextView passwordDifferentText;
    private Button setPasswordButton;


    private CheckBox showOldPasswordCheck;
    private CheckBox showNewPassword1Check;
    private CheckBox showNewPassword2Check;

    private ConstraintLayout oldPasswordContainer;
    private ConstraintLayout newPasswordContainer1;
    private ConstraintLayout setPasswordContainer;
    private TextView getCodeText;
    private EditText verificationCodeInput;

    // Data fields
    private String callId;
    private int jumpFrom;
    private String loginPhone;
    /**
     * Whether each input currently holds any text. They are kept by the three watchers and read by
     * updateSubmitButton, start false, and change only when text changes.
     */
    private boolean hasOldPassword;
    private boolean hasNewPassword1;
    private boolean hasNewPassword2;
    /**
     * Held so that cancelCountdown can stop the running countdown, either from onComplete or from
     * onDestroy.
     */
    private Disposable countdownDisposable;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_set_login_password;
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        // When a key is absent, getInt returns 0 and getString returns null. loginPhone is cut by
        // applyJumpFromLayout, so callers must pass a phone of at least three characters.
        jumpFrom = bundle.getInt(JUMP_FROM_KEY);
        loginPhone = bundle.getString(LOGIN_PHONE_KEY);
        callId = bundle.getString(CALL_ID_KEY);
    }

    /**
     * Lookups come first because applyJumpFromLayout edits several of these views and the
     * listeners below capture them.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Initialize header views
        titleText = getViewById(R.id.tv_fqbar_title);
        backButton = getViewById(R.id.iv_fqbar_left_btn);

        // Initialize content views
        forgetPasswordRemindText = getViewById(R.id.tv_forget_password_remind);
        forgetPasswordText = getViewById(R.id.tv_forget_password);
        wrongPasswordText = getViewById(R.id.tv_wrong_password);
        passwordDifferentText = getViewById(R.id.tv_password_different);
        getCodeText = getViewById(R.id.tv_get_code);
        verificationCodeInput = getViewById(R.id.et_verification_code);

        // Initialize input fields
        oldPasswordInput = getViewById(R.id.et_old_password);
        newPasswordInput1 = getViewById(R.id.et_new_password_1);
        newPasswordInput2 = getViewById(R.id.et_new_password_2);

        // Initialize buttons
        setPasswordButton = getViewById(R.id.btn_set_password);

        // Initialize icons
        deleteOldPasswordIcon = getViewById(R.id.iv_delete_old_password);
        deleteNewPassword1Icon = getViewById(R.id.iv_delete_new_password_1);
        deleteNewPassword2Icon = getViewById(R.id.iv_delete_new_password_2);

        // Initialize checkboxes
        showOldPasswordCheck = getViewById(R.id.cb_show_old_password);
        showNewPassword1Check = getViewById(R.id.cb_show_new_password_1);
        showNewPassword2Check = getViewById(R.id.cb_show_new_password_2);

        // Initialize containers
        setPasswordContainer = getViewById(R.id.cl_set_password_container);
        oldPasswordContainer = getViewById(R.id.cl_old_password_container);
        newPasswordContainer1 = getViewById(R.id.cl_new_password_container_1);

        // Configure views based on source
        applyJumpFromLayout();

        // Set click listeners
        backButton.setOnClickListener(this);
        deleteOldPasswordIcon.setOnClickListener(this);
        deleteNewPassword1Icon.setOnClickListener(this);
        deleteNewPassword2Icon.setOnClickListener(this);
        setPasswordButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        setPasswordContainer.setOnClickListener(this);

        // Set text change listeners
        oldPasswordInput.addTextChangedListener(oldPasswordWatcher);
        newPasswordInput1.addTextChangedListener(newPassword1Watcher);
        newPasswordInput2.addTextChangedListener(newPassword2Watcher);

        // Set checkbox listeners
        showOldPasswordCheck.setOnCheckedChangeListener(visibilityToggleListener);
        showNewPassword1Check.setOnCheckedChangeListener(visibilityToggleListener);
        showNewPassword2Check.setOnCheckedChangeListener(visibilityToggleListener);
    }

    /**
     * Masks the phone as its first three characters, six asterisks and its last two characters, so
     * 12345678901 becomes 123******01; both substring calls need at least three characters.
     */
    private void applyJumpFromLayout() {
        titleText.setText("密码设置");
        forgetPasswordRemindText.setVisibility(View.VISIBLE);
        String phone = loginPhone.substring(0, 3) + "******" + loginPhone.substring(loginPhone.length() - 2);
        forgetPasswordRemindText.setText("请为账号" + phone + "设置密码");

        // Login and forget modes hide the old-password row and the forget link, then give the
        // first new-password row margins of 52, 15 and 52 dimension units on the left, top and
        // right, with zero at the bottom. This is done by editing its existing LayoutParams in
        // place. Change mode keeps every row.
        switch (jumpFrom) {
            case JUMP_FROM_LOGIN:
                forgetPasswordRemindText.setVisibility(View.VISIBLE);
                oldPasswordContainer.setVisibility(View.GONE);
                forgetPasswordText.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) newPasswordContainer1
                        .getLayoutParams();

                params.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.sw_52dp),
                        getContext().getResources().getDimensionPixelSize(R.dimen.sw_15dp),
                        getContext().getResources().getDimensionPixelSize(R.dimen.sw_52dp), 0);
                break;

            case JUMP_FROM_FORGET_PASSWORD:
                oldPasswordContainer.setVisibility(View.GONE);
                forgetPasswordText.setVisibility(View.GONE);
                params = (ConstraintLayout.LayoutParams) newPasswordContainer1.getLayoutParams();
                params.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.sw_52dp),
                        getContext().getResources().getDimensionPixelSize(R.dimen.sw_15dp),
                        getContext().getResources().getDimensionPixelSize(R.dimen.sw_52dp), 0);
                break;

            case JUMP_FROM_CHANGE_PASSWORD:
                // setFlags replaces the whole flag set with the underline flag alone, which is why
                // anti-aliasing is turned back on by the next line.
                forgetPasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
                forgetPasswordText.getPaint().setAntiAlias(true);// 抗锯齿
                break;
        }
    }

    /**
     * Each observer uses this fragment as its lifecycle owner, and each cast assumes that the
     * channel carries the type named in its getLiveData call.
     */
    @Override
    protected void dataObserver() {
        super.dataObserver();
        // 登录获取验证码返回
        LiveBus.getInstance().getLiveData(mViewModel.loginCaptchaEvent, BaseResponse.class).observe(this,
                new Observer() {
                    @Override
                    public void onChanged(Object response) {
                        handleCaptchaResult(((BaseResponse) response));
                    }

                    public void handleCaptchaResult(BaseResponse baseResponse) {
                        // The result is handled one second after it arrives, on a Handler bound to
                        // the thread that created it. A null response, or a page left in the
                        // meantime, is silently ignored, and only code 200 starts the countdown.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                if (baseResponse != null && baseResponse.getCode() == 200) {
                                    startCountdown();
                                    ToastUtils.showShort("验证码已发送");
                                } else if (baseResponse != null) {
                                    // Any other code only shows the server message. The link was
                                    // never disabled, so the user can request a code again at
                                    // once.
                                    ToastUtils.showShort(baseResponse.getMessage());
                                }
                            }
                        }, 1000);
                    }
                });
        // 设置密码结果返回
        LiveBus.getInstance().getLiveData(mViewModel.bindThirdEvent, BaseResponse.class).observe(this,
                new Observer() {
                    @Override
                    public void onChanged(Object response) {
                        handlePasswordResult(((BaseResponse) response));
                    }

                    // In login mode, code 200 signs in with the trimmed first new password, which
                    // the submit checks already matched against the second. The page stays open
                    // until the reply arrives on loginPasswordEvent.
                    public void handlePasswordResult(BaseResponse t) {
                        if (t != null && t.getCode() == 200) {
                            if (jumpFrom == JUMP_FROM_LOGIN) {
                                mViewModel.loginByPassword(loginPhone, newPasswordInput1.getText().toString().trim());
                            } else {
                                // After a change or reset, the user is told to log in again and
                                // queryLoginState is triggered; its result on loginAutoEvent runs the
                                // logout sequence. The activity finishes in every non-login
                                // success path.
                                if (jumpFrom == JUMP_FROM_CHANGE_PASSWORD || jumpFrom == JUMP_FROM_FORGET_PASSWORD) {
                                    Toast.makeText(SetLoginPasswordFragment.this.getContext(), "密码设置成功,请重新登录",
                                            Toast.LENGTH_LONG).show();
                                    mViewModel.queryLoginState();
                                } else {
                                    // Reached only when jumpFrom is none of the three modes, for
                                    // example the 0 read from a missing argument.
                                    ToastUtils.showShort("密码设置成功");
                                }
                                getActivity().finish();
                            }
                        } else if (t.getCode() == 400) {
                            ToastUtils.showShort(t.getMessage());
                            // A 400 reply always shows a toast. Only this exact message text is
                            // also placed under the old-password field, and the next submit hides
                            // that label again.
                            if (t.getMessage().equals("旧密码错误")) {
                                wrongPasswordText.setVisibility(View.VISIBLE);
                                wrongPasswordText.setText(t.getMessage());
                            }
                        } else {
                            ToastUtils.showShort(t.getMessage());
                        }
                    }
                });
        // 登录结果返回
        LiveBus.getInstance().getLiveData(mViewModel.loginPasswordEvent, Object.class).observe(this,
                new Observer<Object>() {
                    // The raw Object is passed on because handleLoginResult accepts either a
                    // UserEntity or a String here.
                    @Override
                    public void onChanged(Object response) {
                        handleLoginResult(response);
                    }
                });
        //退出登录结果返回
        LiveBus.getInstance().getLiveData(mViewModel.loginAutoEvent, Boolean.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object response) {
                handleLogout(((Boolean) response));
            }

            // Runs whatever Boolean value arrives. The router first exits login and dismisses the
            // floating view, then AccountManager and LifecycleUtils are each told of the logout,
            // in that order.
            public void handleLogout(Boolean t) {
                ComponentRouter.exitLogin();
                ComponentRouter.dismissFloat();
                AccountManager.getInstance().logout();
                LifecycleUtils.onLogout();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_fqbar_left_btn) {
            getActivity().finish();
        } else if (id == R.id.iv_delete_old_password) {
            // Clearing through setText fires the matching watcher, which resets its flag, hides
            // the icon and may disable the submit button.
            oldPasswordInput.setText("");
        } else if (id == R.id.iv_delete_new_password_1) {
            newPasswordInput1.setText("");
        } else if (id == R.id.iv_delete_new_password_2) {
            newPasswordInput2.setText("");
        } else if (id == R.id.tv_get_code) {
            // The get-code link requests an SMS code by calling sendPasswordMessage with an empty
            // second argument; the reply arrives on loginCaptchaEvent.
            mViewModel.sendPasswordMessage(loginPhone, "");
        } else if (id == R.id.btn_set_password) {
            // Checks run in a fixed order. The keyboard is hidden, both error labels left by an
            // earlier attempt are cleared, and the two trimmed new passwords must match before the
            // format is tested, so a mismatch is reported even when the text is also invalid.
            // passwordDifferentText carries both the mismatch and the format message.
            KeyboardUtils.hideSoftInput(newPasswordInput2);
            wrongPasswordText.setVisibility(View.GONE);
            passwordDifferentText.setVisibility(View.GONE);
            if (!newPasswordInput1.getText().toString().trim().equals(newPasswordInput2.getText().toString().trim())) {
                ToastUtils.showShort(getContext().getResources().getString(R.string.user_set_password_different));
                passwordDifferentText.setText(R.string.user_set_password_different);
                passwordDifferentText.setVisibility(View.VISIBLE);
                return;
            }
            if (!isValidPassword(newPasswordInput1.getText().toString().trim())) {
                ToastUtils.showShort("密码必须是字母和数字的组合！");
                passwordDifferentText.setText("密码必须是字母和数字的组合");
                passwordDifferentText.setVisibility(View.VISIBLE);
                return;
            }
            // Change mode sends the code, the old password and both new passwords to
            // modifyPassword. Every other mode, login included, sends the code and both new
            // passwords to resetPassword. All values are trimmed, the same way they were
            // validated.
            if (jumpFrom == JUMP_FROM_CHANGE_PASSWORD) {
                mViewModel.modifyPassword(loginPhone, verificationCodeInput.getText().toString().trim(),
                        oldPasswordInput.getText().toString().trim(), newPasswordInput1.getText().toString().trim(),
                        newPasswordInput2.getText().toString().trim());
            } else {
                mViewModel.resetPassword(loginPhone, verificationCodeInput.getText().toString().trim(),
                        newPasswordInput1.getText().toString().trim(), newPasswordInput2.getText().toString().trim());
            }
        } else if (id == R.id.tv_forget_password) {
            // Opens a second copy of this screen in forget mode with the same phone and callId.
            // The current page is not finished here.
            Bundle bundle = new Bundle();
            bundle.putString(LOGIN_PHONE_KEY, loginPhone);
            bundle.putString(CALL_ID_KEY, callId);
            bundle.putInt(JUMP_FROM_KEY, JUMP_FROM_FORGET_PASSWORD);
            SubPageActivity.startSubPageActivity(getContext(), SetLoginPasswordFragment.class, bundle);
        } else if (id == R.id.cl_set_password_container) {
            // A tap on the background container only hides the keyboard.
            KeyboardUtils.hideSoftInput(newPasswordInput2);
        }
    }

    @Override
    public void initImmersionBar() {
        // White status bar with dark icons, with the content fitted inside the system windows.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).init();
    }

    /**
     * 设置密码监听
     */
    private final TextWatcher oldPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty text counts, even a lone space. The button may then enable, but after
            // trimming that input fails isValidPassword, which rejects empty strings.
            if (s.toString().length() > 0) {
                hasOldPassword = true;
                deleteOldPasswordIcon.setVisibility(View.VISIBLE);
                updateSubmitButton();
            } else {
                hasOldPassword = false;
                deleteOldPasswordIcon.setVisibility(View.GONE);
                updateSubmitButton();
            }
        }
    };

    /**
     * Same pattern for the first new password, feeding hasNewPassword1 and its clear icon.
     */
    private final TextWatcher newPassword1Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                hasNewPassword1 = true;
                deleteNewPassword1Icon.setVisibility(View.VISIBLE);
                updateSubmitButton();
            } else {
                hasNewPassword1 = false;
                deleteNewPassword1Icon.setVisibility(View.GONE);
                updateSubmitButton();
            }
        }
    };

    /**
     * Same pattern for the confirmation field, feeding hasNewPassword2 and its clear icon.
     */
    private final TextWatcher newPassword2Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                hasNewPassword2 = true;
                deleteNewPassword2Icon.setVisibility(View.VISIBLE);
                updateSubmitButton();
            } else {
                hasNewPassword2 = false;
                deleteNewPassword2Icon.setVisibility(View.GONE);
                updateSubmitButton();
            }
        }
    };

    /**
     * One listener serves all three checkboxes and picks the field by checkbox id. Checked shows
     * the text with the visible-password variation; unchecked restores the text class with the
     * password variation, which masks it. The caret is then put back at the end of the text, so
     * further typing appends.
     */
    private final CompoundButton.OnCheckedChangeListener visibilityToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.cb_show_old_password) {
                if (isChecked) {
                    oldPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                oldPasswordInput.setSelection(oldPasswordInput.getText().toString().length());
            } else if (buttonView.getId() == R.id.cb_show_new_password_1) {
                if (isChecked) {
                    newPasswordInput1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    newPasswordInput1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                newPasswordInput1.setSelection(newPasswordInput1.getText().toString().length());
            } else if (buttonView.getId() == R.id.cb_show_new_password_2) {
                if (isChecked) {
                    newPasswordInput2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    newPasswordInput2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                newPasswordInput2.setSelection(newPasswordInput2.getText().toString().length());
            }
        }
    };

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitButton() {
        // Change mode needs all three fields filled. Every other mode ignores the hidden
        // old-password field, so with both new fields filled and the old one empty, the button is
        // enabled in every mode except change mode.
        if (jumpFrom == JUMP_FROM_CHANGE_PASSWORD) {
            setPasswordButton.setEnabled(hasOldPassword && hasNewPassword1 && hasNewPassword2);
        } else {
            setPasswordButton.setEnabled(hasNewPassword1 && hasNewPassword2);
        }
    }

    /**
     * take(59) ends the stream after the 59th tick, so the labels run from 59s down to 1s. The
     * last label appears about 58 seconds after subscribing, and onComplete follows straight after
     * it, so 0s is never shown.
     */
    private void startCountdown() {
        Observable.interval(0, 1, TimeUnit.SECONDS) // 从0开始，每秒一次，使用SECONDS单位
                .take(59) // 只取59个
                .map(new Function<Long, Long>() {
                    // 将递增的序列 0,1,2,3,... 转换为 59,58,57,...
                    @Override
                    public Long apply(Long timeInSeconds_from0to60) throws Exception {
                        // 参数表示已过去的秒数，用59减去它得到剩余时间。
                        return 59 - timeInSeconds_from0to60;
                    }
                }) // 现在这个序列是 59, 58, 57...
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()) // 指定执行倒计时的调度器
                .observeOn(AndroidSchedulers.mainThread()) // 最终的观察者（UI更新）在主线程执行
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d; // 保存Disposable，用于取消订阅
                        getCodeText.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                        // The link is disabled before the first tick, so it cannot request another
                        // code while the countdown runs.
                        getCodeText.setEnabled(false);
                    }

                    @Override
                    public void onNext(Long remainingTime) { // 这里收到的就是剩余的时间了，比如59, 58...
                        showCountdown(remainingTime);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Restores the colour, label and enabled state, then disposes the
                        // subscription. countdownDisposable still holds the reference afterwards.
                        getCodeText.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                        getCodeText.setText("获取验证码");
                        getCodeText.setEnabled(true);
                        cancelCountdown(); // 取消订阅，释放资源
                    }

                    /**
                     * 倒计时显示
                     */
                    private void showCountdown(Long currentSeconds) {
                        getCodeText.setText(currentSeconds + "s");
                    }
                });
    }

    /**
     * 处理登陆结果
     */
    private void handleLoginResult(Object baseResultEntity) {
        // A UserEntity means success. If is_perfect is 0, UserDataFragment opens with the callId
        // under the literal key callId, plus the nickname and avatar; any other value hands callId
        // to ComponentRouter.handleResultSafely. In both cases this activity finishes and
        // phone_act_finish is posted with 0. A String is shown as a message, and any other type is
        // ignored.
        if (baseResultEntity instanceof UserEntity) {
            UserEntity entity = ((UserEntity) baseResultEntity);
            ToastUtils.showShort("登陆成功");
            if (entity.getIs_perfect() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("callId", callId);
                bundle.putString("key_name", entity.getNickname());
                bundle.putString("key_avatar", entity.getHeadimage());
                SubPageActivity.startSubPageActivity(getContext(), UserDataFragment.class, bundle);
            } else {
                LogUtil.error("dataObserver callId = " + callId);
                ComponentRouter.handleResultSafely(callId);
            }
            getActivity().finish();
            LiveBus.getInstance().post3("phone_act_finish", 0);
        } else if (baseResultEntity instanceof String) {
            ToastUtils.showShort(baseResultEntity.toString());
        }
    }

    /**
     * 验证密码，只能数字和字母组合，8-20位
     *
     * @param password
     * @return return true, if password is number and alphabet, 8-20 length required;
     * return false, if password is illegal.
     */
    private boolean isValidPassword(String password) {
        // The two lookaheads reject strings of only digits or only letters, then the class allows
        // ASCII letters and digits alone, 8 to 20 of them. For example, abc12345 passes; 12345678
        // and abcdefgh fail a lookahead; abc_1234 fails the class; a1b2 is too short.
        if (TextUtils.isEmpty(password)) return false;
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$";
        return password.matches(regex);
    }


    /**
     * 取消倒计时订阅
     */
    public void cancelCountdown() {
        // Does nothing before any countdown has started. It is called from onComplete and
        // onDestroy, and disposing a subscription that has already finished has no further effect.
        if (countdownDisposable != null) {
            countdownDisposable.dispose(); // 调用dispose()方法来取消订阅
        }
    }

    @Override
    public void onDestroy() {
        // Disposing here stops ticks that would otherwise keep updating getCodeText after the
        // fragment is destroyed.
        super.onDestroy();
        cancelCountdown();
    }

}
