/*
 * Lets a room owner edit a live room's title, announcement, topic tag and cover, and opens
 * sub-pages for the room's managers and hosts. initView only fires load requests. The LiveBus
 * observers registered in dataObserver fill the inputs, counts, tag grid and PK switch from the
 * values posted on their keys. Picking a cover runs an album pick (request 101) and then a square
 * crop (request 69), which leaves the cropped file path in coverPath. Saving uploads that cover
 * first when one is pending and only then submits the text and tag; the response observed on
 * uiEventKey13 closes the activity. The toolbar back button and onBackPressed both compare the
 * inputs with the loaded values and ask whether to save before leaving.
 */
package com.normemex.voice.liveroom.ui.roommanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.yalantis.ucrop.UCrop;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.RoomManageInfoEntity;
import com.normemex.voice.common.data.model.RoomManageInfoEntity.TagListBean;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.dialog.LoadingDialog;
import com.normemex.voice.common.utils.FileUtils2;
import com.normemex.voice.common.image.loader.ImageConfigs;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.upload.QiniuUploader;
import com.normemex.voice.common.utils.callback.BackPressHandler;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.data.model.MyManagerEntity;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.roomcontent.adapter.TopicAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements BackPressHandler so that a host calling onBackPressed gets the same unsaved-change
 * check as the toolbar back button.
 */
public class RoomManagementFragment extends AbsLifecycleFragment<RoomViewModel> implements View.OnClickListener, BackPressHandler {
    /**
     * Room being edited. It is read from the "manager_rid" argument (0 if absent) and passed to
     * every load, update and sub-page.
     */
    private int roomId;

    /**
     * Room mode flag; RoomUtils.isSingleModeFlag on it decides whether the topic tag grid is
     * shown.
     */
    private int roomType;

    private ImageView thumbImage, leftButton;
    private LinearLayout pkSelectLayout;
    private TextView changeThumbText;
    private ConstraintLayout managerLayout, hostLayout;

    private TextView managerCountText, hostCountText,
            saveButton, tipText;
    private EditText titleInput, topicInput;
    private RecyclerView tagRecycler;
    /**
     * After a successful save, this is compared with the game type code of the saved tag to decide
     * whether a game-switch event must be posted.
     */
    private int gameId;
    /**
     * Defaults to true when the argument is missing, so the PK row is shown unless the caller
     * turns it off.
     */
    private boolean chaosBattleShown;

    /**
     * Latest non-empty list received on uiEventKey134, handed to the manager sub-page; it starts
     * empty.
     */
    private ArrayList<MyManagerEntity> managerList;
    private ArrayList<MyManagerEntity> hostList;

    /**
     * Resolved once when the class is loaded, so AppContext.appContext must already be set by
     * then. Crops are written under this directory plus CROP_DIR_NAME.
     */
    public static final String filesDirPath = AppContext.appContext.getFilesDir().getAbsolutePath();
    public static final String CROP_DIR_NAME = "/crop_images";

    /**
     * Path of the cropped cover awaiting upload, set only after a successful crop. A non-empty
     * value makes save upload first and also counts as an unsaved change.
     */
    private String coverPath;
    /**
     * Baseline values from the loaded room info, compared against the inputs by hasUnsavedChanges;
     * null until that info arrives.
     */
    private String originalTitle, originalContent;

    private View shadowView;
    private TopicAdapter topicAdapter;
    /**
     * Position of the chosen topic tag. The value -1 means none is chosen, which keeps the save
     * button disabled and makes submitRoom refuse.
     */
    private int selectedIndex = -1;
    /**
     * Tag string sent with the update and mapped to a game type once the save response arrives.
     */
    private String selectedTag;
    private TextView statusText;
    private TextView selectTopicText;
    private Switch pkSwitch;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_room_management;
    }

    @Override
    protected void getIntentData(Bundle arguments) {
        super.getIntentData(arguments);
        roomId = arguments.getInt("manager_rid", 0);
        roomType = arguments.getInt("room_type", 0);
        gameId = arguments.getInt("game_id", 0);
        chaosBattleShown = arguments.getBoolean("chaosBattleIsShow", true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        pkSelectLayout = getViewById(R.id.pkSelect);
        pkSwitch = getViewById(R.id.pkSwitch);
        changeThumbText = getViewById(R.id.tv_change_thum);
        thumbImage = getViewById(R.id.iv_thum);
        leftButton = getViewById(R.id.iv_left_btn);
        managerLayout = getViewById(R.id.cl_manager);
        hostLayout = getViewById(R.id.cl_host);
        managerCountText = getViewById(R.id.tv_count);
        hostCountText = getViewById(R.id.tv_count_host);
        saveButton = getViewById(R.id.tv_save);
        titleInput = getViewById(R.id.et_title);
        topicInput = getViewById(R.id.et_topic);
        statusText = getViewById(R.id.tv_status);
        shadowView = getViewById(R.id.view_shadow);
        selectTopicText = getViewById(R.id.tv_select_topic);
        tagRecycler = getViewById(R.id.rv_list);

        managerList = new ArrayList<>();
        hostList = new ArrayList<>();

        changeThumbText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        changeThumbText.getPaint().setAntiAlias(true);

        managerLayout.setOnClickListener(this);
        hostLayout.setOnClickListener(this);
        changeThumbText.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        addTextWatchers();
        setupTopicList();

        // These calls return nothing here; the counts, inputs and tag grid are filled only by the
        // observers registered in dataObserver.
        mViewModel.loadManagerList(0, roomId);
        mViewModel.loadManagerInvites(0, roomId);
        mViewModel.loadRoomManageInfo(roomId);

        // Only single-mode rooms show the tag grid. submitRoom still needs selectedIndex set,
        // which for other rooms can come only from the loaded tag matching an item.
        if (RoomUtils.isSingleModeFlag(roomType)) {
            tagRecycler.setVisibility(View.VISIBLE);
            selectTopicText.setVisibility(View.VISIBLE);
        } else {
            tagRecycler.setVisibility(View.GONE);
            selectTopicText.setVisibility(View.GONE);
        }

        if (chaosBattleShown) {
            pkSelectLayout.setVisibility(View.VISIBLE);
        } else {
            pkSelectLayout.setVisibility(View.GONE);
        }
        mViewModel.loadPkStatus(String.valueOf(roomId));

        // Toggling sends 1 for on and 0 for off. setChecked in the uiEventKey204 observer also
        // triggers this listener whenever it changes the state, so applying a loaded status sends
        // updateSeatState as well.
        pkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int status = isChecked ? 1 : 0;
                mViewModel.updateSeatState(String.valueOf(roomId), status);
            }
        });

    }

    /**
     * Builds the 4-column topic grid. Tapping an item clears every item's select flag, marks only
     * the tapped one, records its tag and position, and re-evaluates the save button.
     */
    private void setupTopicList() {
        topicAdapter = new TopicAdapter();

        tagRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        tagRecycler.setAdapter(topicAdapter);

        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TagListBean tagListBean = topicAdapter.getItem(position);
                selectedTag = tagListBean.getTag();
                for (int i = 0; i < topicAdapter.getData().size(); i++) {
                    topicAdapter.getItem(i).setSelect(false);
                    selectedIndex = i;
                }
                tagListBean.setSelect(true);
                topicAdapter.notifyDataSetChanged();
                // The position written last here is the one refreshSaveButton and submitRoom read.
                selectedIndex = position;
                refreshSaveButton();
            }
        });
    }

    /**
     * Caps the title at 10 characters and the announcement at 250, trimming extra text as it is
     * typed or pasted and keeping the cursor within the text.
     */
    private void addTextWatchers() {
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing an 11th character at the end gives len 11 and cursor 11. The
                // text is cut to its first 10 characters, the cursor 11 exceeds the new length 10,
                // so it moves to 10 and the limit toast is shown. Pasting in the middle with the
                // cursor at 5 keeps the cursor at 5 and shows no toast.
                int mMaxTextLength = 10;
                Editable editable = titleInput.getText();
                int len = editable.length();
                if (len > mMaxTextLength) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, mMaxTextLength);
                    // setText re-enters this watcher; the nested call sees exactly 10 characters,
                    // so it does not truncate again and only refreshes the save button.
                    titleInput.setText(newStr);
                    editable = titleInput.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                        ToastUtils.showShort("房间标题最多10个字哦");
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
                // Runs on every change, so the save button follows the current title.
                refreshSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports an analytics event for each edit, including the one caused by the
                // truncating setText.
                EventTracker.track("C7");
            }
        });
        topicInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same truncation as the title, with a 250-character limit and its own toast.
                int mMaxTextLength = 250;
                Editable editable = topicInput.getText();
                int len = editable.length();
                if (len > mMaxTextLength) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, mMaxTextLength);
                    topicInput.setText(newStr);
                    editable = topicInput.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                        ToastUtils.showShort("房间公告最多250个字哦");
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
                refreshSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
                EventTracker.track("C8");
            }
        });
    }

    /**
     * Each observer is bound to this fragment's lifecycle, so updates stop reaching it once it is
     * destroyed.
     */
    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getLiveData(EventKeys.uiEventKey204, Integer.class)
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer o) {
                        // A value of 1 means PK on; any other value unchecks the switch.
                        pkSwitch.setChecked(o == 1);
                    }
                });
        LiveBus.getInstance().getLiveData(EventKeys.uiEventKey134, List.class)
                .observe(this, new Observer<List>() {
                    @Override
                    public void onChanged(List arrayList) {
                        // A null or empty list leaves both the count text and managerList as they
                        // were.
                        if (arrayList != null && arrayList.size() > 0) {
                            managerCountText.setText(String.valueOf(arrayList.size()));
                            managerList = (ArrayList<MyManagerEntity>) arrayList;
                        }
                    }
                });

        LiveBus.getInstance().getLiveData(EventKeys.uiEventKey135, List.class)
                .observe(this, new Observer<List>() {
                    @Override
                    public void onChanged(List arrayList) {
                        // Unlike the manager count, an empty or null host list resets the count
                        // text to 0, while hostList keeps its previous contents.
                        if (arrayList != null && arrayList.size() > 0) {
                            hostCountText.setText(String.valueOf(arrayList.size()));
                            hostList = (ArrayList<MyManagerEntity>) arrayList;
                        } else {
                            hostCountText.setText("0");
                        }
                    }
                });

        LiveBus.getInstance().getLiveData(EventKeys.uiEventKey13, BaseResponse.class)
                .observe(this, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse data) {
                        // Any non-null response is treated as a completed save. When the saved tag
                        // maps to game type 1 or 2 and gameId already equals that type, the
                        // activity just closes; otherwise the matching event is posted first.
                        // Example: a type-2 tag with gameId 1 posts uiEventKey39 and then
                        // finishes, and tags of any other type only finish.
                        if (data != null) {
                            if (RoomUtils.getGameTypeCode(selectedTag) == 1) {
                                if (gameId == 1) {
                                    getActivity().finish();
                                    return;
                                } else {
                                    LiveBus.getInstance().post3(EventKeys.uiEventKey35, true);
                                }
                            } else if (RoomUtils.getGameTypeCode(selectedTag) == 2) {
                                if (gameId == 2) {
                                    getActivity().finish();
                                    return;
                                } else {
                                    LiveBus.getInstance().post3(EventKeys.uiEventKey39, true);
                                }
                            }
                            getActivity().finish();
                        }
                    }
                });

        LiveBus.getInstance().getLiveData(EventKeys.uiEventKey140, RoomManageInfoEntity.class)
                .observe(this, new Observer<RoomManageInfoEntity>() {
                    @Override
                    public void onChanged(RoomManageInfoEntity infoEntity) {
                        if (infoEntity != null) {
                            // Setting the inputs runs the text watchers, which apply the length
                            // limits and refresh the save button.
                            titleInput.setText(infoEntity.getTopic_title());
                            topicInput.setText(infoEntity.getTopic_content());

                            // Stored after the inputs are filled so that hasUnsavedChanges
                            // compares against the loaded values.
                            originalTitle = infoEntity.getTopic_title();
                            originalContent = infoEntity.getTopic_content();

                            // The new tag list must be in the adapter before selectTag, which
                            // searches it for the saved tag.
                            topicAdapter.setNewData(infoEntity.getTag_list());
                            selectTag(infoEntity.getTag());

                            ImageLoader.getInstance().load(getContext(), infoEntity.getPhone_hall_poster(), thumbImage, DensityUtils.Converter2.dpToPx(getContext(), 8.0F));

                            // An is_check of 1 shows the status label and the checked background
                            // behind the thumbnail; any other value hides the label and uses the
                            // normal background.
                            if (infoEntity.getIs_check() == 1) {
                                statusText.setVisibility(View.VISIBLE);
                                shadowView.setBackgroundResource(R.drawable.drawable_live_room_manage_thum_bg_checked);
                            } else {
                                statusText.setVisibility(View.GONE);
                                shadowView.setBackgroundResource(R.drawable.drawable_live_room_manage_thum_bg_normal);
                            }
                            refreshSaveButton();
                        }
                    }
                });
    }


    /**
     * Marks each adapter item whose tag equals the given one as selected and records its position.
     * An empty tag leaves the selection and selectedTag untouched. If no item matches, selectedTag
     * is still set but selectedIndex keeps its previous value.
     */
    private void selectTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        selectedTag = tag;
        for (int i = 0; i < topicAdapter.getData().size(); i++) {
            TagListBean tagListBean = topicAdapter.getItem(i);
            if (tagListBean.getTag().equals(tag)) {
                tagListBean.setSelect(true);
                selectedIndex = i;
            }
        }
        topicAdapter.notifyDataSetChanged();
    }

    /**
     * Dispatches by view id; each branch is an independent check, and at most one id matches a
     * click.
     */
    @Override
    public void onClick(View view) {
        // Opens the album for one photo with request code 101; the chosen photo comes back in
        // onActivityResult and goes on to cropping.
        if (R.id.tv_change_thum == view.getId()) {
            // 单选

            EasyPhotos.createAlbum(this, true, true, ImageConfigs.defaultConfig())
                    .a("com.jiuyue.paopao.fileprovider")
                    .setCount(1)
                    .setPuzzleMenu(false)
                    .setCleanMenu(false)
                    .start(101);
        }
        // The manager sub-page gets the room id and the last list received, under the keys
        // RoomManagerFragment reads.
        if (R.id.cl_manager == view.getId()) {
            Bundle bundle = new Bundle();
            bundle.putInt("manager_rid", roomId);
            bundle.putParcelableArrayList("manager_list", managerList);
            SubPageActivity.startSubPageActivity(getContext(), RoomManagerFragment.class, bundle);
        }
        if (R.id.iv_left_btn == view.getId()) {
            // Leaves directly only when nothing differs from the loaded values; otherwise it asks
            // whether to save.
            if (hasUnsavedChanges()) {
                confirmExit();
            } else {
                finishActivity();
            }
        }
        if (R.id.tv_save == view.getId()) {
            save();
        }
        // The host sub-page uses its own keys, host_rid and host_list.
        if (R.id.cl_host == view.getId()) {
            Bundle bundle = new Bundle();
            bundle.putInt("host_rid", roomId);
            bundle.putParcelableArrayList("host_list", hostList);
            SubPageActivity.startSubPageActivity(getContext(), RoomHostFragment.class, bundle);
        }
    }

    /**
     * A pending cover is uploaded first, and submitRoom then runs only from the upload callback on
     * success. Without a pending cover, the text and tag are submitted directly; upload type 3 is
     * passed to the uploader as is.
     */
    private void save() {
        if (TextUtils.isEmpty(coverPath)) {
            submitRoom();
        } else {
            uploadCover(coverPath, 3);
        }
    }

    /**
     * Crops the picked photo to a 1:1 square no larger than 400 by 400 pixels, writing into a new
     * file under the crop directory. The result returns to onActivityResult with request code 69.
     */
    private void startCrop(Uri srcPath) {
        String fileName = FileUtils2.generateFileName("jpg");
        File newFile = FileUtils2.createFile(filesDirPath + CROP_DIR_NAME + File.separator + fileName);
        LogUtil.error("newFile  path  = " + newFile.getAbsolutePath());
        Uri destinationUri = Uri.fromFile(newFile);
        UCrop.Options options = new UCrop.Options();
        options.d(true);
        options.k(ActivityCompat.getColor(getContext(), com.normemex.voice.common.R.color.color_181818));
        options.l(ActivityCompat.getColor(getContext(), com.normemex.voice.common.R.color.color_181818));
        options.e(false);
        options.n(ActivityCompat.getColor(getContext(), com.normemex.voice.common.R.color.white));
        options.o(com.normemex.voice.common.R.mipmap.commom_picker_back);
        UCrop.of(srcPath, destinationUri)
                .withAspectRatio(1.0F, 1.0F)
                .withMaxResultSize(400, 400)
                .withOptions(options)
                .start(getContext(), this);
        if (newFile.exists()) {
            newFile.delete();
        }
    }


    /**
     * Validates before sending: an empty title, an empty announcement or no chosen topic each
     * shows a toast and stops. The observer on uiEventKey13 handles the response.
     */
    private void submitRoom() {
        String topic = titleInput.getText().toString();
        String content = topicInput.getText().toString();
        if (TextUtils.isEmpty(topic)) {
            ToastUtils.showShort("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入公告");
            return;
        }
        if (selectedIndex == -1) {
            ToastUtils.showShort("请选择主题");
            return;
        }

        mViewModel.updateRoomTopic(roomId, topic, content, selectedTag);
    }

    /**
     * Handles both the crop result and the album result. A photo pick calls startCrop, so each
     * pick leads to a second result for the crop.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 69 为裁剪请求码，96 为裁剪出错结果码
        if (resultCode == Activity.RESULT_OK && requestCode == 69) {
            if (data == null) {
                return;
            }
            final Uri resultUri = UCrop.getOutput(data);
            // The cropped file path becomes the pending cover and is previewed locally with 8dp
            // rounded corners; nothing is uploaded until save.
            coverPath = resultUri.getPath();
            ImageLoader.getInstance().load(getContext(), coverPath, thumbImage, DensityUtils.Converter2.dpToPx(getContext(), 8.0F));
        } else if (resultCode == 96) {
            if (data == null) {
                return;
            }
            final Throwable cropError = UCrop.getError(data);
            ToastUtils.showShort(cropError.getMessage());
        }
        // Checked regardless of resultCode; only the presence of data gates it, and only the first
        // returned photo is used.
        if (requestCode == 101) {
            if (data == null) {
                return;
            }
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            Uri uri = resultPhotos.get(0).uri;
            startCrop(uri);
        }
    }

    /**
     * Shows a loading dialog for the upload and hands the result to onCoverUploaded, which
     * dismisses it.
     */
    private void uploadCover(String path, int type) {
        if (TextUtils.isEmpty(coverPath)) {
            ToastUtils.showShort("请选择封面");
        } else {
            LoadingDialog.show(getContext(), "封面上传中...");
            QiniuUploader.getInstance().upload(path, type, (isSuccess, response) -> onCoverUploaded(path, isSuccess, response));
        }
    }

    /**
     * On success the thumbnail is reloaded, the status label is shown and the text is submitted.
     * On failure only toasts and a log line appear; coverPath stays set and nothing is submitted,
     * so pressing save again retries the upload.
     */
    private void onCoverUploaded(String fileName, boolean isSuccess, int errorCode) {
        LoadingDialog.dismiss();
        if (isSuccess) {
            LogUtil.error("上传成功!");
            ToastUtils.showShort("已上传，后台审核通过后展示");
            ImageLoader.getInstance().load(getContext(), fileName, thumbImage, DensityUtils.Converter2.dpToPx(getContext(), 8.0F));
            statusText.setVisibility(View.VISIBLE);
            submitRoom();
        } else {
            ToastUtils.showShort("上传失败");
            LogUtil.error("上传失败!");
        }
    }


    /**
     * Returns true when the exit dialog takes over the back press; otherwise it finishes the
     * activity here and returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (hasUnsavedChanges()) {
            confirmExit();
            return true;
        } else {
            getActivity().finish();
            return false;
        }
    }


    /**
     * Confirm runs save and dismisses the dialog, so the screen closes only when the save response
     * is observed. Cancel finishes the activity without saving.
     */
    private void confirmExit() {
        new ConfirmDialogs.ConfirmDialog(getActivity())
                .setMessage("是否保存改动？")
                .setCancelText("不保存")
                .setConfirmText("保存").setInputListener(new ConfirmDialogs.ConfirmInputListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String content) {
                        save();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        getActivity().finish();

                    }
                }).show();
    }


    /**
     * True when the title or announcement differs from the loaded values, or when a cropped cover
     * is pending; the topic tag is not compared.
     */
    public boolean hasUnsavedChanges() {
        return !TextUtils.equals(originalTitle, titleInput.getText().toString()) ||
                !TextUtils.equals(originalContent, topicInput.getText().toString()) ||
                !TextUtils.isEmpty(coverPath);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
    }

    /**
     * Enables saving only with a non-empty title, a non-empty announcement and a chosen topic, and
     * greys the button otherwise. It is called from the watchers, tag taps and the info load.
     */
    private void refreshSaveButton() {
        String topic = titleInput.getText().toString();
        String content = topicInput.getText().toString();
        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(content) || selectedIndex == -1) {
            saveButton.setTextColor(getResources().getColor(R.color.hall_home_bdbdbd));
            saveButton.setEnabled(false);
        } else {
            saveButton.setTextColor(getResources().getColor(R.color.fanqie_primary_color));
            saveButton.setEnabled(true);
        }
    }
}
