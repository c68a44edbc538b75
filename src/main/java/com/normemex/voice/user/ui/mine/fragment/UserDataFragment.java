/*
 * Runs the profile-completion screen, where the user sets a nickname, gender, birthday and avatar,
 * may bind an invite code, and then submits. initView wires the views and asks MineViewModel for
 * data for the current gender, and dataObserver listens on LiveBus channels for the view model's
 * replies. Those replies fill the avatar grid, preview an uploaded avatar, or close the page after
 * a successful profile update. An avatar is picked by camera or gallery, then cropped, then
 * uploaded, and the URI fields carry state between these activity-result steps, so startCrop must
 * run before the crop result is handled. One shared loading dialog is shown before each upload or
 * submit and dismissed when the matching reply arrives.
 */
package com.normemex.voice.user.ui.mine.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.user.event.SimpleTextWatcher;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.TimeUtil;
import com.normemex.voice.common.utils.callback.BackPressHandler;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.AppConfigPrefs;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.utils.upload.QiniuUploader;
import com.normemex.voice.common.widget.webbridge.WebHelper;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.BirthdayPickerDialog;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.event.ImageCropHelper;
import com.normemex.voice.user.event.LoadingDialogHelper;
import com.normemex.voice.user.event.OneKeyLoginHelper;
import com.normemex.voice.user.ui.adapter.UserAvatarAdapter;
import com.normemex.voice.user.ui.advertise.AdvertiseAdapter;
import com.normemex.voice.user.ui.login.callback.DateSelectListener;
import com.normemex.voice.user.ui.mine.MineViewModel;
import com.normemex.voice.user.ui.mine.activity.InviteCodeDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人资料页面
 */
public class UserDataFragment extends AbsLifecycleFragment<MineViewModel> implements View.OnClickListener, BackPressHandler {
    /**
     * 跳转其它界面的参数，资料提交成功后根据callId，跳转到目的地界面
     */
    public static final String callIdKey = "callid";
    /**
     * Argument keys read in getIntentData to prefill the nickname field and the avatar preview.
     */
    public static final String nameKey = "key_name";
    public static final String avatarKey = "key_avatar";

    /**
     * mTvInviteCode shows a bound code and mFillInviteCodeView invites the user to enter one; the
     * INVITE_CODE_FILLED observer swaps their visibility.
     */
    private TextView mTvInviteCode;
    private View mFillInviteCodeView;


    @Override
    protected void getIntentData(Bundle arguments) {
        super.getIntentData(arguments);
        // callId is later passed to ComponentRouter after a successful update, and to the one-key
        // login page when the user backs out.
        callId = arguments.getString("callId");
        nickname = arguments.getString(nameKey);
        avatarUrl = arguments.getString(avatarKey);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_data;
    }

    /**
     * 进度显示框
     */
    private Dialog loadingDialog;

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // Any String posted on this channel finishes the host activity; the payload itself is
        // ignored.
        LiveEventBus.get("userdata_fragment", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                finishPage(s);
            }

            public void finishPage(String tag) {
                finishActivity();
            }
        });

        //头像
        LiveBus.getInstance().getLiveData((Object) mViewModel.phoneTag, String.class).observe(this, s -> UserDataFragment.this.onAvatarUploaded(s));
        // Each list on this channel replaces the avatar grid's data as a whole. The avatar-upload
        // result on the phoneTag channel just above is routed to onAvatarUploaded.
        LiveBus.getInstance().getLiveData(mViewModel.unbindTag, List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List list) {
                updateAvatarList(list);
            }

            public void updateAvatarList(List data) {
                LogUtil.error("getUserRecommendAvatar---" + data.toString());
                avatarAdapter.setNewData(data);
            }
        });
        //用户信息更新
        LiveBus.getInstance().getLiveData((Object) mViewModel.orderTag, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                onUserInfoUpdated(aBoolean);
            }

            // Dismisses the loading dialog in every case. On true it logs the user into IM, routes
            // by callId and finishes the activity; on false the user stays on the page and can
            // retry.
            public void onUserInfoUpdated(Boolean data) {
                LogUtil.error("updateUserInfoEk---" + data);
                //结束动画
                dismissLoading();
                if (data) {
                    AppContext.loginUserToTxIm2();
                    ComponentRouter.handleResultSafely(callId);
                    finishActivity();
                }
            }
        });

        LiveBus.getInstance().getLiveData(EventKeys.INVITE_CODE_FILLED, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean completed) {
                onInviteCodeChanged(completed);
            }

            // Only a true value acts: it closes the invite dialog if one exists and shows the code
            // label in place of the fill button.
            public void onInviteCodeChanged(Boolean activate) {
                if (activate) {
                    if (inviteCodeDialog != null) {
                        inviteCodeDialog.dismissAllowingStateLoss();
                    }
                    mTvInviteCode.setVisibility(View.VISIBLE);
                    mFillInviteCodeView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 上传图片回调
     */
    private void onAvatarUploaded(String s) {
        // A non-empty string counts as success. avatarUrl is cleared, so a preset avatar chosen
        // earlier is no longer submitted, and the preview shows the local file stored by
        // uploadAvatar.
        dismissLoading();
        if (!TextUtils.isEmpty(s)) {
            ToastUtils.showShort("头像上传成功");
            avatarUrl = "";
            ImageLoader.getInstance().loadLocalImage(getContext(), avatarPath, placeAvatar);
        } else {
            ToastUtils.showShort("头像上传失败");
        }
    }

    private void dismissLoading() {
        // Guarded so calls made when no dialog exists, or when it is already hidden, do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The title-bar back button does the same as onBackPressed.
        getViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKeyLoginHelper.showOnekeyLoginPage(getActivity(), callId);
                OneKeyLoginHelper.postUserDataFinish();
            }
        });
        mFillInviteCodeView = getViewById(R.id.fillInviteCode);
        mTvInviteCode = (TextView) getViewById(R.id.inviteCode);
        mFillInviteCodeView.setOnClickListener(this);
        mTvInviteCode.setOnClickListener(this);
        // The invite-code views start in the not-yet-filled state.
        mTvInviteCode.setVisibility(View.GONE);
        mFillInviteCodeView.setVisibility(View.VISIBLE);

        TextView tooltitlename = (TextView) getViewById(R.id.tv_fqbar_title);
        tooltitlename.setText("你的资料");
        placeAvatar = (ImageView) getViewById(R.id.placeAvatar);
        placeAvatar.setOnClickListener(this);
        camera = (ImageView) getViewById(R.id.camera);
        cl_root = (ConstraintLayout) getViewById(R.id.cl_root);
        camera.setOnClickListener(this);
        nike_name = (EditText) getViewById(R.id.et_nike_name);
        noAvatar = (TextView) getViewById(R.id.noAvatar);
        noAvatar.setOnClickListener(this);
        avatarGroup = (Group) getViewById(R.id.avatarGroup);
        recyclerView = (RecyclerView) getViewById(R.id.recycleView);

        tvMan = (TextView) getViewById(R.id.tv_man);
        tvMan.setOnClickListener(this);
        tvWoman = (TextView) getViewById(R.id.tv_woman);
        tvWoman.setOnClickListener(this);
        tvBirth = (TextView) getViewById(R.id.tv_birth);
        tvBirth.setOnClickListener(this);
        done = (TextView) getViewById(R.id.done);
        done.setOnClickListener(this);

        // Starts with no data; the list arriving on the unbindTag channel fills it.
        avatarAdapter = new UserAvatarAdapter(R.layout.item_avatar, null);
        recyclerView.setAdapter(avatarAdapter);
        avatarAdapter.setOnAvatarClickListener(
                (pos, avatar) -> UserDataFragment.this.onAvatarSelected(pos, avatar)
        );
        // Tapping empty space on the root layout hides the keyboard opened for the nickname field.
        cl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(nike_name);
            }
        });
        // The first fetch uses the default gender 1.
        mViewModel.fetchRoomInfo(String.valueOf(gender));
        mViewModel.postRefreshEvent();
        // The watcher is bound before the prefilled nickname is set below, so setText triggers
        // onTextChanged and runs validation on the passed-in name.
        bindNicknameWatcher();

        AppConfigPrefs.getInstance().setTimestamp(0L);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().loadImage(getContext(), avatarUrl, placeAvatar);
        }

        if (!TextUtils.isEmpty(nickname)) {
            nike_name.setText(nickname);
        }
    }

    /**
     * A preset avatar sets avatarUrl to its remote URL, which submitUserInfo then sends.
     */
    private void onAvatarSelected(int position, String avatar) {
        avatarUrl = avatar;
        ImageLoader.getInstance().loadImage(getContext(), avatarUrl, placeAvatar);
    }

    private void bindNicknameWatcher() {
        nike_name.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Trimmed before it is stored and validated, so "  ab " is stored as "ab" and
                // counts as 2 characters.
                nickname = s.toString().trim();
                validateNickname();
            }
        });
    }


    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
    }


    @Override
    public void onClick(View v) {
        // Gender codes are 1 for man and 2 for woman. updateGenderViews restyles both labels and
        // refetches data for the new gender.
        if (v.getId() == R.id.tv_man) {
            EventTracker.trackEvent("910");
            gender = 1;
            updateGenderViews();
        } else if (v.getId() == R.id.tv_woman) {
            EventTracker.trackEvent("911");
            gender = 2;
            updateGenderViews();
        } else if (v.getId() == R.id.placeAvatar || v.getId() == R.id.camera) {
            //更新头像选择 采用相册、拍照
            EventTracker.trackEvent("913");
            //埋点
            EventTracker.trackPoint("B3");
            // Opens the camera / gallery / cancel chooser.
            showAvatarPicker();
        } else if (v.getId() == R.id.noAvatar) {
            EventTracker.trackEvent("914");
            //埋点
            EventTracker.trackPoint("B4");
            // Reveals the preset avatar grid.
            showAvatarGroup();
        } else if (v.getId() == R.id.tv_birth) {
            showBirthPicker();
        } else if (v.getId() == R.id.done) {
            EventTracker.trackEvent("915");
            //埋点
            EventTracker.trackPoint("B5");
            // Shows the loading dialog and sends the current fields; the result arrives on the
            // orderTag channel.
            submitUserInfo();
        } else if (v.getId() == R.id.fillInviteCode || v.getId() == R.id.inviteCode) {
            // The dialog and its finish listener are created once and reused on later taps.
            if (inviteCodeDialog == null) {
                inviteCodeDialog = new InviteCodeDialog();
                inviteCodeDialog.setOnInviteCodeFinished(inviteCode -> showInviteCode(inviteCode));
            }
            inviteCodeDialog.show(getChildFragmentManager(), "fill invite code");
        }
    }

    /**
     * An empty code is ignored. A non-empty code is shown with its prefix and bound through the
     * view model, and the views switch over when INVITE_CODE_FILLED reports success.
     */
    private void showInviteCode(String inviteCode) {
        if (!TextUtils.isEmpty(inviteCode)) {
            mTvInviteCode.setText("好友邀请码：" + inviteCode);
            mViewModel.bindInviteCode(inviteCode);
        }

    }

    private void submitUserInfo() {
        showLoading("用户信息同步中...");
        // Gender is sent as the string "1" or "2". Birthday falls back to its default if the
        // picker was never used, and avatarUrl is empty after a custom upload.
        mViewModel.updateUserProfile(nickname, gender + "", birthday, avatarUrl);
    }

    /**
     * Only makes the group visible; nothing in this class hides it again.
     */
    private void showAvatarGroup() {
        //头像组
        avatarGroup.setVisibility(View.VISIBLE);
    }

    /**
     * The order of the item labels matters: onPickerItemClick treats index 0 as camera, 1 as
     * gallery and 2 as cancel.
     */
    private void showAvatarPicker() {
        //修改头像
        final String[] popItemName = new String[]{
                getString(R.string.update_icon_camera),
                getString(R.string.update_icon_gallery),
                getString(R.string.cancel)
        };
        final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomBgTransparentDialog).create();
        // The dialog is shown first so its own layout is installed; the window content is then
        // replaced with the custom list layout.
        dialog.show();
        final Window window = dialog.getWindow();
        final View view = getLayoutInflater().inflate(R.layout.shop_poplayout, null);
        window.setContentView(view);
        final TextView vipName = (TextView) view.findViewById(R.id.vipName);
        // The shared popup layout has a header that this chooser hides.
        vipName.setVisibility(View.GONE);
        final ListView popListView = (ListView) view.findViewById(R.id.shop_pop_listview);
        final AdvertiseAdapter adapter = new AdvertiseAdapter(getContext(), popItemName);
        popListView.setAdapter(adapter);
        popListView.setOnItemClickListener((parent, view1, position, id) -> UserDataFragment.this.onPickerItemClick(dialog, parent, view1, position, id));
    }

    /**
     * Cancel (index 2) closes the dialog without any checks. The other items first need mounted
     * external storage, then either act at once when permissions are held or request them. For
     * example, index 1 without storage permission requests code 2, and onRequestPermissionsResult
     * then opens the gallery. The dialog is dismissed on every path.
     */
    private void onPickerItemClick(AlertDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        if (position == 2) {
            dialog.dismiss();
            return;
        }
        final String sdCardStatus = Environment.getExternalStorageState();
        if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
            if (position == 0) {
                //拍照
                if (hasPermissions(cameraPermissions)) {
                    openCamera();
                } else {
                    requestPermissionsFor(cameraPermissionRequestCode, cameraPermissions);
                }
            } else if (position == 1) {
                //相册
                if (hasPermissions(storagePermissions)) {
                    openGallery();
                } else {
                    requestPermissionsFor(storagePermissionRequestCode, storagePermissions);
                }
            }
        } else {
            ToastUtils.showShort("未检测到sd卡");
        }
        dialog.dismiss();
    }

    /**
     * Returns true only when every permission in the array is already granted.
     */
    private boolean hasPermissions(String[] permissions) {
        if (EasyPermissions.hasPermissions(getContext(), permissions)) {
            return true;
        }
        return false;
    }

    private void requestPermissionsFor(int requestCode, String[] perms) {
        // Shows the shared rationale text when the system asks for one.
        EasyPermissions.requestPermissions(this,
                getActivity().getString(com.normemex.voice.common.R.string.tips_access_permisson),
                requestCode,
                perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For the camera, every result must be granted; the loop stops at the first denial, so
        // results of [granted, denied, granted] give false. An empty result array leaves
        // permissionGranted at its previous value.
        if (requestCode == cameraPermissionRequestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                } else {
                    permissionGranted = true;
                }
            }
            if (permissionGranted) {
                openCamera();
            } else {
                ToastUtils.showShort("请正确设置权限");
            }
        } else if (requestCode == storagePermissionRequestCode) {
            // For the gallery, only the first result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                ToastUtils.showShort("请正确设置权限");
            }
        }
    }

    private void openCamera() {
        // A MediaStore row titled with the current time in the pattern below is inserted, and the
        // camera writes into it through EXTRA_OUTPUT. captureUri is kept because camera apps often
        // return no data Intent when EXTRA_OUTPUT is set.
        final Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final long through = System.currentTimeMillis();
        final String pattern = "yyyy_MM_dd_HH_mm_ss";
        final SimpleDateFormat format = new SimpleDateFormat(pattern);
        final String fileName = format.format(new Date(through));
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        captureUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(camera, captureRequestCode);
    }

    private void openGallery() {
        // Picks one image from external media. If no app can handle the Intent, nothing happens
        // and no message is shown.
        final Intent gallery = new Intent(Intent.ACTION_PICK, null);
        final String type = "image/*";
        gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type);
        try {
            startActivityForResult(gallery, pickImageRequestCode);
        } catch (final ActivityNotFoundException ignored) {
        }
    }

    private void showBirthPicker() {
        BirthdayPickerDialog.show(getContext(), new DateSelectListener() {
            @Override
            public void onTimeSelected(final Date date, final View v) {
                // The same TimeUtil string is stored for submission and shown on the label.
                birthday = TimeUtil.instance.formatDate(date.getTime());
                tvBirth.setText(TimeUtil.instance.formatDate(date.getTime()));
            }
        });
    }

    private void validateNickname() {
        // A nickname is valid when it has 1 to 9 characters after trimming: "" fails, a
        // 9-character name passes, and 10 characters fail.
        nicknameValid = !(nickname.length() < 1 || nickname.length() > 9);
        updateDoneButton();
    }

    private void updateGenderViews() {
        // Gender 1 highlights the man option; any other value highlights the woman option. Both
        // branches refetch data for the new gender and clear the grid selection.
        if (gender == 1) {
            tvMan.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(getActivity(), R.mipmap.ic_user_data_man_new),
                    null,
                    null);
            tvMan.setTextColor(getActivity().getResources().getColor(R.color.color_0079ff));

            tvWoman.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(getActivity(), R.mipmap.ic_user_data_woman_default_new),
                    null,
                    null);
            tvWoman.setTextColor(getActivity().getResources().getColor(R.color.color_bdbdbd));
            mViewModel.fetchRoomInfo(String.valueOf(gender));
            avatarAdapter.clearSelection();
        } else {
            tvMan.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(getActivity(), R.mipmap.ic_user_data_sex_default_new),
                    null,
                    null);
            tvMan.setTextColor(getActivity().getResources().getColor(R.color.color_bdbdbd));

            tvWoman.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(getActivity(), R.mipmap.ic_user_data_woman_new),
                    null,
                    null);
            tvWoman.setTextColor(getActivity().getResources().getColor(R.color.fanqie_primary_color));
            mViewModel.fetchRoomInfo(String.valueOf(gender));
            avatarAdapter.clearSelection();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, so none of the steps below run.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Chain: a gallery pick (5) or camera capture (6) leads to startCrop, and a crop result
        // (7) leads to upload. Code 292 uploads an "img_path" path through QiniuUploader, and code
        // 1 reopens the camera.
        switch (requestCode) {
            case cameraPermissionRequestCode:
                openCamera();
                break;
            case pickImageRequestCode:
                if (data != null) {
                    startCrop(data.getData());
                }
                break;
            case captureRequestCode:
                Uri result = null;
                // Prefer a URI returned by the camera app, otherwise fall back to the MediaStore
                // row created in openCamera.
                if (data != null && data.getData() != null) {
                    result = data.getData();
                }
                if (result == null && captureUri != null) {
                    result = captureUri;
                }
                startCrop(result);
                break;
            case cropRequestCode:
                //裁剪返回
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (cropSourceUri != null && !TextUtils.isEmpty(cropSourceUri.getPath())) {
                        try {
                            processedUri = ImageCropHelper.getInstance().copyUriToFile(getActivity(), cropSourceUri, cropOutputUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("图片存储异常");
                            break;
                        }
                        // If copyUriToFile throws, the upload is skipped and a toast is shown.
                        File file = new File(processedUri.getPath());
                        if (file.exists()) {
                            uploadAvatar(file.getPath());
                            // The loading dialog is shown after the upload starts and is dismissed
                            // in onAvatarUploaded.
                            showLoading("正在上传中...请稍候");
                        } else {
                            ToastUtils.showShort("图片存储异常");
                        }
                    }
                } else {
                    if (cropOutputUri != null && !TextUtils.isEmpty(cropOutputUri.getPath())) {
                        File file = new File(cropOutputUri.getPath());
                        if (file.exists()) {
                            uploadAvatar(file.getPath());
                            showLoading("正在上传中...请稍候");
                        } else {
                            ToastUtils.showShort("图片存储异常");
                        }
                    }
                }
                break;
            case 292:
                // Uploads the path from the "img_path" extra with request code 1; onCompressed
                // previews it on success.
                final String path = data.getStringExtra("img_path");
                compressAndUpload(path, 1);
                break;
            default:
                break;
        }
    }

    private void showLoading(String showText) {
        if (loadingDialog == null) {
            // The text is fixed when the dialog is first created; later calls only show the same
            // dialog again.
            loadingDialog = LoadingDialogHelper.createLoadingDialog(getContext(), showText, true);
        }
        loadingDialog.show();
    }


    private void uploadAvatar(String avatarPath) {
        mViewModel.uploadAvatar(avatarPath);
        // The local path is kept so onAvatarUploaded can preview the file after the upload reports
        // back.
        this.avatarPath = avatarPath;
    }

    private void startCrop(Uri uri) {
        final File dir = WebHelper.getCacheDirectory();
        // Each crop gets a new output file named by the current milliseconds in the web cache
        // directory. This URI and cropSourceUri are stored in fields because the crop result
        // handler reads them.
        cropOutputUri = Uri.parse("file://" + new File(dir, System.currentTimeMillis() + ".jpg").toString());

        cropSourceUri = ImageCropHelper.getInstance().createImageUri(getActivity());
        //智能截图
        Intent intent = ImageCropHelper.getInstance().buildCropIntent(uri, getActivity(), cropOutputUri, cropSourceUri);
        try {
            // A null Intent means the image could not be prepared; a missing crop activity is
            // silently ignored.
            if (intent == null) {
                ToastUtils.showShort("图片异常，请重新选择!");
                return;
            }
            startActivityForResult(intent, cropRequestCode);
        } catch (final ActivityNotFoundException anf) {
        }
    }

    private void compressAndUpload(String path, int requestCode) {
        // onCompressed receives the original local path, not a remote URL, so it can preview the
        // file.
        QiniuUploader.getInstance().upload(path, requestCode,
                (success, code) -> UserDataFragment.this.onCompressed(path, success, code));
    }

    private void onCompressed(final String url, final boolean success, final int requestCode) {
        // On success it previews the local file and clears avatarUrl; on failure it does nothing.
        if (success) {
            //上传成功
            avatarUrl = "";
            ImageLoader.getInstance().loadLocalImage(getContext(), url, placeAvatar);
        }
    }


    /**
     * 昵称合法时才可提交用户信息
     */
    private void updateDoneButton() {
        // This is the only place that enables or disables submission.
        done.setEnabled(nicknameValid);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the host does not also handle back; it opens the one-key login page for
        // callId and posts the user-data finish event.
        OneKeyLoginHelper.showOnekeyLoginPage(getActivity(), callId);
        OneKeyLoginHelper.postUserDataFinish();
        return true;
    }


    /**
     * 头像
     */
    private Group avatarGroup;
    /**
     * placeAvatar shows the current avatar and, like camera, opens the picker when tapped.
     */
    private ImageView placeAvatar;
    private ImageView camera;
    private EditText nike_name;
    private TextView noAvatar, tvMan, tvWoman, tvBirth;
    private TextView done;
    private RecyclerView recyclerView;

    /**
     * 传递过来参数
     */
    private String callId;
    /**
     * nickname holds the trimmed text from the watcher. avatarUrl holds a passed-in or preset
     * remote URL, or is empty after a custom upload.
     */
    private String nickname, avatarUrl;
    private UserAvatarAdapter avatarAdapter;

    /**
     * 性别 1男 2女
     */
    private int gender = 1;
    /**
     * Sent as-is if the user never opens the birthday picker.
     */
    private String birthday = "2002-01-01";
    /**
     * Starts true, so the done button stays enabled until the nickname is first edited.
     */
    private boolean nicknameValid = true;

    private ConstraintLayout cl_root;

    /**
     * Activity request codes; cameraPermissionRequestCode also appears as a case in
     * onActivityResult.
     */
    private static final int pickImageRequestCode = 5;
    private static final int captureRequestCode = 6;
    private static final int cropRequestCode = 7;
    private static final int cameraPermissionRequestCode = 1;
    private static final int storagePermissionRequestCode = 2;
    /**
     * Kept between callbacks, so it starts true and holds the last camera permission outcome.
     */
    private boolean permissionGranted = true;

    /**
     * The camera request also asks for storage, since the capture is written to external media.
     */
    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * captureUri is set in openCamera; cropOutputUri is set in startCrop and read when the crop
     * result arrives.
     */
    private Uri captureUri, cropOutputUri;
    private String avatarPath;

    /**
     * cropSourceUri is the cropper's MediaStore target on Android Q and later. processedUri is the
     * file copied from it before upload.
     */
    private Uri cropSourceUri;
    private Uri processedUri;

    /**
     * Created on the first invite-code tap, then reused and dismissed when the code is filled.
     */
    private InviteCodeDialog inviteCodeDialog;
}
