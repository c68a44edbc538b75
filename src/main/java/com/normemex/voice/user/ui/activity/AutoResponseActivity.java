/*
 * Edits two auto-reply settings: type "1", a follow reply with text and an on/off switch, and type
 * "2", a gift reply with text and an optional image. On start both current settings are requested
 * through MineViewModel, and LiveBus observers fill the views when they arrive. Submitting shows a
 * loading dialog. If a new image was picked, it is uploaded first, and its observer then sends
 * both settings with the returned path and key; otherwise both settings are sent at once. The
 * screen closes after both setting events have delivered a non-null result, counted in
 * UP_LOAD_SUCCESS. Both text boxes are capped at 45 characters and show a live count.
 */
package com.normemex.voice.user.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.image.loader.ImageConfigs;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AbstractCommonViewActivity;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.LoadingDialogHelper;
import com.normemex.voice.user.data.model.AutoGetDefaultResponseEntity;
import com.normemex.voice.user.ui.mine.MineViewModel;

import java.util.ArrayList;
import java.util.List;

public class AutoResponseActivity extends AbstractCommonViewActivity<MineViewModel> implements View.OnClickListener {

    private ImageView ivDelete;
    private ImageView ivAdd;
    private Switch swAuto;
    private ImageView ivMedia;
    private EditText etFouceText;
    private TextView tvFouceNum;
    private EditText etGiftText;
    private TextView tvGiftNum;
    /**
     * Maximum length for both reply texts. The counters print "/45" as a literal, so the two must
     * change together.
     */
    private final int mMaxMun = 45;
    private TextView tvUpLoad;

    @Override
    public int getLayoutId() {
        return R.layout.my_activity_auto_response;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initView();
        // Views are bound first, because the fetch results are written into them.
        initData();
    }

    private void initView() {
        setTitle("自动回复");
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());

        etFouceText = findViewById(R.id.et_fouce_text);
        etGiftText = findViewById(R.id.et_gift_text);
        tvFouceNum = findViewById(R.id.tv_fouce_number);
        tvGiftNum = findViewById(R.id.tv_gift_number);

        swAuto = findViewById(R.id.sw_auto_response);

        ivMedia = findViewById(R.id.iv_media);
        ivAdd = findViewById(R.id.iv_add_icon);
        ivDelete = findViewById(R.id.iv_delete_icon);
        tvUpLoad = findViewById(R.id.tv_upload);

        ivMedia.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvUpLoad.setOnClickListener(this);

        setEtListener();

    }

    private void initData() {
        // Each request posts to its own event key, so the follow and gift observers can tell the
        // two replies apart.
        mViewModel.fetchAutoGetDefault(((MineViewModel) mViewModel).fouceResponseEvent, String.valueOf(1));
        mViewModel.fetchAutoGetDefault(((MineViewModel) mViewModel).giftResponseEvent, String.valueOf(2));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_media) {//选取图片
            // Opens the picker for a single image. The result comes back in onActivityResult under
            // request code 101.
            selectPhoto(1);
        } else if (v.getId() == R.id.iv_delete_icon) {//删除图片
            // Clearing the path makes upLoad skip the image upload, and isDelImg "1" is sent in
            // both modify calls.
            ImagePath = "";
            isDelImg = "1";
            ivMedia.setImageDrawable(null);
            ivAdd.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_upload) {//提交设置
            upLoad();
        }
    }

    /**
     * Created lazily on the first showProgressDialog call and reused after that.
     */
    private Dialog loadingDialog;

    /**
     * With a new image, only the image upload starts here, and both settings are sent later from
     * the imageUploadEvent observer. Without one, both are sent now with no image path. The gift
     * key is "1" when the loaded gift setting had a non-empty response_third, and "0" otherwise.
     */
    private void upLoad() {
        showProgressDialog("正在设置，请稍后..");
        if (!TextUtils.isEmpty(ImagePath)) {
            mViewModel.uploadImageWithToken(ImagePath, ((MineViewModel) mViewModel).imageUploadEvent, "2");//上传图片
        } else {
            upLoadFouceInfo();
            if (!TextUtils.isEmpty(mResponseThird))
                upLoadGiftInfo("", "1");
            else
                upLoadGiftInfo("", "0");
        }
    }

    /**
     * Local path of a newly picked photo. It is null or empty when no new image needs uploading.
     */
    private String ImagePath;
    /**
     * Set to "1" by the delete button and back to "0" when a new photo is picked.
     */
    private String isDelImg = "0";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the code used in selectPhoto. data is null when the picker is closed without
        // a result.
        if (requestCode == 101 && data != null) {
            isDelImg = "0";
            ivDelete.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            // Only one photo can be chosen, so the first entry is the picked image.
            ImagePath = resultPhotos.get(0).path;
            ImageLoader.getInstance().load(this, ImagePath, ivMedia);
        }
    }

    /**
     * Incremented by both fetch observers, once for each non-null reply that loads.
     */
    public volatile int responseLoadCount = 0;

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // Fills the follow text and switch from the type "1" reply.
        LiveBus.getInstance().getLiveData((Object) ((MineViewModel) mViewModel).fouceResponseEvent, AutoGetDefaultResponseEntity.class).observe(this,
                new Observer<AutoGetDefaultResponseEntity>() {
                    @Override
                    public void onChanged(AutoGetDefaultResponseEntity entity) {
                        if (entity != null) {
                            String type = entity.getType();
                            String response_text = entity.getResponse_text();
                            String response_image = entity.getResponse_image();
                            String status = entity.getStatus();
                            setViewsContent(type, response_text, response_image, status);
                            responseLoadCount++;
                        }
                    }
                });

        LiveBus.getInstance().getLiveData((Object) ((MineViewModel) mViewModel).giftResponseEvent, AutoGetDefaultResponseEntity.class).observe(this,
                new Observer<AutoGetDefaultResponseEntity>() {
                    @Override
                    public void onChanged(AutoGetDefaultResponseEntity entity) {
                        if (entity != null) {
                            String type = entity.getType();
                            String response_text = entity.getResponse_text();
                            String response_image = entity.getResponse_image();
                            // Only the gift reply stores response_third, which upLoad uses to
                            // choose the gift key when no image is sent.
                            mResponseThird = entity.getResponse_third();
                            String status = entity.getStatus();
                            setViewsContent(type, response_text, response_image, status);
                            responseLoadCount++;
                        }
                    }
                });
        /*上传图片拿到图片地址后提交设置*/
        LiveBus.getInstance().getLiveData((Object) ((MineViewModel) mViewModel).imageUploadEvent, List.class).observe(this,
                new Observer<List>() {
                    @Override
                    public void onChanged(List strings) {
                        if (strings != null) {
                            String objPath = (String) strings.get(0);//path
                            String key = (String) strings.get(1);//key
                            // Both settings are sent only after the image upload finishes, so the
                            // gift setting carries the new path and key.
                            upLoadFouceInfo();
                            upLoadGiftInfo(objPath, key);
                        }
                    }
                });

        LiveBus.getInstance().getLiveData((Object) ((MineViewModel) mViewModel).fouceSettingEvent, String.class).observe(this,
                new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        if (s != null) {
                            // Both setting observers share this counter. Example: follow arrives
                            // and the count becomes 1; gift arrives, the count reaches 2, it is
                            // reset to 0, and the dialog closes and the screen finishes.
                            UP_LOAD_SUCCESS++;
                            if (UP_LOAD_SUCCESS == 2) {
                                UP_LOAD_SUCCESS = 0;
                                dismissProgressDialog();
                                ToastUtils.showShort("设置成功！");
                                finish();
                            }
                        }
                    }
                });
        LiveBus.getInstance().getLiveData((Object) ((MineViewModel) mViewModel).giftSettingEvent, String.class).observe(this,
                new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        if (s != null) {
                            UP_LOAD_SUCCESS++;
                            if (UP_LOAD_SUCCESS == 2) {
                                UP_LOAD_SUCCESS = 0;
                                dismissProgressDialog();
                                ToastUtils.showShort("设置成功！");
                                finish();
                            }
                        }
                    }
                });

    }

    /**
     * Counts saved settings in the current submit. It is reset to 0 once both have arrived.
     */
    public volatile int UP_LOAD_SUCCESS = 0;

    /**
     * "1" when the follow switch is on, "0" when it is off. It is sent only with the follow
     * setting.
     */
    private String mStatus;

    /**
     * Starts empty, so before the gift reply loads, a submit without an image uses key "0".
     */
    private String mResponseThird = "";

    /**
     * Sends the follow setting with no image, key "0", the switch state and the shared isDelImg.
     * Trimmed text that is empty is sent with isDelText "1".
     */
    private void upLoadFouceInfo() {
        String content = etFouceText.getText().toString().trim();
        String isDelText = "0";
        if (content.length() == 0)
            isDelText = "1";
        if (swAuto.isChecked())
            mStatus = "1";
        else
            mStatus = "0";
        mViewModel.modifyAutoResponse(((MineViewModel) mViewModel).fouceSettingEvent, String.valueOf(1), content, "", "0", mStatus, isDelText, isDelImg);

    }

    private void upLoadGiftInfo(String objPath, String key) {
        String content = etGiftText.getText().toString().trim();
        String isDelText = "0";
        if (content.length() == 0)
            isDelText = "1";
        // The gift setting always goes with status "1". The follow switch does not affect it.
        mViewModel.modifyAutoResponse(((MineViewModel) mViewModel).giftSettingEvent, String.valueOf(2), content, objPath, key, "1", isDelText, isDelImg);

    }

    /**
     * Type "1" fills the follow views, and any other non-empty type fills the gift views. Empty
     * text, image or status values leave the matching view unchanged.
     */
    private void setViewsContent(String type, String response_text, String response_image, String status) {
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {//关注
                if (!TextUtils.isEmpty(response_text))
                    etFouceText.setText(response_text);
                if (!TextUtils.isEmpty(status))
                    swAuto.setChecked(status.equals("1") ? true : false);
            } else {//礼物
                if (!TextUtils.isEmpty(response_text))
                    etGiftText.setText(response_text);
                if (!TextUtils.isEmpty(response_image)) {
                    ivDelete.setVisibility(View.VISIBLE);
                    ivAdd.setVisibility(View.GONE);
                    ImageLoader.getInstance().load(this, response_image, ivMedia);
                }
            }
        }
    }

    private void selectPhoto(int cout) {
        // Starts the album picker with request code 101, allowing at most cout photos, with the
        // puzzle and clean menus off.
        EasyPhotos.createAlbum(this, true, true, ImageConfigs.getConfig())
                .a("com.jiuyue.paopao.fileprovider")
                .setCount(cout)
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(101);
    }

    /**
     * Each watcher saves the text before every edit. If the edit goes past mMaxMun, it puts the
     * saved text back and moves the cursor to the end. Example: 44 characters plus a pasted 3
     * gives 47, so the 44-character text is restored. That setText runs the watcher again, this
     * time within the limit, and the counter updates.
     */
    private void setEtListener() {
        etFouceText.addTextChangedListener(new TextWatcher() {
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String tmpText = s.toString();
                if (tmpText.length() > mMaxMun) {
                    etFouceText.setText(previousText);
                    int num = etFouceText.getText().length();
                    etFouceText.setSelection(num);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvFouceNum.setText(etFouceText.getText().length() + "/45");
            }
        });

        etGiftText.addTextChangedListener(new TextWatcher() {
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String tmpText = s.toString();
                if (tmpText.length() > mMaxMun) {
                    etGiftText.setText(previousText);
                    int num = etGiftText.getText().length();
                    etGiftText.setSelection(num);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvGiftNum.setText(etGiftText.getText().length() + "/45");
            }
        });
    }


    /**
     * 关闭dialog
     */
    private void dismissProgressDialog() {
        // Safe to call when no dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 开启加载框
     *
     * @param message 提示信息
     */
    private void showProgressDialog(String message) {
        if (loadingDialog == null) {
            // Because the dialog is built only once, its message is the one from the first call,
            // and later calls reuse it.
            loadingDialog = LoadingDialogHelper.createLoadingDialog(this, message, true);
        }
        loadingDialog.show();
    }
}
