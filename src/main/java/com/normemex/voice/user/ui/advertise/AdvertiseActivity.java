/*
 * Hosts a WebView that loads the URL passed in the launch intent and exposes a JsBridge named
 * "myFun" whose callbacks let the page set the title, share, open recharge, report events, request
 * a photo upload or jump to a live room. Photo requests go through camera or gallery, then a crop
 * activity, then mViewModel.uploadPhoto; the upload result comes back over LiveBus and is passed
 * to the page's upLoadImgResult. Room jumps run through jump(), which may finish, start the room
 * directly, or ask for a lock status whose LiveBus reply leads to the room or to a password dialog
 * and a verify reply. initViews reads url and titleStr, so initBundleData has to have filled them
 * first for the page and title to appear.
 */
package com.normemex.voice.user.ui.advertise;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.webank.offline.livedetection.ui.activity.LiveDetectionActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractAccessPerActivity;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.HtmlUserInfoEntiry;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.data.model.UploadFileEntity;
import com.normemex.voice.common.data.model.WebViewBuryingPointEntity;
import com.normemex.voice.common.data.model.WebViewHeaderEntity;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.dialog.LockInputDialogs;
import com.normemex.voice.common.dialog.ShareDialogs;
import com.normemex.voice.common.umeng.Platform;
import com.normemex.voice.common.umeng.ShareBean;
import com.normemex.voice.common.umeng.ShareEntity;
import com.normemex.voice.common.umeng.ShareHelper;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.webbridge.JsBridge;
import com.normemex.voice.common.widget.webbridge.JsCallback;
import com.normemex.voice.common.widget.webbridge.WebHelper;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.event.ImageCropHelper;
import com.normemex.voice.user.event.LoadingDialogHelper;
import com.normemex.voice.user.ui.pay.dialog.WithDrawTipsDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class AdvertiseActivity extends AbstractAccessPerActivity<AdvertiseViewModel> {

    private WebView webView;
    private String url;
    private JsBridge webViewInterface;
    /**
     * User info handed to the JsBridge; built by initHtmlInfo and rebuilt after a result with code
     * 20 for request 30. initWebView reads info.getRid(), so initHtmlInfo must run before it.
     */
    private HtmlUserInfoEntiry info = null;
    /**
     * Cleared whenever a page file chooser is launched and set back to true at the start of every
     * onActivityResult.
     */
    private boolean webViewPause = true;
    /**
     * Share dialog built lazily on the first postShare and reused; the platform picked in it is
     * posted on SHARE_PLATFORM and handled in dataObserver.
     */
    private ShareDialogs.ShareDialog shareBuilder;
    private ProgressBar mProgressBar;

    TextView titleTextView;

    /**
     * thumbUrl, shareTitle, shareContent and shareUrl are filled by the bridge's postShare and
     * read when a platform is picked, so a share sends whatever the last postShare call stored.
     */
    private String thumbUrl;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String titleStr;
    private String desc;

    private TextView tvTitle;

    private TextView rightTip;

    /**
     * Launch extra; when it equals "liveroom" jump() closes this screen instead of navigating to a
     * room itself. A missing extra leaves null here, which TextUtils.equals treats as unequal.
     */
    private String liveroom = "";

    /**
     * Set by jump() when opened from a room and the target rid differs from
     * AppContext.musicStatus; onDestroy then posts mRid on the room-jump event key.
     */
    private boolean jumpRoomFlag = false;

    /**
     * Room id taken from the page's headClick JSON. The lock and verify handlers pass it to
     * Integer.parseInt, so it must be a decimal integer string.
     */
    private String mRid;

    /**
     * Password dialog captured in onConfirm before the verify request is sent, and dismissed when
     * the verify response arrives on dataEventKey.
     */
    private BaseDialog mBaseDialog;

    @Override
    public int getLayoutId() {
        return R.layout.ns_advertise_detail;
    }

    /**
     * Builds the title bar, user info and WebView in that order, then prepares an upload target
     * URI. The WebView is looked up before initWebView configures it and loads url.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        LogUtil.error("initViews");

        super.initViews(savedInstanceState);

        initTitleBar();
        // Must precede initWebView because the bridge constructor reads info.getRid().
        initHtmlInfo();
        //设置WebView支持加载content网址
        webView = findViewById(R.id.advertise_detail_content);
        webView.getSettings().setAllowContentAccess(true);
        mProgressBar = findViewById(R.id.web_progressbar);

        // Runs the title setup a second time; its back-button listener reads the webView field
        // when clicked, so both calls give the same behaviour and titleStr is applied again.
        initTitleBar();

        //设置WebView参数开始
        initWebView();
        File cacheDir = WebHelper.getCacheDirectory();
        uploadUri = Uri.parse("file://" + new File(cacheDir, System.currentTimeMillis() + ".jpg").toString());
    }

    /**
     * Copies the launch extras into fields; missing extras leave null. advertiseMentTitle and desc
     * both receive the title, and isThirdWeb and noShareBtn are reset to false, which decides the
     * URL-scheme branch taken in shouldOverrideUrlLoading.
     */
    @Override
    protected void initBundleData() {
        super.initBundleData();

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            titleStr = intent.getStringExtra("ad_title");
            dialog_tip = intent.getStringExtra("dialog_tip");
            liveroom = intent.getStringExtra("liveroom");
            advertiseMentTitle = desc = titleStr;
            isThirdWeb = false;
            noShareBtn = false;
        }
    }

    private boolean noShareBtn = false;

    /**
     * 初始化WebView，加载程序
     */
    public void initWebView() {
        // 获得webSettings
        WebSettings webSetting = webView.getSettings();
        // 设置是否使用webView支持使用File协议
        webSetting.setAllowFileAccess(true);

        // 设置加载时使用的滚动条
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 开启JavaScript支持
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置网页编码为UTF-8
        webSetting.setDefaultTextEncodingName("UTF-8");
        //设置运用web数据库
        webSetting.setDatabaseEnabled(true);
        // 使用宽视口
        webSetting.setUseWideViewPort(true);
        // 缩放内容以适应屏幕宽度
        webSetting.setLoadWithOverviewMode(true);
        // 设置是否使用webView的DomStorage，默认为false，不使用
        webSetting.setDomStorageEnabled(true);

        // API 21 and up gets mixed-content compatibility and a hardware layer; API 19 and 20 get
        // only the hardware layer; older levels keep the defaults.
        if (Build.VERSION.SDK_INT >= 21) {
            //允许https页面加载http图片等资源，不加载http脚本
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            //开启硬件加速提高WEB 绘图效率
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // Same condition as the first branch above, so Lollipop and later set the compatibility
        // mode a second time with no change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new MyWebViewClent());
        webView.setWebChromeClient(new MyWebChromeClient());

        // Consumes a back key press only when the WebView has history to go back to; returning
        // false otherwise lets the activity's onBackPressed handle it.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();// 返回前一个页面
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        //设置Web视图
        webView.setDownloadListener(new DownloadListener() {

            // Download links are not saved here; the URL is handed to whatever app handles
            // ACTION_VIEW for it.
            @Override
            public void onDownloadStart(String url, String s1, String s2,
                                        String s3, long l) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Bridge callbacks; the JsCallback gets the user's rid as a string and the value 1.
        // Several methods below post to runOnUiThread before touching views or dialogs.
        webViewInterface = new JsBridge(this, info, new JsCallback(this, String.valueOf(info.getRid()), 1) {
            private JSONArray jsonArray;

            @Override
            public void uploadImage(String message) {
                // The message argument is ignored; the page gets its result later through
                // upLoadImgResult once the upload observer fires.
                showUploadImgDialog();
            }

            @Override
            public void share(String word) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareAdvertise(word);
                    }
                });
            }

            @Override
            public void openLogin(String word) {
                // Only stores the new URL; it is loaded when onActivityResult sees result 20 for
                // request 30 and calls loadUrl(url).
                url = word;
            }

            @Override
            public void setNavTitle(String newTitle) {
                // Picks the first non-empty of the page title, the launch title,
                // advertiseMentTitle and finally the title_activity_detail string resource.
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(newTitle)) {
                        tvTitle.setText(newTitle);
                    } else if (!TextUtils.isEmpty(titleStr)) {
                        tvTitle.setText(titleStr);
                    } else if (!TextUtils.isEmpty(advertiseMentTitle)) {
                        tvTitle.setText(advertiseMentTitle);
                    } else {
                        tvTitle.setText(R.string.title_activity_detail);
                    }
                });
            }

            @Override
            public void finishWeb() {
                finish();
            }

            @Override
            public void shareMessage(String msgWord) {
                // Like openLogin, this only replaces url for the next reload.
                url = msgWord;
            }

            @Override
            public void bindMobile() {
            }

            @Override
            public void jump2Main() {
            }

            @Override
            public void jump2Mv() {
            }

            @Override
            public void playAdVideo() {
                // Shows the shared loading dialog; dismissProgressDialog is called from the upload
                // result observer.
                showProgressDialog("加载中...请稍候");
            }

            @Override
            public void refreshMoney(int money) {
                // Forwards the amount from the page on REFRESH_MONEY for other screens listening
                // to that key.
                LiveBus.getInstance().post2(EventKeys.REFRESH_MONEY, money);
            }

            @Override
            public void showGiftWall(String word) {
                ComponentRouter.openGiftWall(word);
            }

            @Override
            public void giftTypeClick(String word) {
                // The event id is the text "I4" followed by the page's word, so a word of "7"
                // reports "I47".
                EventTracker.onEvent("I4" + word);
            }

            @Override
            public void showAlert(String msg) {
                // Opens recharge only for messages containing the insufficient-balance text; any
                // other message, empty or null, does nothing.
                if (!TextUtils.isEmpty(msg)) {
                    if (msg.contains("余额不足")) {
                        ComponentRouter.startRecharge(0);
                    }
                }
            }

            @Override
            public void goPay() {
                ComponentRouter.startRecharge(0);
            }

            // Both goPay overloads open recharge with 0; the type argument is not used.
            @Override
            public void goPay(int type) {
                ComponentRouter.startRecharge(0);
            }

            @Override
            public void umStatistic(String word) {
                // Parses the page's JSON into WebViewBuryingPointEntity and reports its msg field
                // as the event id.
                WebViewBuryingPointEntity webViewBuryingPointEntity = JsonUtils.fromJson2(word, WebViewBuryingPointEntity.class);
                EventTracker.onEvent(webViewBuryingPointEntity.getMsg());
            }

            @Override
            public void headClick(String word) {
                Log.e("fdfdfff", "ff");
                Log.e("fdfdfff", word);
                // State 0 opens the user's dynamic page by uid; state 1 stores the rid and runs
                // jump(); any other state does nothing.
                WebViewHeaderEntity webViewHeaderEntity = JsonUtils.fromJson2(word, WebViewHeaderEntity.class);

                String rid = webViewHeaderEntity.getRid();
                String uuid = webViewHeaderEntity.getUid();
                int isOpen = webViewHeaderEntity.getState();
                if (isOpen == 0) {
                    ComponentRouter.openUserDynamic(String.valueOf(uuid));
                } else if (isOpen == 1) {
                    mRid = rid;
                    jump(mRid);
                }
            }

            @Override
            public void postShare(String word) {
                Gson gson = new Gson();//创建Gson对象
                // Gson parses the page's JSON; the four share fields are stored before the dialog
                // opens so a platform pick can read them.
                ShareBean data = gson.fromJson(word, ShareBean.class);//解析json数据，结果封装到ShareBean对象中
                shareUrl = data.getShareUrl();
                thumbUrl = data.getThumbUrl();
                shareTitle = data.getShareTitle();
                shareContent = data.getShareContent();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (shareBuilder == null) {
                            shareBuilder = new ShareDialogs.ShareDialog(AdvertiseActivity.this).setTitle("分享至").setEventKey(LiveBusKeys.SHARE_PLATFORM);
                        }
                        // After the first show the builder holds a Dialog, and later calls reshow
                        // that same instance instead of building again.
                        if (shareBuilder.getDialog() == null) {
                            shareBuilder.show();
                        } else {
                            shareBuilder.getDialog().show();
                        }
                    }
                });

            }
        });
        // Registered under the name "myFun", so page script calls these methods as
        // myFun.<method>(...).
        webView.addJavascriptInterface(webViewInterface, "myFun");
        webView.loadUrl(url);

    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        // Receives the platform chosen in the share dialog, because the dialog was given
        // SHARE_PLATFORM as its event key.
        LiveBus.getInstance().getEvent(LiveBusKeys.SHARE_PLATFORM, Platform.class)
                .observe(this, new Observer<Platform>() {
                    @Override
                    public void onChanged(Platform platform) {
                        handlePlatform(platform);
                    }

                    private void handlePlatform(Platform platform) {
                        ShareEntity entity = new ShareEntity();
                        entity.setUrl(shareUrl);
                        entity.setImage(thumbUrl);
                        entity.setTitle(shareTitle);
                        entity.setContent(shareContent);
                        // ShareHelper reports success or failure on SHARE_RESULT, which the next
                        // observer turns into a toast.
                        ShareHelper.share(AdvertiseActivity.this, entity, platform, LiveBusKeys.SHARE_RESULT);
                        if (shareBuilder != null && shareBuilder.getDialog().isShowing()) {
                            shareBuilder.getDialog().dismiss();
                        }
                    }
                });

        LiveBus.getInstance().getLiveData(LiveBusKeys.SHARE_RESULT, Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isSuccess) {
                        handleShareResult(isSuccess);
                    }

                    private void handleShareResult(Boolean isSuccess) {
                        // Shows the common success or fail string for the reported flag.
                        if (isSuccess) {
                            ToastUtils.showShort(getResources().getString(R.string.common_share_success));
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.common_share_fail));
                        }
                    }
                });

        // The key comes from mViewModel.getImageUrl(), the same value passed to uploadPhoto in
        // onActivityResult, so upload results arrive here.
        LiveBus.getInstance()
                .getLiveData(mViewModel.getImageUrl(), UploadFileEntity.class)
                .observe(this, new Observer<UploadFileEntity>() {
                    @Override
                    public void onChanged(UploadFileEntity uploadFileEntity) {
                        handleUploadResult(uploadFileEntity);
                    }

                    private void handleUploadResult(UploadFileEntity uploadFileEntity) {
                        if (uploadFileEntity != null) {
                            ToastUtils.showShort("照片上传成功!");
                            // Hands the uploaded file's src to the page inside single quotes; a
                            // src of "a.jpg" becomes javascript:upLoadImgResult('a.jpg').
                            webView.loadUrl("javascript:upLoadImgResult('" + uploadFileEntity.getSrc() + "')");
                        }
                        // Runs for null results too, so the "uploading" dialog closes whether or
                        // not a file was returned.
                        dismissProgressDialog();
                    }
                });

        // Replies to updateRoomLockStatus calls made with loadEventKey from jump() and
        // showTipDIalog. Null entities and empty lock flags are ignored.
        LiveBus.getInstance().getEvent(mViewModel.loadEventKey, LockStatusEntity.class)
                .observe(this, new Observer<LockStatusEntity>() {
                    @Override
                    public void onChanged(LockStatusEntity lockStatusEntity) {
                        handleLockStatus(lockStatusEntity);
                    }

                    private void handleLockStatus(LockStatusEntity entity) {
                        if (entity == null) return;
                        if (TextUtils.isEmpty(entity.getIs_lock())) return;

                        // "0" means no password is asked: ENTER_LIVE_ROOM is posted, the room for
                        // mRid is opened and this screen closes. Any other non-empty value shows
                        // the password dialog.
                        if ("0".equals(entity.getIs_lock())) {
                            LiveBus.getInstance().post2(LiveBusKeys.ENTER_LIVE_ROOM, true);
                            ComponentRouter.startLiveRoomWithBd(Integer.parseInt(mRid), 1);
                            finish();
                        } else {
                            new LockInputDialogs.LockInputDialog(AdvertiseActivity.this)
                                    .setListener(new LockInputDialogs.LockInputListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog, String password) {
                                            mBaseDialog = dialog;
                                            // The verification result is posted on dataEventKey
                                            // and handled by the next observer, which also
                                            // dismisses the dialog kept in mBaseDialog.
                                            ComponentRouter.verifyRoomPassword(
                                                    String.valueOf(mRid),
                                                    password, mViewModel.dataEventKey);
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                });

        // Password verification replies; a reply opens the room for mRid and closes this screen.
        // mBaseDialog is set in onConfirm before the request, so this handler depends on that
        // order.
        LiveBus.getInstance().getEvent(mViewModel.dataEventKey, BaseResponse.class)
                .observe(this, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseResponse response) {
                        if (response == null) return;
                        mBaseDialog.dismiss();
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            ToastUtils.showShort(response.getMessage());
                        }
                        ComponentRouter.startLiveRoomWithBd(Integer.parseInt(mRid), 1);
                        finish();
                    }
                });
    }

    /**
     * Reset to false in initBundleData; gates the branch that sends app schemes through
     * openBrowser in shouldOverrideUrlLoading.
     */
    private boolean isThirdWeb = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the rid after this screen is torn down, so a listener on that key receives the
        // room to switch to once this screen is closed.
        if (jumpRoomFlag){
            LiveBus.getInstance().post2("EVENT_UI_H5_FROM_ROOM_JUMP_ROOM", mRid);
        }
    }

    //房间号 mRid 跳转到直播间的唯一标志
    private void jump(String rid) {
        Log.e("sss===+", rid);
        if (TextUtils.equals(liveroom, "liveroom")) {
            if (TextUtils.equals("" + rid, AppContext.musicStatus + "")) {
                Log.e("sss====__", rid);
                finish();
            } else {
                jumpRoomFlag = true;
                finish();

            }
        } else {
            if (TextUtils.equals("" + rid, AppContext.musicStatus + "")) {
                if (AppContext.isNetworkAvailable) {
                    dumpLiveRoom();
                } else {
                    ComponentRouter.updateRoomLockStatus(rid, mViewModel.loadEventKey);
                }
            } else {
                if (AppContext.musicStatus == 0) {
                    ComponentRouter.updateRoomLockStatus(rid, mViewModel.loadEventKey);
                } else {
                    if (AppContext.scrollPosition == 0) {
                        ComponentRouter.dismissFloat();
                        ComponentRouter.exitLogin();
                        ComponentRouter.updateRoomLockStatus(rid, mViewModel.loadEventKey);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTipDIalog();
                            }
                        });
                    }
                }

            }
        }

    }

    /**
     * 直接跳转到直播间
     */
    private void dumpLiveRoom() {
        // Requires mRid to be a decimal integer string; Integer.parseInt throws on anything else.
        ComponentRouter.startLiveRoomWithBd(Integer.parseInt(mRid), 1);
    }

    /**
     * scrollPosition 0 gives null, 1 and 2 give their own prompts, and any other value gives an
     * empty message. showTipDIalog is reached only after jump saw a nonzero scrollPosition.
     */
    private String getMessage() {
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

    private void showTipDIalog() {
        // Dismiss-on-click is off, so each listener dismisses the dialog itself. Confirm keeps the
        // user where they are; cancel clears isForeground, dismisses the float, runs exitLogin and
        // then requests the lock status for mRid.
        ConfirmDialogs.ConfirmDialog builder =
                new ConfirmDialogs.ConfirmDialog(this)
                        .setTitle((CharSequence) null)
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
                                dialog.dismiss();
                                AppContext.isForeground = false;
                                ComponentRouter.dismissFloat();
                                ComponentRouter.exitLogin();
                                ComponentRouter.updateRoomLockStatus(
                                        String.valueOf(mRid),
                                        mViewModel.loadEventKey);
                            }
                        });
        builder.show();
    }

    /**
     * Tip text from the launch intent, passed to WithDrawTipsDialog when the right-side text is
     * tapped.
     */
    private String dialog_tip;

    /**
     * The left button goes back in web history or finishes. The right-side text stays hidden
     * unless the launch title equals the withdraw title, ignoring case, in which case it opens
     * WithDrawTipsDialog with dialog_tip.
     */
    private void initTitleBar() {
        tvTitle = findViewById(R.id.tv_fqbar_title);
        rightTip = findViewById(R.id.iv_fqbar_right_text);
        rightTip.setVisibility(View.GONE);
        tvTitle.setText(titleStr);
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    AdvertiseActivity.this.finish();
                }
            }
        });
        if ("我要提现".equalsIgnoreCase(titleStr)) {
            rightTip.setText("提现说明");
            rightTip.setTextColor(getResources().getColor(R.color.fanqie_primary_color));
            rightTip.setVisibility(View.VISIBLE);
            rightTip.setOnClickListener(view -> {
                WithDrawTipsDialog.newInstance(WithDrawTipsDialog.TYPE_WITHDRAW_NOTICE, dialog_tip).show(getSupportFragmentManager(), "withdraw");
            });
        }
    }

    private void initHtmlInfo() {
        // Builds user info with an empty argument; onActivityResult calls this again before
        // reloading the page for result 20 of request 30.
        info = WebHelper.createUserInfo(""); //初始化用户信息
    }

    @Override
    public void onBackPressed() {
        // When webView is null the press is consumed with no action; otherwise history goes back
        // before the activity closes.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Starts a browsable ACTION_VIEW only when some activity resolves it, and then closes this
     * screen; with no resolver nothing happens.
     */
    private void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        ComponentName componentName = intent.resolveActivity(getPackageManager());

        if (componentName != null) {
            startActivity(intent);
            finish();
        }
    }

    /**
     * Drives the progress bar and the fallback title, and launches file pickers requested by page
     * file inputs.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mProgressBar.setProgress(newProgress);
            // The bar stays visible for any value below 100 and hides at exactly 100.
            if (newProgress != 100) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's own title is shown only when no launch title was given.
            if (TextUtils.isEmpty(titleStr)) {
                tvTitle.setText(title);
            }
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            webViewPause = false;
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            AdvertiseActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FCR);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            webViewPause = false;
            mUploadMessage = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            AdvertiseActivity.this.startActivityForResult(Intent.createChooser(intent, "File Browser"), FCR);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            webViewPause = false;
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            AdvertiseActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FCR);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            webViewPause = false;
            if (mUploadMessageArray != null) {
                mUploadMessageArray.onReceiveValue(null);
            }
            mUploadMessageArray = filePathCallback;
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (IOException ex) {
                }
                if (photoFile != null) {
                    // Stored as "file:<absolute path>" so handlerChoseMedia can parse it back to a
                    // URI when the camera returns no data.
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    // If the temp file could not be created, the camera option is left out and
                    // only the gallery picker is offered.
                    takePictureIntent = null;
                }
            }
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");
            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            AdvertiseActivity.this.startActivityForResult(chooserIntent, FCR);
            return true;
        }
    }

    private Uri mPrivateHeadImageUri;
    private Uri mediaHeadImageUri;

    public static Uri getFilePathFromContentUri(Uri selectedVideoUri,
                                                ContentResolver contentResolver) {
        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

        Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);

        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        filePath = cursor.getString(columnIndex);
        cursor.close();
        return Uri.fromFile(new File(filePath));
    }

    /**
     * Request codes routed in onActivityResult; page file choosers use FCR (98) instead.
     */
    private final static int REQUEST_PHOTO = 1;
    private final static int REQUEST_CAMERA = 2;
    private final static int REQUEST_PICKED = 3;
    private final static int REQUEST_FACE_DETECTION = 4;
    /**
     * MediaStore row created by takePhoto; used when the camera result carries no data URI.
     */
    private Uri photoUri;
    private Uri uploadUri;

    private File createImageFile() throws IOException {
        // Names look like "img_<yyyyMMdd_HHmmss>_" plus digits added by createTempFile and ".jpg",
        // inside the public Pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.error("onActivityResult = " + requestCode);

        webViewPause = true;

        // Reloads url, which openLogin or shareMessage may have replaced, with fresh user info and
        // registers a new "myFun" bridge whose only override is openLogin.
        if (resultCode == 20 && requestCode == 30) {
            initHtmlInfo();//初始化用户信息
            webView.loadUrl(url);
            //设置Web视图
            webView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String s1, String s2,
                                            String s3, long l) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            webView.addJavascriptInterface(new JsBridge(this, info, new JsCallback(this, String.valueOf(info.getRid()), 1) {
                @Override
                public void openLogin(String word) {
                    AdvertiseActivity.this.url = word;
                }
            }), "myFun");
        } else {

            if (requestCode == REQUEST_CAMERA) {
                // Prefers the URI returned in the intent and falls back to photoUri, the
                // MediaStore row takePhoto gave the camera.
                if (resultCode == RESULT_OK) {
                    Uri uri = null;
                    if (intent != null && intent.getData() != null) {
                        uri = intent.getData();
                    }
                    if (uri == null && photoUri != null) {
                        uri = photoUri;
                    }
                    doCropPhoto(uri);
                }
                // Camera results return here, so handlerChoseMedia and the share SDK are not
                // called for REQUEST_CAMERA.
                return;
            } else if (requestCode == REQUEST_PHOTO) {
                if (resultCode == RESULT_OK && intent != null) {
                    doCropPhoto(intent.getData());
                }
            } else if (requestCode == REQUEST_PICKED) {
                // On Android Q and later the crop writes into mediaHeadImageUri, which is copied
                // into the uploadUri file before upload; earlier versions crop straight into
                // uploadUri. Either way a missing file gives a storage error toast instead of an
                // upload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (resultCode == RESULT_OK && mediaHeadImageUri != null && !TextUtils.isEmpty(mediaHeadImageUri.getPath())) {
                        try {
                            mPrivateHeadImageUri = ImageCropHelper.getInstance().copyUriToFile(this, mediaHeadImageUri, uploadUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                            mPrivateHeadImageUri = null;
                        }
                        File updateFile = mPrivateHeadImageUri != null ? new File(mPrivateHeadImageUri.getPath()) : null;
                        if (updateFile != null && updateFile.exists()) {
                            mViewModel.uploadPhoto(mViewModel.getImageUrl(), updateFile.getPath());
                            showProgressDialog("正在上传中...请稍候");
                        } else {
                            ToastUtils.showShort("图片存储异常");
                        }
                    }
                } else {
                    if (resultCode == RESULT_OK) {
                        if (uploadUri != null && !TextUtils.isEmpty(uploadUri.getPath())) {
                            File updateFile = new File(uploadUri.getPath());
                            if (updateFile.exists()) {
                                mViewModel.uploadPhoto(mViewModel.getImageUrl(), updateFile.getPath());
                                showProgressDialog("正在上传中...请稍候");
                            } else {
                                ToastUtils.showShort("图片存储异常");
                            }

                        }
                    }
                }
            }
        }
        // Called for every request code other than REQUEST_CAMERA; it checks FCR and the pending
        // callbacks itself.
        handlerChoseMedia(requestCode, resultCode, intent);
        // Forwards the result so the share SDK can finish any share flow it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    private final static int FCR = 98;
    /**
     * Pending page file-chooser state: the camera output path and the callback forms for old and
     * new WebViews.
     */
    private String mCameraPhotoPath;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;

    /**
     * On Lollipop and later, any result arriving while an array callback is pending answers it:
     * with the camera path when FCR returns OK without data, with the data URI when FCR returns OK
     * with one, otherwise with null. The callback is then cleared so it is answered once. Older
     * versions answer only FCR, turning a content URI into a file URI.
     */
    public void handlerChoseMedia(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mUploadMessageArray == null)
                return;
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == RESULT_OK) {
                if (requestCode == FCR) {
                    if (mUploadMessageArray == null)
                        return;
                    if (data == null) {
                        // If there is not data, then we may have taken a photo
                        if (mCameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        }
                    } else {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
            }
            mUploadMessageArray.onReceiveValue(results);
            mUploadMessageArray = null;
        } else {
            if (requestCode != FCR || mUploadMessage == null)
                return;
            Uri result = null;

            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }

            if (result != null) {
                result = getFilePathFromContentUri(result, getContentResolver());
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    /**
     * 上传照片
     */
    public void showUploadImgDialog() {
        // Rows are camera, gallery and cancel. Camera sets ask_permission_form to 2 and runs the
        // permission task, whose grant calls takePhoto; gallery opens the picker; cancel only
        // dismisses. When storage is not mounted the toast shows and the dialog stays open.
        String[] arrays = new String[]{getString(R.string.update_icon_camera), getString(R.string.update_icon_gallery), getString(R.string.cancel)};
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        View view = getLayoutInflater().inflate(R.layout.shop_poplayout, null);
        window.setContentView(view);
        TextView vipName = view.findViewById(R.id.vipName);
        vipName.setText("上传照片");
        ListView shopPopListview = view.findViewById(R.id.shop_pop_listview);
        AdvertiseAdapter adapter = new AdvertiseAdapter(this, arrays);
        shopPopListview.setAdapter(adapter);
        shopPopListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(AdvertiseActivity.this, "未检测到sd卡", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        ask_permission_form = 2;
                        appPermissionTask();
                    }
                } else if (position == 1) {
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(AdvertiseActivity.this, "未检测到sd卡", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        invokePhoto();
                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 调起系统的图库
     */
    protected void invokePhoto() {
        // Picks from the external images store under REQUEST_PHOTO; if no picker app exists the
        // request is dropped with no message.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, REQUEST_PHOTO);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 打开系统的照相机
     */
    protected void takePhoto() {
        // Creates a MediaStore row titled with a timestamp and asks the camera to write into it,
        // keeping its URI in photoUri for the REQUEST_CAMERA fallback.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String timeStamp1 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, timeStamp1);
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // this stores the URI of the photo in photoUri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 调用系统的裁剪
     *
     * @param uri
     */
    protected void doCropPhoto(Uri uri) {
        // Each crop gets a new cache target and a new media URI, so results of an earlier crop are
        // not overwritten. A null crop intent from ImageCropHelper shows a toast instead of
        // starting a crop.
        File cacheDir = WebHelper.getCacheDirectory();
        uploadUri = Uri.parse("file://" + new File(cacheDir, System.currentTimeMillis() + ".jpg").toString());
        mediaHeadImageUri = ImageCropHelper.getInstance().createImageUri(this);
        Intent intent = ImageCropHelper.getInstance().buildCropIntent(uri, this, uploadUri, mediaHeadImageUri);
        try {
            if (intent != null) {
                startActivityForResult(intent, REQUEST_PICKED);
            } else {
                ToastUtils.showShort("图片异常，请重新选择!");
            }
        } catch (ActivityNotFoundException e) {
        }
    }

    private Intent getCropImageIntent(Uri uri) {
        // Builds a crop intent that writes a JPEG into uploadUri instead of returning bitmap data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uploadUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    private Dialog loadingDialog;

    public void showProgressDialog(String content) {
        // The dialog is created once with the first content text; later calls reuse it as it is.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogHelper.createLoadingDialog(this, content, true);
        }
        loadingDialog.show();
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Which action to take once permission is granted: 2 takes a photo, 4 opens face detection,
     * and -1 is the initial value.
     */
    private int ask_permission_form = -1;

    /**
     * Runs only the action recorded in ask_permission_form; other values do nothing.
     */
    @Override
    public void onPerGranted() {
        if (ask_permission_form == 2) {//拍照
            takePhoto();
        } else if (ask_permission_form == 4) {//人脸识别
            jump2FaceDetection();
        }

    }

    public void jump2FaceDetection() {
        Intent intent = new Intent(this, LiveDetectionActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean isMustPer() {
        return true;
    }

    public static final String[] CAMERA_PER_LIST = new String[]{Manifest.permission.CAMERA};

    @Override
    public String[] getPerList() {
        return CAMERA_PER_LIST;
    }

    @Override
    public boolean isAutoCheckPer() {
        return false;
    }

    /**
     * Set to the launch title in initBundleData and used as the third fallback in setNavTitle.
     */
    public String advertiseMentTitle;


    /**
     * Launchers that put the URL and title extras read by initBundleData; the four-argument form
     * also sets dialog_tip for the withdraw tips dialog.
     */
    public static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, AdvertiseActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("ad_title", title);
        context.startActivity(intent);
    }

    public static void open(Context context, String url, String title, String tips) {
        Intent intent = new Intent(context, AdvertiseActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("ad_title", title);
        intent.putExtra("dialog_tip", tips);
        context.startActivity(intent);
    }


    private void shareAdvertise(String str) {
    }

    public class MyWebViewClent extends WebViewClient {
        /**
         * Each main-frame or resource error reported through this callback is logged and shown as
         * a short toast.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.error("onReceivedError = " + errorCode + " description = " + description + " failingUrl = " + failingUrl);
            Toast.makeText(getApplicationContext(), "Failed loading app!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the load, so a page with a certificate error is not shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.error("shouldOverrideUrlLoading = " + url);
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // 第三方网页中的应用协议交给外部应用打开
            if (isThirdWeb && (url.startsWith("weixin://") || url.startsWith("mailto://")
                    || url.startsWith("tel://") || url.startsWith("dianping://") || url.startsWith("openapp.jdmobile://")
                    || url.startsWith("alipays://"))) {
                openBrowser(url);
            } else if (url.startsWith("alipays://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShort("暂未安装相关应用");
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            LogUtil.error("shouldInterceptRequest = " + url);
            // Non-http requests: blob, data and about pass through; the listed app schemes start
            // an external activity; everything ends with null so the WebView loads the request
            // normally.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                try {
                    if (url.startsWith("blob:") || url.startsWith("data") || url.startsWith("about:")) {
                        return null;
                    }
                    if (!(url.startsWith("weixin://") || url.startsWith("mailto://")
                            || url.startsWith("tel://") || url.startsWith("dianping://") || url.startsWith("openapp.jdmobile://")
                            || url.startsWith("alipays://"))) {
                        return null;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShort("暂未安装相关应用");
                }
                return null;
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

}
