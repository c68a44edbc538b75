/*
 * Shows the about screen: the app version name, a fixed title, links that open web pages in
 * WebViewActivity, and a license screen. Six logo taps, each within 1200 ms of the one before,
 * reveal two hidden buttons that upload log files. The voice-log button scans the app's external
 * data folder for files whose path contains "agora" and uploads them. The IM-log button zips the
 * IM SDK log folder on a ThreadManager worker, then messages the handler, which uploads the zip
 * and then deletes it. A loading dialog is shown when an upload starts and dismissed on success,
 * on failure or when nothing is found.
 */
package com.normemex.voice.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.blankj.utilcode.util.AppUtils;
import com.normemex.voice.arch.mvvm.base.BaseActivity;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.dialog.LoadingDialog;
import com.normemex.voice.common.utils.FileUtils2;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.ThreadManager;
import com.normemex.voice.common.utils.upload.QiniuUploader;
import com.normemex.voice.user.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvVersionCode;
    private TextView mTvUserAgreement;
    private TextView mTvAnchorManagement;
    private TextView mTvUserManagement;
    private TextView mTvTitle;
    private View mVleft;
    /**
     * Counts logo taps that each came within 1200 ms of the previous tap; a slower tap resets it
     * to 0.
     */
    private int logoClickCount = 0;
    /**
     * Time of the previous logo tap in epoch milliseconds. It starts at 0, so the first tap always
     * falls in the reset branch.
     */
    private long logoLastClickTime = 0;
    /**
     * Hidden by default and shown only after the logo tap sequence; the same holds for
     * mUploadIMLogBtn.
     */
    private TextView mUploadBtn;
    private TextView mUploadIMLogBtn;

    @Override
    public int getLayoutId() {
        return R.layout.my_activity_about_us;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Views must be looked up and given listeners before any data is applied to them.
        initView();
        initData();
    }

    private void initData() {

    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        mTvVersionCode = findViewById(R.id.tv_version_code);
        mTvUserAgreement = findViewById(R.id.tv_user_agreement);
        mTvAnchorManagement = findViewById(R.id.tv_anchor_management);
        mTvUserManagement = findViewById(R.id.tv_user_management);
        mVleft = findViewById(R.id.iv_fqbar_left_btn);
        mTvTitle = findViewById(R.id.tv_fqbar_title);

        mUploadBtn = findViewById(R.id.tv_upload_voice_log);
        mUploadIMLogBtn = findViewById(R.id.tv_upload_im_log);
        mUploadBtn.setOnClickListener(this);
        mUploadIMLogBtn.setOnClickListener(this);
        mTvUserAgreement.setOnClickListener(this);
        mTvAnchorManagement.setOnClickListener(this);
        mTvUserManagement.setOnClickListener(this);
        findViewById(R.id.tv_license).setOnClickListener(this);
        findViewById(R.id.iv_logo).setOnClickListener(this);
        mVleft.setOnClickListener(this);
        findViewById(R.id.tv_user_privacy_statement).setOnClickListener(this);

        mTvVersionCode.setText("V" + AppUtils.getAppVersionName());
        mTvTitle.setText("关于我们");
    }

    /**
     * Every clickable view on the screen routes here and is told apart by its view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_user_agreement) {
            // Each agreement link passes a title and a url extra to WebViewActivity.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "声聊用户协议");
            intent.putExtra("url", "https://h5.company.example/mobileapp/userAgreement/privacyPAgreement2");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_user_privacy_statement) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", getResources().getString(R.string.my_setting_str_user_privacy_statement));
            intent.putExtra("url", "https://h5.company.example/mobileapp/userAgreement/privacyPAgreement");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_anchor_management) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "声聊主播管理规范");
            intent.putExtra("url", "https://h5.company.example/mobileapp/userAgreement/privacyPAgreement4");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_user_management) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "声聊用户管理规范");
            intent.putExtra("url", "https://h5.company.example/mobileapp/userAgreement/privacyPAgreement3");
            startActivity(intent);
        } else if (R.id.iv_fqbar_left_btn == v.getId()) {//toolbar左箭头
            finish();
        } else if (R.id.tv_license == v.getId()) {//证照
            LicenseActivity.open(this);
        } else if (R.id.iv_logo == v.getId()) {//logo
            // Worked example: tap 1 resets the count to 0, and taps 2 to 6 raise it to 5, which
            // shows the buttons. Further quick taps raise it again and repeat the toast.
            if (System.currentTimeMillis() - logoLastClickTime <= 1200) {
                logoClickCount++;
                if (logoClickCount >= 5) {
                    ToastUtils.showShort("进入调试模式~");
                    mUploadBtn.setVisibility(View.VISIBLE);
                    mUploadIMLogBtn.setVisibility(View.VISIBLE);
                }
            } else {
                logoClickCount = 0;
            }
            // This runs after both branches, so the timing window is always measured from the
            // latest tap.
            logoLastClickTime = System.currentTimeMillis();
        } else if (R.id.tv_upload_voice_log == v.getId()) {
            LoadingDialog.show(this, "正在上传...", R.color.color_half_transparent);
            // The path is the app's external data folder, built from the package name. In this
            // branch the scan and the upload call run in the click handler itself, with no worker
            // thread.
            String path = "/storage/emulated/0/Android/data/" + AppContext.appContext.getPackageName();
            // Matches any file whose absolute path contains "agora", in any subfolder. Passing
            // false keeps the files after upload.
            uploadLogFile(path, "agora", false);
        } else if (R.id.tv_upload_im_log == v.getId()) {
            LoadingDialog.show(this, "正在上传...", R.color.color_half_transparent);
            // Zipping runs on the ThreadManager pool. The outcome goes back through the handler,
            // so the dialog and upload calls run on the handler's looper thread.
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String path = "/storage/emulated/0/Android/data/" + AppContext.appContext.getPackageName() + "/files/log/tencent/imsdk/";
                    String dir = "/storage/emulated/0/Android/data/" + AppContext.appContext.getPackageName() + "/files/log/Imxlog.zip";
                    // zipFile either returns false or throws IOException, and both paths end in
                    // postUploadFailed.
                    try {
                        // 把文件夹中的文件压缩为一个压缩包
                        if (ZipUtils.zipFile(path, dir)) {
                            // The zip path travels in message.obj, and handleMessage starts the
                            // upload from it.
                            Message message = handler.obtainMessage();
                            message.what = MSG_UP_IMLOG;
                            message.obj = dir;
                            handler.sendMessage(message);
                        } else {
                            postUploadFailed();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogUtil.errorWithTag("FileDir", "IOException = " + e.toString());
                        postUploadFailed();
                    }
                }
            });
        }
    }

    /**
     * Called from the worker thread, so the dialog dismissal and the toast are posted to the
     * handler rather than run directly.
     */
    private void postUploadFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismiss();
                ToastUtils.showShort("上传失败！");
            }
        });
    }

    /**
     * This is the only message id the handler acts on; any other id is ignored.
     */
    private final static int MSG_UP_IMLOG = 1;
    /**
     * Built with the no-argument constructor while the activity is being created, so it is bound
     * to that thread's looper.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UP_IMLOG:
                    String path = (String) msg.obj;
                    // "zip" is matched against the zip file's own path, so the scan finds just
                    // that file. Passing true deletes it after a full success.
                    uploadLogFile(path, "zip", true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Walks the tree depth-first. For each file whose absolute path contains type, folder names
     * included, it records the path, and it appends the first two dot-separated parts of the file
     * name to nameSb and suffixSb, each followed by a comma. Example: Imxlog.zip gives "Imxlog,"
     * and "zip,". A name with more dots, such as a.b.log, gives "a" and "b". A file with no dot is
     * listed in resultList but not in either buffer.
     */
    private void searchFile2ListBySuffixType(File rootFolder, List<String> resultList, StringBuffer nameSb, StringBuffer suffixSb, String type) {
        if (rootFolder.exists()) {
            if (rootFolder.isDirectory()) {
                File[] files = rootFolder.listFiles();
                for (int i = 0; i < files.length; i++) {
                    searchFile2ListBySuffixType(files[i], resultList, nameSb, suffixSb, type);
                }
            } else {
                String tempName = rootFolder.getAbsolutePath();
                if (tempName.contains(type)) {
                    resultList.add(rootFolder.getAbsolutePath());
                    String[] messages = rootFolder.getName().split("\\.");
                    if (messages.length > 1) {
                        LogUtil.errorWithTag("FileDir", "real file name  = " + messages[0]);
                        nameSb.append(messages[0]);
                        nameSb.append(",");
                        suffixSb.append(messages[1]);
                        suffixSb.append(",");
                    }
                }
            }
        }
    }

    /**
     * Collects the matching files, then hands the uploader the comma-joined names and suffixes
     * together with the path list. The callback closes the dialog and shows the result.
     */
    private void uploadLogFile(String path, String suffix, boolean deleteFile) {
        AppContext.appContext.getApplicationContext().getFilesDir();
        File searchPath = new File(path);
        List<String> uploadList = new ArrayList<>();
        StringBuffer nameSb = new StringBuffer();
        StringBuffer suffixSb = new StringBuffer();
        if (searchPath.exists()) {
            searchFile2ListBySuffixType(searchPath, uploadList, nameSb, suffixSb, suffix);
        }
        LogUtil.errorWithTag("FileDir", "file size = " + uploadList.size() + "nameSb = " + nameSb.toString() + " suffixSb = " + suffixSb.toString());
        // When nothing matches, the upload is skipped and the user sees the empty-upload tip
        // instead.
        if (uploadList.size() == 0 && nameSb.length() == 0) {
            LoadingDialog.dismiss();
            ToastUtils.showShort(R.string.tips_upload_null);
            return;
        }
        // Strips the trailing comma, so "a,b," becomes "a,b".
        nameSb.deleteCharAt(nameSb.length() - 1);
        suffixSb.deleteCharAt(suffixSb.length() - 1);
        LogUtil.errorWithTag("FileDir", "nameSb = " + nameSb.toString() + " suffixSb = " + suffixSb.toString());
        QiniuUploader.getInstance().upload(nameSb.toString(), suffixSb.toString(), uploadList, new QiniuUploader.UploadCallback() {
            // Belongs to this one callback instance, so separate uploads never share a count.
            private int successCount = 0;

            @Override
            public void uploadResult(boolean flag, int errorNo) {
                // Success is reported only once the callback count equals the number of files.
                // A failure dismisses the dialog and shows an error.
                if (flag) {
                    successCount++;
                    // Example: with 3 files, the success toast, the dialog dismissal and the
                    // optional delete happen on the third success callback only.
                    if (successCount == uploadList.size()) {
                        ToastUtils.showShort("上传成功！");
                        LoadingDialog.dismiss();
                        LogUtil.errorWithTag("FileDir", "real success = " + flag);
                        if (deleteFile) {
                            // Deletes the path that was searched, which for the IM branch is the
                            // zip file itself.
                            FileUtils2.delete(path);
                        }
                    }
                } else {
                    LoadingDialog.dismiss();
                    ToastUtils.showShort("上传失败！");
                }
                LogUtil.errorWithTag("FileDir", "flag = " + flag);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThreadManager.getInstance().release();
        // Drops queued messages and runnables, so none of them reach the handler after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
