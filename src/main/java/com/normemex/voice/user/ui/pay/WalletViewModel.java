/*
 * Drives the wallet payment flow on top of WalletRepository. It requests balance and orders, runs
 * the Alipay SDK on a worker thread, and turns the SDK's result string into a dialog, a toast or
 * order polling. The result comes back through handler as message what=2, and status 9000 starts
 * startOrderPolling, which repeats checkOrder for orderNo up to a fixed count. orderNo, pollCount
 * and activity are state shared between these paths, so orderNo has to be set before polling
 * starts. The class also holds small UI helpers for the keyboard, money text and opening a chat
 * link.
 */
package com.normemex.voice.user.ui.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.ThreadManager;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.event.pay.PayResultParser;
import com.normemex.voice.user.data.model.WalletDataBean;
import com.normemex.voice.user.data.repository.UserApiRepository;
import com.normemex.voice.user.data.repository.WalletRepository;

import java.util.ArrayList;

public class WalletViewModel extends AbsViewModel<WalletRepository> {

    /**
     * Read by every poll and passed to checkOrder as is, so it must hold the order being paid
     * before startOrderPolling is called.
     */
    public String orderNo;


    /**
     * Set by payWithAlipay and used only for result dialogs. PayUtils.showAlert skips the dialog
     * when this is null or finishing.
     */
    private Activity activity;

    private final UserApiRepository userInfoRepository;



    /**
     * Each id comes from IdGenerator in the constructor and is passed as the last argument of the
     * matching repository call.
     */
    public String chargeTag,balanceTag;
    public String queryTag;
    public String payTag;
    public String refreshTag;


    // 轮询控制
    private Runnable pollTask;
    /**
     * With the 3000 ms delay in scheduleNextPoll, one round makes at most 10 checks: at 0 s, 3 s,
     * and so on up to 27 s after the start.
     */
    private final int maxPollCount = 10;
    private int pollCount = 0;


    public WalletViewModel(@NonNull Application application) {
        super(application);
        userInfoRepository = new UserApiRepository();
        chargeTag = IdGenerator.generateId();
        balanceTag = IdGenerator.generateId();
        queryTag = IdGenerator.generateId();
        payTag = IdGenerator.generateId();
        refreshTag = IdGenerator.generateId();

    }


    public void queryBalance(){
        mRepository.getBalance("ucenter/user/getBalance");
    }

    public void createOrder(int money,int pay){
        mRepository.createOrder(money,pay,"/mobile/pay/createOrder");
    }



    /**
     * Removing the pending task first keeps only one poll chain alive if this is called twice.
     * pollCount is reset only in stopPolling, so a restart in mid-round keeps the count it had
     * reached.
     */
    public void startOrderPolling() {
        if (pollTask != null && handler != null) {
            handler.removeCallbacks(pollTask);
        }
        pollTask = new Runnable() {
            @Override
            public void run() {
               mRepository.checkOrder(orderNo,"/mobile/pay/checkOrder");
                scheduleNextPoll();
            }};
        // A 0 ms delay runs the first check on the handler's next turn rather than inline in this
        // call.
        handler.postDelayed(pollTask, 0);
    }

    /**
     * Runs after each check. After the 10th check pollCount equals maxPollCount, so stopPolling
     * runs instead of another post.
     */
    private void scheduleNextPoll() {
        pollCount++;
        if (pollCount < maxPollCount) {
            handler.postDelayed(pollTask, 3000);
        } else {
            stopPolling();
        }
    }

    /**
     * Cancels any poll already posted. Resetting pollCount here is what lets the next
     * startOrderPolling make all 10 checks again.
     */
    public void stopPolling() {
        if (handler != null) {
            handler.removeCallbacks(pollTask);
        }
        pollCount = 0;
    }




    /**
     * activity must implement LifecycleOwner, or the cast throws before any payment starts. Each
     * call adds another observer.
     */
    public void payWithAlipay(Activity activity,final String payInfo){
        this.activity=activity;
        // The page is let go when it is destroyed (also on rotation); a later result shows no alert
        ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && this.activity == source) this.activity = null;
        });

        // PayTask.pay blocks until the SDK returns, so it runs on a ThreadManager thread, and the
        // result is posted to handler so the checks and dialogs run on the handler's thread. The
        // runnable keeps the activity parameter, so the SDK still has its page after the field is
        // cleared.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        ThreadManager.getInstance().execute(payRunnable);

    }


    /**
     * Builds six new beans on each call, with the tiers 10, 48, 98, 198, 498 and 998. The charge
     * dialog builds its own list with different tiers.
     */
    public ArrayList<WalletDataBean> getMoneyOptions() {
        ArrayList<WalletDataBean> moneyOptions = new ArrayList();
        WalletDataBean dataeBean = new WalletDataBean();
        dataeBean.setMoney(10);
        moneyOptions.add(dataeBean);
        WalletDataBean dataeBean2 = new WalletDataBean();
        dataeBean2.setMoney(48);
        moneyOptions.add(dataeBean2);
        WalletDataBean dataeBean3 = new WalletDataBean();
        dataeBean3.setMoney(98);
        moneyOptions.add(dataeBean3);
        WalletDataBean dataeBean4 = new WalletDataBean();
        dataeBean4.setMoney(198);
        moneyOptions.add(dataeBean4);
        WalletDataBean dataeBean5 = new WalletDataBean();
        dataeBean5.setMoney(498);
        moneyOptions.add(dataeBean5);
        WalletDataBean dataeBean6 = new WalletDataBean();
        dataeBean6.setMoney(998);
        moneyOptions.add(dataeBean6);
        return moneyOptions;
    }


    /**
     * Created with the view model, so messages run on the Looper of the thread that built it. Only
     * what=2, the Alipay result, is handled; other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    try {
                        String strRet = (String) msg.obj;
                        LogUtil.error("pay result = " + strRet);

                        String resultStatus="";
                        try {
                            // For "resultStatus={9000};memo=…", index is 0 and indexRes is 18, so
                            // the substring from 14 to 18 is "9000". When the memo marker is
                            // missing, indexRes is -1 and substring throws, so the inner catch
                            // shows the raw result.
                            int index = strRet.indexOf("resultStatus=");
                            int indexRes = strRet.indexOf("};memo=");

                            // 跳过 "resultStatus={" 共14个字符
                            resultStatus = strRet.substring(index + 14, indexRes);


                            PayResultParser payResultParser = new PayResultParser(strRet);
                            int retVal = payResultParser.checkSign();
                            LogUtil.error("pay retVal = " + retVal);

                            // A retVal of 1 takes precedence over any status. Otherwise 9000 shows
                            // a toast and starts polling, 6001 only shows a toast, and any other
                            // status shows an info alert.
                            if (retVal == 1) {
                                //验证失败
                                PayUtils.showAlert(activity, "",
                                        getApplication().getString(R.string.check_sign_failed),
                                        android.R.drawable.ic_dialog_alert);
                            } else {
                                //resultStatus 为9000时开始轮询订单
                                if (resultStatus.equals("9000")) {
                                    ToastUtils.showShort("");
                                    startOrderPolling();

                                } else {
                                    if (resultStatus.equals("6001")) {
                                        ToastUtils.showShort("");
                                    } else {
                                        PayUtils.showAlert(activity, "", "",
                                                R.drawable.infoicon);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            //异常
                            PayUtils.showAlert(activity, "", strRet,
                                    R.drawable.infoicon);
                        }
                    } catch (Exception e) {
                        // This catch takes failures outside the inner try, such as msg.obj not
                        // being a String, and only logs them.
                        LogUtil.errorWithTag("", "" + e.getMessage());
                    }
                    break;
            }
        }
    };




    /**
     * peekDecorView returns null before the window's decor exists. In that case the keyboard is
     * left as is and only focus is cleared.
     */
    protected void hideKeyboard(Activity ma, EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) ma.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = ma.getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        mEditText.clearFocus();
    }

    /**
     * Focus is enabled and requested first because showSoftInput acts on the focused view.
     * SHOW_IMPLICIT marks the request as not made directly by the user.
     */
    protected void showKeyboard(Activity ma, EditText mEditText) {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) ma.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }



    // 修改末位单位字符的样式
    public void setMoneyText(Context context, String money, TextView moneyTv) {
        if (money.contains("") || money.contains("")) {
            SpannableString unitSpannableString = new SpannableString(money);
            TextAppearanceSpan ageSpan = new TextAppearanceSpan(context, R.style.wallet_tv_styleunit);
            // The span covers only the last character, from length-1 to length.
            // EXCLUSIVE_EXCLUSIVE stops the style from spreading to text inserted at its edges.
            unitSpannableString.setSpan(ageSpan, money.length() - 1, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            moneyTv.setText(unitSpannableString);
        } else {
            moneyTv.setText(money);
        }
    }


    /**
     * Returns quietly for a null or empty number, and numbers starting with 800 take their own
     * key_t branch. When no app handles the mqqwpa scheme, startActivity throws
     * ActivityNotFoundException, which is caught and shown as a toast.
     */
    public void openQqChat(Activity activity, String qq) {
        if (TextUtils.isEmpty(qq)) return;
        String key_t;
        if (qq.startsWith("800")) {
            key_t = "";
        } else {
            key_t = "";
        }
        try {
            String url = "mqqwpa://im/chat?chat_type=" + key_t + "" + qq + "&version=1";
            activity.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(url)));

        } catch (Exception e) {
            ToastUtils.showShort("");
        }
    }

    public void loadUserInfo() {
        // AppContext.getCurrentUser() must return a user here, or this call throws.
        userInfoRepository.fetchUser(AppContext.getCurrentUser().getUid(), "userinfo");
    }


    public void createPackageOrder(int money,int pay) {
        // Unlike createOrder, this sends chargeTag where createOrder sends an endpoint path.
        mRepository.createPackageOrder(money,pay, chargeTag);
    }


    public void loadCustomerServices() {
        mRepository.loadCustomerServices(queryTag);
    }

    public void loadServiceContact() {
        mRepository.loadServiceContact(payTag);
    }

    public void convertDiamond(int amount) {
        // The result is tagged with EventKeys.WALLET_RECORDS, not with one of this model's own
        // tags.
        mRepository.convertDiamond(amount, EventKeys.WALLET_RECORDS);
    }


}
