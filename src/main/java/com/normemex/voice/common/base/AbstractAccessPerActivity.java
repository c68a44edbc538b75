/*
 * Gates a screen on a permission list that the subclass supplies, using EasyPermissions, before
 * onPerGranted runs. initViews starts appPermissionTask, which either requests the list under one
 * request code or goes straight to onPerGranted. System results are forwarded to EasyPermissions,
 * which calls the denial and rationale handlers or, once all are granted, runs appPermissionTask
 * again. isMustPer decides the outcome: mandatory permissions lead to repeated requests, the
 * settings dialog or finish(), while optional ones lead on to onPerGranted. The isFinish and
 * rationaleDenied flags are shared between the callbacks to stop a dialog or a retry after a
 * refused rationale.
 */
package com.normemex.voice.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.common.R;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class AbstractAccessPerActivity<T extends AbsViewModel> extends AbsLifecycleActivity<T>
        implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private static final int MUST_PERMISSION_GRANTED = 120;
    /**
     * Set when a refused rationale has finished a mandatory screen, so that a later denial
     * callback does not open the settings dialog on a closing activity.
     */
    private boolean isFinish = false;
    private boolean rationaleDenied = false;

    /**
     * A subclass can set this to force a single request even when isMustPer is false or everything
     * is already granted.
     */
    public boolean isFirstEnterMustPer = false;

    @Override
    public int getLayoutId() {
        return R.layout.common_per_activity;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (isAutoCheckPer()) {
            appPermissionTask();
        }
    }

    @AfterPermissionGranted(MUST_PERMISSION_GRANTED)
    public void appPermissionTask() {
        // Example: isMustPer false, storage missing and the flag false gives no request, so
        // onPerGranted runs at once. With the flag true, the request is made once, and the cleared
        // flag sends the next pass to onPerGranted.
        if ((!checkAppMustPermisson() && isMustPer()) || isFirstEnterMustPer) {
            isFirstEnterMustPer = false;
            EasyPermissions.requestPermissions(this, getString(R.string.tips_access_permisson),
                    MUST_PERMISSION_GRANTED, getPerList());
        } else {
            sendPassCheckPer();
        }
    }

    private void sendPassCheckPer() {
        onPerGranted();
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
        // This branch runs on return from the screen opened by AppSettingsDialog. If mandatory
        // permissions are still missing, the activity closes; if optional ones are missing, only a
        // toast appears and the screen stays.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (checkAppMustPermisson()) {
                sendPassCheckPer();
            } else {
                if (isMustPer()) {
                    finish();
                    Toast.makeText(this, R.string.tips_no_permisson, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.tips_no_sure, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * True only when every entry of getPerList is granted.
     */
    public boolean checkAppMustPermisson() {
        return EasyPermissions.hasPermissions(this, getPerList());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only for mandatory permissions that were permanently denied,
        // and not once the activity has finished. In every other case, except a denial that follows
        // a refused rationale, the request is repeated through appPermissionTask().
        if (rationaleDenied) {
            // The flag set in onRationaleDenied swallows the next denial callback once, because
            // that handler has already finished the screen or moved on.
            rationaleDenied = false;
            return;
        }
        if (isMustPer() && EasyPermissions.somePermissionPermanentlyDenied(this, perms) && !isFinish) {
            new AppSettingsDialog.Builder(this).setTitle("权限申请")
                    .setRationale("为保证当前应用的正常运行，请到设置-应用权限中打开应用所需的【存储及设备信息】权限")
                    .build().show();
        } else {
            // For optional permissions this reruns appPermissionTask, which falls through to
            // onPerGranted because isFirstEnterMustPer was already cleared. For mandatory ones it
            // asks again, so the loop runs until they are granted or permanently denied.
            appPermissionTask();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // Set before branching so that the denial callback that follows is skipped.
        rationaleDenied = true;
        if (requestCode == MUST_PERMISSION_GRANTED && isMustPer()) {
            isFinish = true;
            finish();
        } else {
            sendPassCheckPer();
        }
    }

    public abstract void onPerGranted();

    /**
     * The permissions that are both checked and requested; the same array feeds
     * checkAppMustPermisson and the request.
     */
    public abstract String[] getPerList();

    /**
     * Subclasses return false to skip the check in initViews and call appPermissionTask
     * themselves.
     */
    public boolean isAutoCheckPer() {
        return true;
    }

    public boolean isMustPer() {
        return false;
    }
}
