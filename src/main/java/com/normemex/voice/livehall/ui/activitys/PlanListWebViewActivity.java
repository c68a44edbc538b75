/*
 * Shows a web page, whose address comes from the url extra set by open, inside an AgentWeb view
 * and bridges its JavaScript to native navigation. A spinning loading image covers the page until
 * progress reaches 100. Through the myFun object the page can close the screen, open a user's
 * dynamic page or an advertisement page, log an event, or enter a room. Entering a room stores the
 * id in mRid and runs jump, which may ask ComponentRouter for the room's lock status. The lock
 * reply and any password check come back over LiveBus under the view model's createKey and
 * submitKey, and both observers start the live room from mRid and finish.
 */
package com.normemex.voice.livehall.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.data.model.WebViewBuryingPointEntity;
import com.normemex.voice.common.data.model.WebViewHeaderEntity;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.dialog.LockInputDialogs;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.ui.vm.BuildRoomViewModel;

public class PlanListWebViewActivity extends AbsLifecycleActivity<BuildRoomViewModel> {
    private AgentWeb mAgentWeb;
    private ImageView ivLoading;
    private RelativeLayout ly_rely;
    /**
     * Password dialog kept so the submitKey observer can dismiss it when verification replies.
     */
    private BaseDialog mBaseDialog;
    /**
     * Room id last chosen by the page; read by the observers and the exit dialog, and must parse
     * as an int before a room is entered.
     */
    private String mRid = "";

    @Override
    public int getLayoutId() {
        return R.layout.hall_paln_list_webview_activity;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        ViewGroup rootView = (ViewGroup) findViewById(R.id.rootView);
        ivLoading = (ImageView) findViewById(R.id.iv_loads);
        ly_rely = (RelativeLayout) findViewById(R.id.ly_rely);

        // Spins the loading image until the page reports full progress.
        Animation animation = AnimationUtils.loadAnimation(this, com.normemex.voice.common.R.anim.anim_loading);
        animation.setInterpolator(new LinearInterpolator());
        ivLoading.startAnimation(animation);


        String url = getIntent().getStringExtra("url");
        // LayoutParams(-1, -1) means MATCH_PARENT in both directions.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(rootView, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // Only full progress removes the overlay; a page that never reaches 100
                        // stays covered.
                        if (newProgress == 100) {
                            ivLoading.clearAnimation();
                            //加载完毕进度条消失
                            ly_rely.setVisibility(View.GONE);
                        }
                        Log.e("HHH55", newProgress + "");
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);

        // Exposes WebAppInterface to page scripts under the name myFun; only its
        // @JavascriptInterface methods are callable from script.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("myFun", new WebAppInterface());
        mAgentWeb.getWebCreator().getWebView();
        // Turns off remote debugging for every WebView in the app process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);
    }


    /**
     * Chooses how to enter room rid. When its text differs from AppContext.playStatus: if
     * playStatus is 0, the lock status is requested at once. Otherwise, if scrollPosition is 0,
     * the float is dismissed and exitLogin called before the request; any other scrollPosition
     * asks the user first. When they match, isNetworkAvailable sends it straight into the room,
     * else the lock status is requested.
     */
    private void jump(String rid, int type) {
        if (!TextUtils.equals(rid + "", AppContext.playStatus + "")) {
            if (AppContext.playStatus == 0) {
                ComponentRouter.lockRoom(String.valueOf(rid), mViewModel.createKey);
            } else {
                if (AppContext.scrollPosition == 0) {
                    ComponentRouter.dismissFloat();
                    ComponentRouter.exitLogin();
                    ComponentRouter.lockRoom(String.valueOf(rid), mViewModel.createKey);
                } else {
                    // Bridge calls arrive off the main thread, so the dialog is posted to the UI
                    // thread.
                    runOnUiThread(() -> showTipDIalog());
                }
            }
        } else {
            if (AppContext.isNetworkAvailable) {
                dumpLiveRoom(type);
            } else {
                ComponentRouter.lockRoom(String.valueOf(rid), mViewModel.createKey);
            }
        }
    }

    private void dumpLiveRoom(int type) {
        // Type 2 enters nothing; the callers here pass 1.
        if (type != 2) {
            // Integer.parseInt throws NumberFormatException if mRid is not a decimal integer.
            ComponentRouter.startLiveRoomWithBd(Integer.parseInt(mRid), 1);
        }
    }

    private String getMessage() {
        // Exit warning text by AppContext.scrollPosition: 0 gives null, which this dialog never
        // gets because jump enters directly then; 1 warns the mic link will be cut; 2 adds that
        // the room closes after 3 minutes; other values give an empty string.
        switch (AppContext.scrollPosition) {
            case 0:
                return null;
            case 1:
                return "退出后将断开连麦，是否退出房间?";
            case 2:
                return "将断开连麦并于3分钟后关闭直播间，是否退出？";
        }
        return "";
    }

    /**
     * 显示退出房间提示
     */
    private void showTipDIalog() {
        // The cancel button, labelled exit, leaves the current room and confirm keeps the user
        // there; dismissal is left to the listener.
        new ConfirmDialogs.ConfirmDialog(this)
                .setTitle(null)
                .setMessage(getMessage())
                .setCancelText("退出")
                .setConfirmText("留在直播间")
                .setDismissOnClick(false)
                .setListener(new ConfirmDialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Leaving tears down the current room first, then requests lock status for
                        // mRid, as jump does when scrollPosition is 0.
                        AppContext.isForeground = false;
                        dialog.dismiss();
                        ComponentRouter.dismissFloat();
                        ComponentRouter.exitLogin();
                        ComponentRouter.lockRoom(String.valueOf(mRid), mViewModel.createKey);
                    }
                })
                .show();
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // Lock status reply: a null entity or empty is_lock is ignored, "0" enters the room
        // directly, and any other value asks for a password.
        LiveBus.getInstance().getLiveData(mViewModel.createKey, LockStatusEntity.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleLockStatus((LockStatusEntity) o);
            }

            public void handleLockStatus(LockStatusEntity lockStatusEntity) {
                if (lockStatusEntity == null)
                    return;
                if (TextUtils.isEmpty(lockStatusEntity.getIs_lock()))
                    return;
                if ("0".equals(lockStatusEntity.getIs_lock())) {
                    ComponentRouter.startLiveRoomWithBd(Integer.parseInt(mRid), 1);
                    finish();
                } else {
                    //弹出输入密码框
                    new LockInputDialogs.LockInputDialog(PlanListWebViewActivity.this)
                            .setListener(new LockInputDialogs.LockInputListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog, String pass) {
                                    // The dialog is not dismissed here; it stays up until the
                                    // verification reply arrives.
                                    mBaseDialog = dialog;
                                    ComponentRouter.verifyRoomPassword(String.valueOf(mRid), pass, mViewModel.submitKey);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    dialog.dismiss();
                                }

                            }).show();
                }
            }
        });

        // Password verification reply: any non-null response closes the password dialog, toasts
        // its message if there is one, and enters the room. mBaseDialog must already be set, which
        // happens when a password is submitted.
        LiveBus.getInstance().getLiveData(mViewModel.submitKey, BaseResponse.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handlResponse((BaseResponse) o);
            }

            public void handlResponse(BaseResponse baseResponse) {
                if (baseResponse == null)
                    return;
                mBaseDialog.dismiss();
                if (!TextUtils.isEmpty(baseResponse.getMessage()))
                    ToastUtils.showShort(baseResponse.getMessage());
                //***********进入房间代码
                ComponentRouter.startLiveRoomWithBd(Integer.parseInt(mRid), 1);
                //***********进入房间代码
                finish();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view held by AgentWeb.
        mAgentWeb.destroy();
    }

    @Override
    protected void initStatusBar() {
        // Light status bar icons for this screen.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    /**
     * Launcher; the url extra is what initViews loads.
     */
    public static void open(Context activity, String url) {
        Intent intent = new Intent(activity, PlanListWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }


    /**
     * Methods called by page script through the myFun name; they run on the WebView's bridge
     * thread, not the main thread.
     */
    class WebAppInterface {
        @JavascriptInterface
        public void finishWeb() {
            finish();
        }

        @JavascriptInterface
        public void bangdanLivingClick(String data) {
            Log.e("lzyh5data", data);
            mRid = data;
            jump(mRid, 1);
        }

        @JavascriptInterface
        public void bangdanHeaderClick(String data) {
            // data is passed on as the user id.
            ComponentRouter.openUserDynamic(String.valueOf(data));
        }

        @JavascriptInterface
        public void bangdanExplainClick(String data) {
            // data is a URL, handed on under the url key to open an advertisement page.
            Bundle bundle = new Bundle();
            bundle.putString("url", data);
            ComponentRouter.startAdvertisement(bundle);
        }

        @JavascriptInterface
        public void UMStatistic(String data) {
            // data is JSON whose msg field names the event to log.
            WebViewBuryingPointEntity plan = JsonUtils.fromJson2(data, WebViewBuryingPointEntity.class);
            EventTracker.onEvent(plan.getMsg());
        }

        @JavascriptInterface
        public void headClick(String data) {

            //处理用户相关的事件
            Log.e("----kkk", data);
            // data is JSON with rid, uid and state: state 0 opens the user's page by uid, state 1
            // enters room rid, and other states do nothing.
            WebViewHeaderEntity plan = JsonUtils.fromJson2(data, WebViewHeaderEntity.class);
            String rid = plan.getRid();
            String am_uid = plan.getUid();
            int state = plan.getState();
            if (state == 0) {
                ComponentRouter.openUserDynamic(String.valueOf(am_uid));
            } else if (state == 1) {
                mRid = rid;
                jump(mRid, 1);
            }

        }
    }
}
