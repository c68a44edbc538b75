/*
 * Collects a user report in a form: one of four reason rows, a free-text description, a contact
 * field and one photo, then submits it for the user id passed in the launching intent. Tapping the
 * image opens PhotoPickerActivity after the camera and storage permissions are granted, and the
 * returned path is uploaded through ReportViewModel. The upload and report results come back as
 * LiveBus events, which dataObserver handles. The upload observer stores the server image path,
 * and submitReport requires that path before it sends the report. A successful or rejected report
 * closes the screen.
 */
package com.normemex.voice.liveroom.ui.headview.report;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractAccessPerActivity;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.UploadFileEntity;
import com.normemex.voice.common.dialog.LoadingDialog;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.photopicker.PhotoPickerActivity;
import com.normemex.voice.common.utils.FastClickUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;

import pub.devrel.easypermissions.EasyPermissions;

public class ReportActivity extends AbstractAccessPerActivity<ReportViewModel> implements View.OnClickListener {
    public static final String ARG_UID = "arg_uid";
    private TextView mTvSubmit;
    private LinearLayout mLlSelector1;
    private CheckBox mReportSelect1;
    private LinearLayout mLlSelector2;
    private CheckBox mReportSelect2;
    private LinearLayout mLlSelector3;
    private CheckBox mReportSelect3;
    private LinearLayout mLlSelector4;
    private CheckBox mReportSelect4;
    private EditText mEtReportContent;
    private ImageView mIvAddIcon;
    private EditText mEtContactway;
    /**
     * Chosen reason: -1 means none picked, and 0 to 3 match selector rows 1 to 4. submitReport
     * refuses -1.
     */
    private int mReportType = -1;
    private String mUid;
    /**
     * Server path of the uploaded evidence photo. Only the REPORT_IMAGE_UPLOADED observer sets it,
     * so it stays null until an upload succeeds.
     */
    private String mImagePath;

    /**
     * The uid travels under ARG_UID and is read back in initBundleData, then sent as the reported
     * user's id.
     */
    public static Intent newInstance(Context context, String uid) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(ARG_UID, uid);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        mUid = getIntent().getStringExtra(ARG_UID);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mLlSelector1 = findViewById(R.id.ll_selector_1);
        mReportSelect1 = findViewById(R.id.report_select_1);
        mLlSelector2 = findViewById(R.id.ll_selector_2);
        mReportSelect2 = findViewById(R.id.report_select_2);
        mLlSelector3 = findViewById(R.id.ll_selector_3);
        mReportSelect3 = findViewById(R.id.report_select_3);
        mLlSelector4 = findViewById(R.id.ll_selector_4);
        mReportSelect4 = findViewById(R.id.report_select_4);
        mEtReportContent = findViewById(R.id.et_report_content);
        mIvAddIcon = findViewById(R.id.iv_add_icon);
        mEtContactway = findViewById(R.id.et_contactway);
        mTvSubmit = findViewById(R.id.tv_submit);

        mLlSelector1.setOnClickListener(this);
        mLlSelector2.setOnClickListener(this);
        mLlSelector3.setOnClickListener(this);
        mLlSelector4.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mIvAddIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The four rows act as a single-choice group: the tapped row's box is checked and the
        // other three are cleared. Tapping the row that is already checked returns early, leaving
        // mReportType unchanged.
        if (v.getId() == R.id.ll_selector_1) {
            if (mReportSelect1.isChecked()) return;
            mReportSelect1.setChecked(true);
            mReportSelect2.setChecked(false);
            mReportSelect3.setChecked(false);
            mReportSelect4.setChecked(false);
            mReportType = 0;
        } else if (v.getId() == R.id.ll_selector_2) {
            if (mReportSelect2.isChecked()) return;
            mReportSelect1.setChecked(false);
            mReportSelect2.setChecked(true);
            mReportSelect3.setChecked(false);
            mReportSelect4.setChecked(false);
            mReportType = 1;
        } else if (v.getId() == R.id.ll_selector_3) {
            if (mReportSelect3.isChecked()) return;
            mReportSelect1.setChecked(false);
            mReportSelect2.setChecked(false);
            mReportSelect3.setChecked(true);
            mReportSelect4.setChecked(false);
            mReportType = 2;
        } else if (v.getId() == R.id.ll_selector_4) {
            if (mReportSelect4.isChecked()) return;
            mReportSelect1.setChecked(false);
            mReportSelect2.setChecked(false);
            mReportSelect3.setChecked(false);
            mReportSelect4.setChecked(true);
            mReportType = 3;
        } else if (v.getId() == R.id.iv_add_icon) {
            // If every permission in takePhotoPermission is already held, the picker opens at
            // once. Otherwise the request answers in onRequestPermissionsResult under
            // MUST_PERMISSION_GRANTED_TAKE_PHOTO, which opens the same picker with the same
            // extras.
            if (hasPhotoPermissions(takePhotoPermission)) {
                Intent intentCamera = new Intent(this, PhotoPickerActivity.class);
                intentCamera.putExtra("select_camera", true);
                intentCamera.putExtra("select_crop", false);
                intentCamera.putExtra("select_class", ReportActivity.class);
                // onActivityResult matches this request code before it uploads the picked image.
                startActivityForResult(intentCamera, 10086);
            } else {
                requestPhotoPermissions(MUST_PERMISSION_GRANTED_TAKE_PHOTO, takePhotoPermission);
            }
        } else if (v.getId() == R.id.tv_submit) {
            // Ignores a rapid second tap so that one report is not submitted twice.
            if (FastClickUtils.isFastDoubleClick(v)) {
                return;
            }
            submitReport();
        }
    }

    private static final int MUST_PERMISSION_GRANTED_TAKE_PHOTO = 1;
    private static final int MUST_PERMISSION_GRANTED_PIC = 2;
    private static final String[] takePhotoPermission = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String[] CAMERA_PER_LIST = new String[]{
            Manifest.permission.CAMERA
    };
    /**
     * Kept as a field between callbacks, so its last value carries into the next permission
     * result.
     */
    private boolean isHaveAllPermissions = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MUST_PERMISSION_GRANTED_TAKE_PHOTO://拍照权限
                // Stops at the first denied permission and sets false; if every entry is granted,
                // it ends true. With an empty grantResults array the loop does not run and the
                // previous value stands, which is true on the first call.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isHaveAllPermissions = false;
                        break;
                    }
                    isHaveAllPermissions = true;
                }
                if (isHaveAllPermissions) {
                    Intent intentCamera = new Intent(this, PhotoPickerActivity.class);
                    intentCamera.putExtra("select_camera", true);
                    intentCamera.putExtra("select_crop", false);
                    intentCamera.putExtra("select_class", ReportActivity.class);
                    startActivityForResult(intentCamera, 10086);
                } else {
                    ToastUtils.showShort("请正确设置权限");
                }
                break;
            default:
                break;
        }
    }

    private void requestPhotoPermissions(int requestCode, String[] permissions) {
        String tips = getString(com.normemex.voice.common.R.string.tips_access_permisson);
        // EasyPermissions shows the tips string as the rationale when it asks for the given
        // permissions.
        EasyPermissions.requestPermissions(this, tips, requestCode, permissions);
    }

    private boolean hasPhotoPermissions(String[] perList) {
        return EasyPermissions.hasPermissions(this, perList);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // The repository posts the response only for code 200 and posts null otherwise. So a
        // message is shown only on success, but the screen closes in both cases. A network failure
        // posts nothing, so the screen stays open.
        LiveBus.getInstance().getLiveData((Object) EventKeys.REPORT_USER_RESULT, BaseResponse.class).observe(this, (Observer<BaseResponse>) entity -> {
            if (entity != null) {
                ToastUtils.showShort(entity.getMessage());
            }
            finish();
        });
        LiveBus.getInstance().getLiveData((Object) EventKeys.REPORT_IMAGE_UPLOADED, UploadFileEntity.class).observe(this, new Observer<UploadFileEntity>() {
            @Override
            public void onChanged(UploadFileEntity entity) {
                // Closes the dialog opened by uploadCoverImg whether the upload succeeded or
                // failed.
                LoadingDialog.dismiss();
                if (entity != null && !TextUtils.isEmpty(entity.getSrc())) {
                    // Keeps the server path for submitReport and loads the image into the add
                    // button, so the button becomes a preview. A later upload replaces the earlier
                    // path.
                    mImagePath = entity.getSrc();
                    ImageLoader.getInstance().load(ReportActivity.this, mImagePath, mIvAddIcon);
                    ToastUtils.showShort("照片上传成功!");
                } else {
                    ToastUtils.showShort("照片上传失败!");
                }
            }
        });
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        TextView textView = findViewById(R.id.tv_fqbar_title);
        textView.setText("举报");
        View iv_fqbar_left_btn = findViewById(R.id.iv_fqbar_left_btn);
        iv_fqbar_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks the contact field, then the reason, then the description, then the uploaded image.
     * The first check that fails shows a toast and returns, so at most one message appears and
     * nothing is sent until all four pass.
     */
    private void submitReport() {
        String contactway = mEtContactway.getText().toString();
        if (TextUtils.isEmpty(contactway)) {
            ToastUtils.showShort("联系QQ不能为空");
            return;
        }
        if (mReportType == -1) {
            ToastUtils.showShort("举报类型不能为空");
            return;
        }
        String reportContent = mEtReportContent.getText().toString();
        if (TextUtils.isEmpty(reportContent)) {
            ToastUtils.showShort("举报内容不能为空");
            return;
        }
        if (TextUtils.isEmpty(mImagePath)) {
            ToastUtils.showShort("请提供图片作为证据！");
            return;
        }
        mViewModel.reportUser(mReportType, mUid, contactway, mImagePath, reportContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent stops here. resultCode is not consulted, so any non-null data that
        // comes back with request code 10086 starts an upload.
        if (data == null) {
            return;
        }
        if (requestCode == 10086) {
            // The picker returns the local file path under "img_path". That path is uploaded, and
            // the server path arrives later through the LiveBus observer.
            String picPath = data.getStringExtra("img_path");
            uploadCoverImg(picPath, 0x04);
        }
    }

    /**
     * Gives the base activity the camera-only list. The photo flow checks its own wider list
     * through hasPhotoPermissions.
     */
    @Override
    public String[] getPerList() {
        return CAMERA_PER_LIST;
    }

    @Override
    public void onPerGranted() {

    }

    private void uploadCoverImg(String iconPath, int cropResultCode) {
        // The loading dialog stays up until the REPORT_IMAGE_UPLOADED observer dismisses it.
        LoadingDialog.show(this, "封面上传中...");
        mViewModel.uploadReportImage(iconPath);
    }
}
