/*
 * Runs a fixed, always-mandatory check of three permissions (phone state, read and write external
 * storage) through EasyPermissions, logging each step. initViews starts appPermissionTask, which
 * requests the list under code 120 until it is granted and then calls onAppMustPerGranted. The
 * @AfterPermissionGranted annotation reruns the task after a successful grant. A permanent denial
 * opens the settings dialog; coming back from it without the permissions, or refusing the
 * rationale, finishes the activity.
 */
package com.normemex.voice.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.normemex.voice.arch.mvvm.base.BaseActivity;
import com.normemex.voice.common.R;
import com.normemex.voice.common.utils.LogUtil;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class AbstractDebugPerActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    /**
     * Public request code matched by the annotation, by the request and by onRationaleDenied.
     */
    public static final int MUST_PERMISSION_GRANTED = 120;
    /**
     * Set when a refused rationale finishes the activity, so that a later denial no longer shows
     * the settings dialog.
     */
    private boolean isFinish = false;

    @Override
    public int getLayoutId() {
        return R.layout.common_per_activity;
    }

    /**
     * The permissions both checked and requested; checkAppMustPermisson is true only when all
     * three are held.
     */
    private static final String[] PER_LIST = {android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void initViews(Bundle savedInstanceState) {
        appPermissionTask();
    }

    @AfterPermissionGranted(MUST_PERMISSION_GRANTED)
    public void appPermissionTask() {
        LogUtil.error("appPermissionTask");
        // Any missing permission triggers a request for the whole list.
        if (!checkAppMustPermisson()) {
            EasyPermissions.requestPermissions(this, getString(
                    R.string.tips_access_permisson), MUST_PERMISSION_GRANTED,
                    PER_LIST);
        } else {
            sendPassCheckPer();
        }
    }

    private void sendPassCheckPer() {
        LogUtil.error("sendPassCheckPer");
        onAppMustPerGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求权限回调，转发给EasyPermissions.onRequestPermissionsResult()
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.error("onActivityResult");
        // Only the return from the settings dialog is handled. Without the permissions the
        // activity closes and a toast explains why.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (checkAppMustPermisson()) {
                sendPassCheckPer();
            } else {
                finish();
                Toast.makeText(this, R.string.tips_no_permisson, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public boolean checkAppMustPermisson() {
        LogUtil.error("---checkAppMustPermisson-----");
        return EasyPermissions.hasPermissions(this, PER_LIST);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.error("request  code =" + requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.error("onPermissionsDenied " + requestCode);
        // Permanent denial opens the settings dialog unless the activity is finishing. Any other
        // denial asks again, so the request repeats until it is granted or permanently denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms) && !isFinish) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("为保证当前应用的正常运行，请到设置-应用权限中打开应用所需的【存储及设备信息】权限")
                    .build()
                    .show();
        } else {
            appPermissionTask();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // Only this request code finishes the activity; other codes are ignored.
        if (requestCode == MUST_PERMISSION_GRANTED) {
            isFinish = true;
            finish();
        }
    }

    public abstract void onAppMustPerGranted();
}
