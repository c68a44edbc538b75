/*
 * Hosts a live-room H5 page or game in a WebView set up from intent extras (url, roomId, title,
 * isGame, show_type). onCreate reads the extras and builds the user info for the JavaScript
 * bridge, then init sizes and configures the WebView, loads the url, and wires up the bridge and
 * the LiveBus observers. The page calls back through the bridge to close itself, open other pages,
 * report coin counts and request shares. Sharing takes two steps: postShare stores the share
 * fields and shows a platform dialog, then the SHARE_PLATFORM observer reads those fields to share
 * and reports the outcome through SHARE_RESULT.
 */
package com.normemex.voice.liveroom.ui.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.BaseActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.HtmlUserInfoEntiry;
import com.normemex.voice.common.dialog.ShareDialogs;
import com.normemex.voice.common.umeng.Platform;
import com.normemex.voice.common.umeng.ShareBean;
import com.normemex.voice.common.umeng.ShareEntity;
import com.normemex.voice.common.umeng.ShareHelper;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.NetworkUtils;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.widget.webbridge.JsBridge;
import com.normemex.voice.common.widget.webbridge.JsCallback;
import com.normemex.voice.common.widget.webbridge.WebHelper;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.teampk.ShowIntegralRuleDialog;

public class LiveRoomH5ContainerActivity extends BaseActivity {

    /**
     * Values for the show_type extra; init acts only on 1 and 2, and openDialog sends
     * SHOW_TYPE_MATCH.
     */
    public static final int SHOW_TYPE_WRAP = 1;
    public static final int SHOW_TYPE_MATCH = 2;
    public static final int SHOW_TYPE_HALF_SCREEN=4;

    /**
     * Game pages keep navigation inside this WebView; other pages hand each link to the router, as
     * shouldOverrideUrlLoading shows.
     */
    private boolean isGame = false;
    private String url = "";
    private String h5Title = "";

    private WebView webView;
    private View exitView;

    private int gameType;
    private int roomId;
    private HtmlUserInfoEntiry info = null;


    private int mGameShowtype;//0未设置值，1代表游戏区域自适应高度2代表高度铺满
    private ShareDialogs.ShareDialog shareBuilder;
    /**
     * Set by postShare from the page's JSON and read when a share platform is chosen; they stay
     * null until the page posts a share.
     */
    private String shareUrl;
    private String thumbUrl;
    private String shareTitle;
    private String shareContent;
    /**
     * Loading dialog created in initViews and cancelled when the page finishes loading or the
     * activity pauses.
     */
    private Dialog dialog;

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .statusBarColor(R.color.transparent)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }

    }

    @Override
    protected void onPause() {
        // Pausing the WebView suspends its page work while hidden, and the loading dialog is
        // cancelled so it is not left over the page on return.
        super.onPause();
        webView.onPause();
        if (dialog != null) dialog.cancel();
        LogUtil.errorWithTag("LiveRoomH5ContainerActivity", "onPause: 2020/10/21");
    }

    @Override
    public void finish() {
        // Every close path (the exit area, closePage, the CLOSE_PAGE event) passes through here,
        // so each of them plays the bottom slide transition.
        super.finish();
        overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.errorWithTag("LiveRoomH5ContainerActivity", "onDestroy: 2020/10/21");
        if (webView != null) {
            // Exceptions from destroy are caught and printed, so they are not thrown out of
            // onDestroy.
            try {
                webView.destroy();
            } catch (Exception e) {
                System.out.println("后台no kills");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isGame = getIntent().getBooleanExtra("isGame", false);
        h5Title = getIntent().getStringExtra("title");
        gameType = getIntent().getIntExtra("gameType", 0);
        roomId = getIntent().getIntExtra("roomId", 0);
        url = getIntent().getStringExtra("url");
        mGameShowtype = getIntent().getIntExtra("show_type", 0);

        // finish() only marks the activity to close, so execution still continues into
        // initHtmlInfo and init below, even for an empty url or a roomId of 0.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("游戏加载出错!");
            finish();
        }
        if (roomId == 0) {
            ToastUtils.showShort("获取房间信息失败!");
            finish();
        }
        // info has to exist before init runs, because init passes it into the JsBridge.
        initHtmlInfo();
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_liveroom_games;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The dialog is created only once and stays visible until onPageFinished or onPause
        // cancels it.
        if (dialog == null) {
            dialog = UiUtils.createLoadingDialog(this, "正在加载中", true);
            dialog.show();
        }
    }

    private void initHtmlInfo() {
        // The room id is passed as a decimal string, for example 1234 becomes "1234".
        info = WebHelper.createUserInfo(roomId + "");
    }

    private void init() {
        exitView = findViewById(R.id.blank_exit);
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.game_webview);
        webView.getSettings().setSavePassword(false);
        webView.setWebContentsDebuggingEnabled(false);//关闭 debug 模式；
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        // Only 1 and 2 change the height, so 0, 4 or any other value keeps the height from the
        // layout file, while the width is always set to the screen width.
        if (mGameShowtype == 1) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (mGameShowtype == 2) {
            layoutParams.height = DensityUtils.converter.getScreenHeight(this);
        }
        layoutParams.width = DensityUtils.converter.getScreenWidth((Context) this);
        webView.setLayoutParams(layoutParams);


        //声明WebSettings子类
        WebSettings webSettings = webView.getSettings();

        //设置js可用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //其他细节操作
        webSettings.setUseWideViewPort(true); //关键点
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //解决H5缓存问题
        if (NetworkUtils.isNetworkAvailable()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true means the WebView never follows a link by itself: game pages load it
            // here, and other pages open it through the router with the current title and a
            // liveroom marker.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isGame) {//如果是游戏,加载页面
                    view.loadUrl(url);
                } else {
                    Bundle args = new Bundle();
                    args.putString("url", url);
                    args.putString("title", h5Title);
                    args.putString("liveroom", "liveroom");
                    ComponentRouter.startAdvertisement(args);
                }
                return true;

            }

            // Cancelling the handler refuses to load a page whose certificate check fails, instead
            // of proceeding.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //ssl 认证错误
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading dialog on the UI thread once a page has finished loading.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) dialog.cancel();
                    }
                });
            }
        });
        // Each override reacts to a call from the page's script; postShare and showIntegralRule
        // show their dialogs through runOnUiThread because calls from page scripts arrive on a
        // WebView background thread.
        JsBridge jsBridge = new JsBridge(this, info, new JsCallback(this, String.valueOf(roomId), 3) {
            @Override
            public void closePage() {
                finish();
            }

            @Override
            public void openLogin(String url) {
                // Only replaces the stored url field; the page on screen is not reloaded.
                LiveRoomH5ContainerActivity.this.url = url;
            }

            @Override
            public void resetBackground() {
                super.resetBackground();
                // Makes the WebView see-through, so the room behind shows wherever the page draws
                // nothing.
                webView.setBackgroundColor(0x00000000);
                webView.getBackground().setAlpha(0);
            }

            @Override
            public void openWebPage(String url) {
                Bundle args = new Bundle();
                args.putString("url", url);
                ComponentRouter.startAdvertisement(args);
            }

            @Override
            public void openDialog(String url) {
                // Opens another instance of this activity at full screen height for the same room;
                // isGame is not passed, so it defaults to false and links inside it go through the
                // router.
                Intent intent = new Intent(LiveRoomH5ContainerActivity.this, LiveRoomH5ContainerActivity.class);
                intent.putExtra("show_type", LiveRoomH5ContainerActivity.SHOW_TYPE_MATCH);
                intent.putExtra("roomId", LiveRoomH5ContainerActivity.this.roomId);
                intent.putExtra("url", url);
                startActivity(intent);
            }

            @Override
            public void updateGoldCoinNum(int coinNum) {
                super.updateGoldCoinNum(coinNum);
                // Rebroadcasts the new coin count on UPDATE_GOLD_COIN so other screens can observe
                // it.
                LiveBus.getInstance().post2(LiveBusKeys.UPDATE_GOLD_COIN,coinNum);
            }

            @Override
            public void postShare(String shareJsStr) {
                Gson gson = new Gson();
                // shareJsStr is JSON mapped onto ShareBean, and the four fields are kept for
                // handlePlatform, which runs later once a platform is picked.
                ShareBean shareBean = gson.fromJson(shareJsStr, ShareBean.class);
                shareUrl = shareBean.getShareUrl();
                thumbUrl = shareBean.getThumbUrl();
                shareTitle = shareBean.getShareTitle();
                shareContent = shareBean.getShareContent();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The builder is created once and reused on later shares; show() builds
                        // its dialog on the first share, after which the existing dialog is shown
                        // again.
                        if (shareBuilder == null) {
                            shareBuilder = new ShareDialogs.ShareDialog(LiveRoomH5ContainerActivity.this).setEventKey(LiveBusKeys.SHARE_PLATFORM);
                        }
                        if (shareBuilder.getDialog() == null) shareBuilder.show();
                        else shareBuilder.getDialog().show();
                    }
                });
            }

            @Override
            public void showIntegralRule() {
                super.showIntegralRule();
                LogUtil.errorWithTag("LiveRoomH5ContainerActivity","showIntegralRule: 2021/5/17111");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ShowIntegralRuleDialog.IntegralRuleBuilder(LiveRoomH5ContainerActivity.this).show();
                    }
                });
            }
        });
        // Exposes the bridge to page scripts under the name myFun.
        webView.addJavascriptInterface(jsBridge, "myFun");
        //执行动画(加载动画)
        webView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_games_bottom_in));
        //接收分享
        LiveBus.getInstance().getEvent(LiveBusKeys.SHARE_PLATFORM, Platform.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handlePlatform((Platform) o);
            }

            public void handlePlatform(Platform platform) {
                // Shares using the fields last saved by postShare; the result arrives later on
                // SHARE_RESULT and is handled by the observer below.
                ShareEntity entity = new ShareEntity();
                entity.setUrl(shareUrl);
                entity.setImage(thumbUrl);
                entity.setTitle(shareTitle);
                entity.setContent(shareContent);
                ShareHelper.shareEntity(LiveRoomH5ContainerActivity.this, entity, platform, LiveBusKeys.SHARE_RESULT);
                //关闭分享Dialog
                if (shareBuilder != null && shareBuilder.getDialog().isShowing()) {
                    shareBuilder.getDialog().dismiss();
                }
            }
        });
        //显示分享结果
        LiveBus.getInstance().getLiveData(LiveBusKeys.SHARE_RESULT, Boolean.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleShareResult((Boolean) o);
            }

            public void handleShareResult(Boolean isSuccess) {
                // The Boolean posted on SHARE_RESULT decides between the success toast and the
                // failure toast.
                if (isSuccess) {
                    ToastUtils.showShort(getResources().getString(R.string.common_share_success));
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.common_share_fail));
                }
            }
        });
        //关闭当前页面
        LiveBus.getInstance().getEvent(LiveBusKeys.CLOSE_PAGE, Boolean.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleClose((Boolean) o);
            }

            public void handleClose(Boolean value) {
                // The posted value is ignored: any CLOSE_PAGE event closes the page unless it is
                // already finishing.
                if(!isFinishing()) {
                    finish();
                }
            }
        });
    }
}
