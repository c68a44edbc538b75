/*
 * Shows a web page in a WebView whose JavaScript can call back into the activity through a bridge
 * registered as "myFun", and connects that page to photo upload and face detection. An upload
 * request opens a camera-or-gallery dialog, then a crop step, then an upload through the view
 * model; the returned src is passed back by calling the page's upLoadImgResult function. A
 * face-detection request waits for camera permission and starts the live-detection activity. Its
 * result, posted on LiveBus, is uploaded under the link-URL key and handed to the page's
 * openFaceDetection function. HTML file inputs go through FileChooserChromeClient and are answered
 * in handlerChoseMedia. The fields ask_permission_form, photoUri, uploadUri, mediaHeadImageUri and
 * the two chooser callbacks carry state from each launched request to its activity result.
 */
package com.normemex.voice.user.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.webank.offline.livedetection.constant.LiveDetectionKeys;
import com.webank.offline.livedetection.ui.activity.LiveDetectionActivity;
import com.webank.offline.livedetection.ui.model.FaceDetectionResult;
import com.webank.offline.livedetection.ui.model.LiveHomeViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractAccessPerActivity;
import com.normemex.voice.common.data.model.HtmlUserInfoEntiry;
import com.normemex.voice.common.data.model.UploadFileEntity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.widget.webbridge.JsBridge;
import com.normemex.voice.common.widget.webbridge.JsCallback;
import com.normemex.voice.common.widget.webbridge.WebHelper;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.event.ImageCropHelper;
import com.normemex.voice.user.event.LoadingDialogHelper;
import com.normemex.voice.user.ui.advertise.AdvertiseAdapter;
import com.normemex.voice.user.ui.advertise.AdvertiseViewModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The overrides near the end give the base class its permission list and flags. onPerGranted then
 * resumes whichever action set ask_permission_form before calling appPermissionTask.
 */
public class FaceDetectionWebActivity extends AbstractAccessPerActivity<AdvertiseViewModel> {

    private WebView webView;

    TextView titleTextView;
    /**
     * Request code for the crop step started by doCropPhoto; its result triggers the upload.
     */
    private static final int REQUEST_PICKED = 3;
    /**
     * Never used as an activity request code, only as a marker in ask_permission_form so that
     * onPerGranted starts face detection.
     */
    private static final int REQUEST_FACE_DETECTION = 4;
    /**
     * Crop output URI created in doCropPhoto; on Android Q and later the crop result is read from
     * here and copied into uploadUri.
     */
    private Uri mediaHeadImageUri;
    /**
     * Local file copy of the crop output on Android Q and later, produced by
     * ImageCropHelper.copyUriToFile; null when the copy throws.
     */
    private Uri mPrivateHeadImageUri;
    private ProgressBar mProgressBar;

    /**
     * Single-Uri callback from the openFileChooser overloads; it is answered and cleared in
     * handlerChoseMedia below API 21.
     */
    private ValueCallback<Uri> fileChooserCallback;
    public String advertiseMentTitle;
    /**
     * Multi-Uri callback from onShowFileChooser; it stays pending until handlerChoseMedia answers
     * it on API 21 and later.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Set false when a file chooser opens and back to true on every activity result.
     */
    private boolean webViewPause = true;

    /**
     * Camera target for the HTML file chooser, stored with a "file:" prefix so that Uri.parse
     * yields a file URI when the camera returns no intent.
     */
    private String currentPhotoPath;

    /**
     * Request code shared by every file-chooser launch; handlerChoseMedia only builds a result for
     * this code.
     */
    private final static int FCR = 98;
    /**
     * Must be built by initHtmlInfo before initWebView runs, because the bridge setup calls
     * info.getRid().
     */
    private HtmlUserInfoEntiry info = null;
    private boolean noShareBtn = false;
    /**
     * Taken from the "url" extra, and replaced by the page's openLogin and openUrl calls. A
     * replacement is only loaded when the request-30/result-20 branch of onActivityResult reloads
     * it.
     */
    private String url;
    private String titleStr;
    private TextView tvTitle;
    private TextView rightTip;
    private Dialog loadingDialog;

    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_CAMERA = 2;

    /**
     * Destination of the crop, a .jpg in the WebHelper cache directory named by the current
     * millisecond; doCropPhoto assigns a fresh one for each crop.
     */
    private Uri uploadUri;
    /**
     * MediaStore row created by takePhoto; used as the camera result when the camera app returns
     * no data URI.
     */
    private Uri photoUri;
    /**
     * Only set when the launching intent has needFaceDetection=true; openFaceDetection refuses to
     * start while it is null.
     */
    private LiveHomeViewModel model;
    private JsBridge webViewInterface;


    @Override
    public int getLayoutId() {
        return R.layout.ns_advertise_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Order matters: initHtmlInfo must run before initWebView, and webView must be found
        // before initWebView configures it.
        LogUtil.error("initViews");
        super.initViews(savedInstanceState);
        initTitleBar();
        initHtmlInfo();
        webView = findViewById(R.id.advertise_detail_content);
        webView.getSettings().setSavePassword(false);
        mProgressBar = findViewById(R.id.web_progressbar);
        initTitleBar();
        initWebView();
        File tempPath = WebHelper.getCacheDirectory();

        uploadUri = Uri.parse("file://" + new File(tempPath, System.currentTimeMillis() + ".jpg").toString());

        // Face detection is prepared only on request. Without the extra, model stays null and
        // openFaceDetection just shows a toast.
        if (getIntent().hasExtra("needFaceDetection") && getIntent().getBooleanExtra("needFaceDetection", false)) {
            model = ViewModelProviders.of(this).get(LiveHomeViewModel.class);
            // Runs only above Android M, that is API 24 and later. An authorization failure or an
            // SDK init failure shows a long toast, but model remains assigned either way.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                boolean isInit = model.checkAuthorization();
                if (!isInit) {
                    Toast.makeText(this, "\u6388\u6743\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u6587\u4ef6", Toast.LENGTH_LONG).show();
                } else {
                    if (!model.initFaceSdk()){
                        Toast.makeText(this, "\u4eba\u8138SDK\u521d\u59cb\u5316\u5931\u8d25", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }


    @Override
    protected void initBundleData() {
        super.initBundleData();
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            titleStr = intent.getStringExtra("ad_title");
            advertiseMentTitle = titleStr;

            // Forced false, so MyWebViewClent never takes its openBrowser branch.
            isThirdWeb = false;
            noShareBtn = false;
        }

    }


    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings settings = webView.getSettings();
        // File access and DOM storage let local file URIs and page storage work inside this
        // WebView.
        settings.setAllowFileAccess(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设定默认字符编码,必须，否则乱码
        settings.setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        //缩放至屏幕的大小
        webView.getSettings().setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // Hardware layers from API 19; mixed-content compatibility mode from API 21, so secure
        // pages may load some insecure content.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new MyWebViewClent());

        webView.setWebChromeClient(new FileChooserChromeClient());
        // Back key presses step through the page history first. Returning false otherwise lets the
        // key reach the activity, where onBackPressed finishes it.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (i == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        // Downloads are not saved here; the URL is handed to any app that can view it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // The JsCallback methods are what the page invokes through "myFun". Several of them are
        // left empty, so those page calls do nothing in this screen.
        webViewInterface = new JsBridge(this, info, new JsCallback(this, String.valueOf(info.getRid()), 1) {


            @Override
            public void jump2Mv() {

            }

            @Override
            public void jump2Main() {
            }

            @Override
            public void uploadImage(String url) {
                // The url argument is ignored; the page always gets the camera-or-gallery dialog.
                showUploadImgDialog();
            }

            @Override
            public void setNavTitle(String title) {
                // Bridge calls arrive on a WebView background thread, so the TextView is updated
                // on the UI thread. The title falls back in order: the page's title, then
                // ad_title, then advertiseMentTitle, then the default string resource.
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(title)) {
                        tvTitle.setText(title);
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
            public void bindMobile() {

            }

            @Override
            public void share(String url) {
            }

            @Override
            public void goPay() {
                // Both goPay overloads open recharge with 0L; gamePayType is not used.
                ComponentRouter.startRecharge(0L);
            }

            @Override
            public void goPay(int gamePayType) {
                ComponentRouter.startRecharge(0L);
            }

            @Override
            public void openLogin(String url) {
                // Only stores the URL; nothing is loaded until onActivityResult reloads url.
                FaceDetectionWebActivity.this.url = url;
            }

            @Override
            public void openUrl(String url) {
                FaceDetectionWebActivity.this.url = url;
            }

            @Override
            public void refreshMoney(int userId) {
                LiveBus.getInstance().post3(EventKeys.REFRESH_BALANCE, userId);
            }

            @Override
            public void playAdVideo() {
                // Only shows the loading dialog. It stays up until a dismissProgressDialog call,
                // which in this class comes from the upload observers.
                showProgressDialog("\u52a0\u8f7d\u4e2d...\u8bf7\u7a0d\u5019");
            }

            @Override
            public void finishWeb() {
                finish();
            }

            @Override
            public void showAlert(String message) {

                // Empty messages are ignored. A message containing a fixed phrase opens recharge,
                // and any other message is dropped without being shown.
                if(TextUtils.isEmpty(message))return;

                if(message.contains("\u4f59\u989d\u4e0d\u8db3")){
                    ComponentRouter.startRecharge(0L);
                }
            }

            @Override
            public void openFaceDetection() {

                // Both conditions are required: model exists only when needFaceDetection was
                // passed, and the SDK is only initialised above M. The marker tells onPerGranted
                // to start detection once camera permission is granted.
                if (model != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    ask_permission_form = REQUEST_FACE_DETECTION;
                    appPermissionTask();
                } else {
                    ToastUtils.showShort("\u624b\u673a\u7cfb\u7edf\u7248\u672c\u8fc7\u4f4e\uff0c\u8bf7\u6362\u4e2a\u8bbe\u5907\u4eba\u8138\u8bc6\u522b\uff01");
                }
            }

            @Override
            public void showGiftWall(String giftId) {
                ComponentRouter.openGiftWall(giftId);
            }
        });
        // The page reaches the bridge as window.myFun; onActivityResult registers a replacement
        // under the same name.
        webView.addJavascriptInterface(webViewInterface, "myFun");

        webView.loadUrl(url);

    }


    @Override
    protected void dataObserver() {
        // All three subscriptions are bound to this activity's lifecycle. The upload keys come
        // from the view model, so results are matched to the request that uploadPhoto was given.
        super.dataObserver();
        // Results of gallery and camera uploads started in onActivityResult. On success, the src
        // is passed into the page as a single-quoted JS string literal.
        LiveBus.getInstance().getLiveData(mViewModel.getImageUrl(), UploadFileEntity.class).observe(this, new Observer<UploadFileEntity>() {
            @Override
            public void onChanged(UploadFileEntity uploadFileEntity) {
                handleEntity(uploadFileEntity);
            }

            public void handleEntity(UploadFileEntity uploadFileEntity) {
                if (uploadFileEntity != null) {
                    ToastUtils.showShort("\u7167\u7247\u4e0a\u4f20\u6210\u529f!");

                    webView.loadUrl("javascript:upLoadImgResult('"+uploadFileEntity.getSrc()+"')");

                }

                // Runs for null entities too, so the upload's loading dialog closes whether or not
                // the upload produced a result.
                dismissProgressDialog();
            }
        });

        // Result of the live-detection activity started by jump2FaceDetection. The captured file
        // is uploaded under the link-URL key, and the third observer receives the outcome.
        LiveBus.getInstance().getLiveData(LiveDetectionKeys.DETECTION_RESULT, FaceDetectionResult.class).observe(this, new Observer<FaceDetectionResult>() {
            @Override
            public void onChanged(FaceDetectionResult faceDetectionResult) {
                handleResult(faceDetectionResult);
            }

            public void handleResult(FaceDetectionResult faceDetectionResult) {
                showProgressDialog("\u6b63\u5728\u5904\u7406\u4eba\u8138\u68c0\u6d4b\u7ed3\u679c\u3002\u3002");
                //上传结果
                mViewModel.uploadPhoto(mViewModel.getLinkUrl(), faceDetectionResult.getFilePath());

            }
        });

        // Receives the face-photo upload and passes its src to the page's openFaceDetection
        // function; the dialog from handleResult is closed either way.
        LiveBus.getInstance().getLiveData(mViewModel.getLinkUrl(), UploadFileEntity.class).observe(this, new Observer<UploadFileEntity>() {
            @Override
            public void onChanged(UploadFileEntity uploadFileEntity) {
                handleEntity(uploadFileEntity);
            }

            public void handleEntity(UploadFileEntity uploadFileEntity) {
                if (uploadFileEntity != null) {
                    if (uploadFileEntity != null) {
                        webView.loadUrl("javascript:openFaceDetection('" + uploadFileEntity.getSrc() + "')");
                    }

                }
                dismissProgressDialog();
            }
        });

    }

    /**
     * Runs twice in initViews; both runs find the same views, hide the right-hand text and set the
     * title from titleStr. The left button reads webView only when clicked, then goes back in
     * history or finishes.
     */
    private void initTitleBar() {

        tvTitle = (TextView) findViewById(R.id.tv_fqbar_title);
        rightTip = (TextView) findViewById(R.id.iv_fqbar_right_text);


        rightTip.setVisibility(View.GONE);

        tvTitle.setText(titleStr);
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }


    private void initHtmlInfo() {
        // Called again after the request-30/result-20 activity result so the re-registered bridge
        // gets a freshly built info.
        info = WebHelper.createUserInfo("");
    }


    @Override
    public void onBackPressed() {
        // If webView is still null, the press does nothing: the activity neither goes back nor
        // finishes.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Starts a browsable VIEW intent only when some activity resolves it, then closes this screen;
     * if none resolves, nothing happens.
     */
    private void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        intent.addCategory("android.intent.category.BROWSABLE");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            finish();
        }
    }

    private boolean isThirdWeb = false;

    /**
     * Drives the progress bar and title, and turns HTML file inputs into chooser intents that
     * return with request code FCR.
     */
    class FileChooserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mProgressBar.setProgress(newProgress);
            // The bar stays visible for every value below 100 and hides at 100.
            if (newProgress != 100) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title is used only when no ad_title was passed in.
            if (!TextUtils.isEmpty(titleStr)) {

            } else {
                tvTitle.setText(title);
            }
        }

        /**
         * The three openFileChooser overloads match the callback older WebViews call before
         * onShowFileChooser existed. They share fileChooserCallback and FCR; only the two-argument
         * form accepts any MIME type.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            webViewPause = false;
            fileChooserCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            FaceDetectionWebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FCR);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            webViewPause = false;
            fileChooserCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            FaceDetectionWebActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FCR);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            webViewPause = false;
            fileChooserCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            FaceDetectionWebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FCR);

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            webViewPause = false;
            // A still-pending callback is answered with null first, so the earlier input is
            // released before the new one replaces it.
            if (FaceDetectionWebActivity.this.filePathCallback != null) {
                FaceDetectionWebActivity.this.filePathCallback.onReceiveValue(null);
            }
            FaceDetectionWebActivity.this.filePathCallback = filePathCallback;

            // A camera option is offered alongside the gallery. Its capture goes to a new file in
            // public Pictures, and if creating that file throws, the camera option is dropped.
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // create the file where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", currentPhotoPath);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }
                // continue only if the file was successfully created
                if (photoFile != null) {
                    currentPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                } else {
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

            // The gallery intent is the chooser's main target and the camera intent is an extra
            // initial choice. Both return under FCR.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            FaceDetectionWebActivity.this.startActivityForResult(chooserIntent, FCR);
            // Returning true takes ownership of the callback, which handlerChoseMedia must answer
            // exactly once.
            return true;
        }
    }

    /**
     * Resolves a content URI to a file URI by reading the DATA column of its first row. It expects
     * the resolver to return a cursor with at least one row, and it is used only on the pre-21
     * chooser path.
     */
    public static Uri getFilePathFromContentUri(Uri selectedUri, ContentResolver contentResolver) {
        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

        Cursor cursor = contentResolver.query(selectedUri, filePathColumn, null, null, null);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        filePath = cursor.getString(columnIndex);
        cursor.close();
        return Uri.fromFile(new File(filePath));
    }

    /**
     * Produces a name like img_<yyyyMMdd_HHmmss>_<random digits>.jpg, since createTempFile adds a
     * unique part before the suffix. It throws IOException when the Pictures directory cannot be
     * written.
     */
    private File createImageFile() throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.error("onActivityResult = " + requestCode);
        webViewPause = true;
        // This branch rebuilds info, reloads url (possibly replaced by openLogin or openUrl), and
        // replaces "myFun" with a bridge whose callback overrides only openLogin.
        if (resultCode == 20 && requestCode == 30) {
            initHtmlInfo();
            webView.loadUrl(url);
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            webView.addJavascriptInterface(new JsBridge(this, info, new JsCallback(this, String.valueOf(info.getRid()), 1) {
                @Override
                public void openLogin(String url) {
                    FaceDetectionWebActivity.this.url = url;
                }

            }), "myFun");
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                //兼容某些机型没有返回intent数据的问题
                Uri tempUri = null;
                if (intent != null && intent.getData() != null) {
                    tempUri = intent.getData();
                }

                if (tempUri == null && photoUri != null) {
                    tempUri = photoUri;
                }

                doCropPhoto(tempUri);
            }
            return;
        } else if (requestCode == REQUEST_PHOTO) {
            // Gallery picks go straight to cropping; a cancelled pick or a null intent does
            // nothing.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                doCropPhoto(intent.getData());
            }
        } else if (requestCode == REQUEST_PICKED) {
            // On Q and later the crop wrote to mediaHeadImageUri. That output is copied to the
            // uploadUri path, then uploaded under the image key, and the first observer closes the
            // dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (resultCode == Activity.RESULT_OK && mediaHeadImageUri != null && !TextUtils.isEmpty(mediaHeadImageUri.getPath())) {
                    try {
                        mPrivateHeadImageUri = ImageCropHelper.getInstance().copyUriToFile(this, mediaHeadImageUri, uploadUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        mPrivateHeadImageUri = null;
                    }
                    File file = mPrivateHeadImageUri != null ? new File(mPrivateHeadImageUri.getPath()) : null;
                    if (file != null && file.exists()) {
                        mViewModel.uploadPhoto(mViewModel.getImageUrl(), file.getPath());
                        showProgressDialog("\u6b63\u5728\u4e0a\u4f20\u4e2d...\u8bf7\u7a0d\u5019");
                    } else {
                        ToastUtils.showShort("\u56fe\u7247\u5b58\u50a8\u5f02\u5e38");
                    }
                }
            } else {
                // Before Q the crop wrote directly to the uploadUri file, which is uploaded if it
                // exists.
                if (resultCode == RESULT_OK) {
                    if (uploadUri != null && !TextUtils.isEmpty(uploadUri.getPath())) {
                        File file = new File(uploadUri.getPath());
                        if (file.exists()) {
                            mViewModel.uploadPhoto(mViewModel.getImageUrl(), file.getPath());
                            showProgressDialog("\u6b63\u5728\u4e0a\u4f20\u4e2d...\u8bf7\u7a0d\u5019");
                        } else {
                            ToastUtils.showShort("\u56fe\u7247\u5b58\u50a8\u5f02\u5e38");
                        }
                    }
                }
            }
        }

        // Every result except REQUEST_CAMERA reaches here. On API 21 and later, a pending
        // filePathCallback is answered with null when the code is not FCR, so an unrelated result
        // cancels an open HTML chooser.
        handlerChoseMedia(requestCode, resultCode, intent);

        // Forwards each result that reaches this point to the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Answers whichever chooser callback is pending. On API 21 and later it answers with an array,
     * or null for a cancel; older versions get a single file URI.
     */
    public void handlerChoseMedia(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (filePathCallback == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && requestCode == FCR) {
                if (filePathCallback == null)
                    return;
                // A camera capture usually returns no intent, so the file prefilled in
                // onShowFileChooser is reported. For example, "file:/…/img_x.jpg" parses into a
                // file-scheme URI. Gallery picks report the intent's data string instead.
                if (intent == null) {
                    if (currentPhotoPath != null) {
                        results = new Uri[]{Uri.parse(currentPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            filePathCallback.onReceiveValue(results);
            // Cleared after answering so that the next onShowFileChooser does not answer it a
            // second time.
            filePathCallback = null;
        } else {
            if (requestCode != FCR)
                return;
            if (fileChooserCallback == null)
                return;
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            //对result进行处理
            if (result != null) {
                // Older WebViews receive a file URI converted from the content URI rather than the
                // content URI itself.
                result = getFilePathFromContentUri(result, getContentResolver());
            }

            fileChooserCallback.onReceiveValue(result);
            fileChooserCallback = null;
        }
    }

    /**
     * Offers camera, gallery and cancel, in list positions 0, 1 and 2. The camera path first asks
     * for camera permission; when external storage is not mounted, a toast is shown and the dialog
     * stays open because the listener returns before dismissing.
     */
    public void showUploadImgDialog() {
        String[] VipRight = {
                getString(R.string.update_icon_camera),
                getString(R.string.update_icon_gallery),
                getString(R.string.cancel)
        };
        final AlertDialog popupDialog =
                new AlertDialog.Builder(this, R.style.CustomBgTransparentDialog).create();
        popupDialog.show();
        Window window = popupDialog.getWindow();
        @SuppressLint("InflateParams") View vipView = getLayoutInflater().inflate(R.layout.shop_poplayout, null);
        window.setContentView(vipView);

        TextView vipName = (TextView) vipView.findViewById(R.id.vipName);
        vipName.setText("\u4e0a\u4f20\u7167\u7247");
        ListView listView = (ListView) vipView.findViewById(R.id.shop_pop_listview);
        AdvertiseAdapter advertiseAdapter = new AdvertiseAdapter(this, VipRight);
        listView.setAdapter(advertiseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(FaceDetectionWebActivity.this, "\u672a\u68c0\u6d4b\u5230sd\u5361", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ask_permission_form = REQUEST_CAMERA;
                    appPermissionTask();
                } else if (position == 1) {
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(FaceDetectionWebActivity.this, "\u672a\u68c0\u6d4b\u5230sd\u5361", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    invokePhoto();
                }
                popupDialog.dismiss();
            }
        });
    }

    protected void invokePhoto() {
        // If no app handles the pick, ActivityNotFoundException is swallowed and nothing happens.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        try {
            startActivityForResult(intent, REQUEST_PHOTO);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * -1 means no pending request; onPerGranted only acts on REQUEST_CAMERA and
     * REQUEST_FACE_DETECTION.
     */
    private int ask_permission_form = -1;

    /**
     * Inserts an empty MediaStore image titled with a timestamp and asks the camera to write into
     * it. The row is kept in photoUri as the fallback result.
     */
    protected void takePhoto() {
        // Create an implicit intent, for image capture.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        @SuppressLint("SimpleDateFormat")
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, timeStamp);
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // Control where the final image is stored
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Each crop gets a fresh uploadUri file, plus a MediaStore output URI for Q and later. A null
     * crop intent from the helper ends with a toast, and a missing crop app is ignored.
     */
    protected void doCropPhoto(Uri userPhoto) {
        File tempPath = WebHelper.getCacheDirectory();
        uploadUri = Uri.parse("file://" + new File(tempPath, System.currentTimeMillis() + ".jpg").toString());
        mediaHeadImageUri = ImageCropHelper.getInstance().createImageUri(this);
        @SuppressLint("IntentReset")
        Intent cropImageIntent = ImageCropHelper.getInstance().buildCropIntent(userPhoto, this, uploadUri, mediaHeadImageUri);
        try {
            if (cropImageIntent == null) {
                ToastUtils.showShort("\u56fe\u7247\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9!");
                return;
            }
            startActivityForResult(cropImageIntent, REQUEST_PICKED);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Builds the system crop intent: JPEG output written to uploadUri, no data returned in the
     * result, scaling on and face detection off.
     */
    private Intent getCropImageIntent(Uri photoUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uploadUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    /**
     * The dialog is created once, with the first message; later calls reuse it, so a different
     * message passed later is not applied here.
     */
    public void showProgressDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogHelper.createLoadingDialog(this, message, true);
        }
        loadingDialog.show();
    }

    /**
     * Dismisses only a dialog that is showing, so repeated calls, or calls before any dialog
     * exists, do nothing.
     */
    public void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Routes links: app-payment schemes to external apps, other-host web links to the browser, and
     * everything else into this WebView.
     */
    public class MyWebViewClent extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtil.error("shouldOverrideUrlLoading = " + url);
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // With isThirdWeb false, as initBundleData sets it, this branch is skipped and all
            // links go through the else branch.
            if (isThirdWeb && (url.startsWith("weixin://") || url.startsWith("mailto://") || url.startsWith("tel://") || url.startsWith("dianping://") || url.startsWith("openapp.jdmobile://") || url.startsWith("alipays://"))) {
                openBrowser(url);
            } else {
                // A missing app for the scheme shows a toast instead of crashing.
                if (url.startsWith("alipays://")) {//调用支付宝
                    Intent main = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(main);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showShort("\u6682\u672a\u5b89\u88c5\u76f8\u5173\u5e94\u7528");
                    }
                } else if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra("url")).getHost())) {
                    // Other sites would get this page's JS bridge and file access, so they open in the browser.
                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    browser.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        startActivity(browser);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showShort("\u6682\u672a\u5b89\u88c5\u76f8\u5173\u5e94\u7528");
                    }
                } else {
                    // Reached for same-host http(s) links and for any other scheme not matched
                    // above. For example, with launch host H, a link to H/page loads here, while a
                    // link to another host went to the browser.
                    webView.loadUrl(url);
                }
            }
            // Always true, so the WebView never navigates on its own; each branch above decides
            // what happens.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            LogUtil.error("shouldInterceptRequest = " + url);
            if (url.startsWith("http") || url.startsWith("https")) {
                return super.shouldInterceptRequest(view, url);
            } else {
                try {
                    // blob:, data and about: resources are left to the WebView untouched.
                    if (url.startsWith("blob:") || url.startsWith("data") || url.startsWith("about:")) {
                        return null;
                    }
                    if (!(url.startsWith("weixin://") || url.startsWith("mailto://") || url.startsWith("tel://") || url.startsWith("dianping://") || url.startsWith("openapp.jdmobile://") || url.startsWith("alipays://"))) {
                        return null;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShort("\u6682\u672a\u5b89\u88c5\u76f8\u5173\u5e94\u7528");
                }
                return null;
            }
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any main-frame load error produces the same fixed English toast; the error details
            // only go to the log.
            LogUtil.error("onReceivedError = " + errorCode + " description = " + description + " failingUrl = " + failingUrl);
            Toast.makeText(getApplicationContext(), "Failed loading app!", Toast.LENGTH_SHORT).show();
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is stopped for any certificate error; the page is not shown.
            handler.cancel();// Android默认的处理方式
        }
    }

    @Override
    public void onPerGranted() {

        if (ask_permission_form == REQUEST_CAMERA) {
            takePhoto();
        } else if (ask_permission_form == REQUEST_FACE_DETECTION) {
            jump2FaceDetection();
        }
    }

    public void jump2FaceDetection() {
        // Started without a result code; the detection outcome returns through the LiveBus
        // DETECTION_RESULT observer in dataObserver.
        Intent intent = new Intent(this, LiveDetectionActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean isAutoCheckPer() {
        return false;
    }

    @Override
    public boolean isMustPer() {
        return true;
    }

    @Override
    public String[] getPerList() {
        // Only CAMERA is requested, so camera capture and face detection both wait on that single
        // grant.
        return CAMERA_PER_LIST;
    }

    public static final String[] CAMERA_PER_LIST = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Passes only url and ad_title, so screens opened this way never get needFaceDetection and
     * keep face detection off.
     */
    public static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, FaceDetectionWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("ad_title", title);
        context.startActivity(intent);

    }

    /**
     * Same as the two-argument open, with an extra "dialog_tip" string added to the intent.
     */
    public static void open(Context context, String url, String title, String dialogTip) {
        Intent intent = new Intent(context, FaceDetectionWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("ad_title", title);
        intent.putExtra("dialog_tip", dialogTip);
        context.startActivity(intent);

    }
}
