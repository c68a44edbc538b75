/*
 * Shows a top-anchored dialog where a user picks a room theme from a four-column grid and enters
 * or fetches a title. From there the user can create a room, change an existing room's theme, or
 * enter that room. Requests go through the view model when one is set and through the repository
 * otherwise. Results come back as LiveBus events, which the constructor subscribes to against the
 * activity's lifecycle. Fields such as selectedIndex, roomInfo, manageInfo, hasRoom, allowAdd and
 * updating are shared between the click handler and those observers. Entering a room runs a chain:
 * the join decision, a lock-status query, an optional password check, then routing to the room and
 * dismissing the dialog.
 */
package com.normemex.voice.livehall.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.data.model.RoomManageInfoEntity;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.dialog.LoadingDialog;
import com.normemex.voice.common.dialog.LockInputDialogs;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.BuildRoomInfoEntity;
import com.normemex.voice.livehall.data.model.BuildRoomServerEntity;
import com.normemex.voice.livehall.data.model.RandomTitleEntity;
import com.normemex.voice.livehall.data.model.SetRoomInfoEntity;
import com.normemex.voice.livehall.data.model.TagListEntity;
import com.normemex.voice.livehall.data.remote.HallRepository;
import com.normemex.voice.livehall.ui.adapter.BuildRoomAdapter;
import com.normemex.voice.livehall.ui.vm.HallKeys;
import com.normemex.voice.livehall.ui.vm.HallViewModel;
import com.normemex.voice.livehall.home.HallUtil;

public class BuildRoomWidgets {

    /**
     * Builder for the room-building dialog, which is also the click listener for both the create
     * button and the update button.
     */
    public final static class BuildRoomDialog extends DialogHelper.DialogBuilder<BuildRoomDialog> implements View.OnClickListener {

        private RecyclerView roomList;
        private ConstraintLayout titleLayout, infoLayout;
        private ImageView bgImage, animImage;
        private TextView nameText, tipsText;
        private EditText titleInput;
        private TextView updateButton, createButton, wordCount;
        private BuildRoomAdapter adapter;
        /**
         * Built in onClick only when an existing room that is not open gets a new theme; the
         * update and random-title observers do nothing with it while it is null.
         */
        private RoomManageInfoEntity manageInfo;
        /**
         * updating is set to true just before joinRoom runs from an update event, so a repeated
         * UPDATE_ROOM_INFO event cannot start a second join. It goes back to false when the user
         * cancels the password dialog or chooses to stay.
         */
        private boolean updating, checked;
        private HallViewModel viewModel;
        private HallRepository repository;
        /**
         * Set to -1 when no theme is chosen. It is set by a grid tap or by bindRoomInfo matching
         * the host room's tag, and it indexes both the adapter and bgImages.
         */
        private int selectedIndex = -1;
        /**
         * Indexed by selectedIndex in bindRoomInfo, so a matched tag position must be below 7, the
         * number of entries.
         */
        private final int[] bgImages = {
                R.mipmap.bg_build_room_1,
                R.mipmap.bg_build_room_2,
                R.mipmap.bg_build_room_3,
                R.mipmap.bg_build_room_4,
                R.mipmap.bg_build_room_5,
                R.mipmap.bg_build_room_6,
                R.mipmap.bg_build_room_7
        };
        /**
         * Holds the password input dialog from its confirm callback until ROOM_PASSWORD_RESULT
         * arrives, so the result handler can dismiss it.
         */
        private BaseDialog pendingDialog;
        /**
         * Becomes true once bindRoomInfo gets a host room with a non-empty rid. The create button
         * then enters or updates that room instead of building a new one.
         */
        private boolean hasRoom;
        /**
         * The room to enter. It comes from the host room or is rebuilt by the set-room-info and
         * update observers, and its rid feeds the lock and password requests.
         */
        private BuildRoomInfoEntity roomInfo;
        /**
         * Made visible over the form while the room is open, so a tap shows a toast instead of
         * reaching the inputs.
         */
        private View clickMask;
        /**
         * Copied from the server entity; isAllowAdd accepts only the value 1.
         */
        private int allowAdd;// 是否允许创建

        /**
         * The order matters: views must exist before observeEvents, because the observers write to
         * them, and the activity is used to find the lifecycle owner for every subscription.
         */
        public BuildRoomDialog(FragmentActivity activity) {
            super(activity);
            setCanceledOnTouchOutside(true);
            setGravity(Gravity.TOP);
            setContentView(R.layout.hall_dialog_user_build_room);
            initViews();
            initConfig();
            observeEvents(activity);
        }

        @Override
        public BaseDialog create() {
            BaseDialog dialog = super.create();
            dialog.getWindow();

            return dialog;
        }

        /**
         * The argument is cast to HallViewModel, so passing any other AbsViewModel subclass throws
         * ClassCastException.
         */
        public BuildRoomDialog setViewModel(AbsViewModel viewModel) {
            this.viewModel = (HallViewModel) viewModel;
            return this;
        }

        /**
         * Asks the view model for build-room data. It does nothing unless setViewModel was called
         * first, so the call order matters.
         */
        public BuildRoomDialog loadTags() {
            if (viewModel != null) {
                viewModel.requestBuildRoomInfo();
            }
            return this;
        }

        /**
         * A null repository is ignored. Otherwise it is stored as the fallback request path and
         * asked for build-room data at once. Either this or a view model must be set before any
         * button is used.
         */
        public BuildRoomDialog setRepository(HallRepository repository) {
            if (repository != null) {
                this.repository = repository;
                this.repository.requestBuildRoomInfo();
            }
            return this;
        }

        private void initViews() {
            roomList = findViewById(R.id.rv_list);
            titleLayout = findViewById(R.id.cl_room_title);
            infoLayout = findViewById(R.id.cl_room_info);
            bgImage = findViewById(R.id.iv_bg);
            tipsText = findViewById(R.id.tv_tips);
            animImage = findViewById(R.id.iv_anim);
            nameText = findViewById(R.id.tv_name);
            titleInput = findViewById(R.id.et_title);
            updateButton = findViewById(R.id.tv_update);
            createButton = findViewById(R.id.tv_build_room);
            wordCount = findViewById(R.id.tv_number_words);
            clickMask = findViewById(R.id.view_onClick);
            createButton.setOnClickListener(this);
            updateButton.setOnClickListener(this);
            adapter = new BuildRoomAdapter();
            roomList.setLayoutManager(new GridLayoutManager(getContext(), 4));
            roomList.setAdapter(adapter);
            titleInput.addTextChangedListener(titleWatcher);
            // Both buttons start disabled; the grid tap and titleWatcher enable create only when
            // both a theme and a title exist.
            createButton.setEnabled(false);
            updateButton.setEnabled(false);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clears the select flag on every item, marks the tapped one and records its
                    // position. Create is enabled only when the title is already non-empty, while
                    // update is enabled as soon as any theme is chosen.
                    TagListEntity tagListEntity = (TagListEntity) BuildRoomDialog.this.adapter.getItem(position);
                    for (int i = 0; i < BuildRoomDialog.this.adapter.getData().size(); i++) {
                        TagListEntity dd = (TagListEntity) BuildRoomDialog.this.adapter.getItem(i);
                        dd.setSelect(false);
                    }
                    tagListEntity.setSelect(true);
                    BuildRoomDialog.this.adapter.notifyDataSetChanged();
                    selectedIndex = position;
                    if (!TextUtils.isEmpty(titleInput.getText().toString())) {
                        createButton.setEnabled(true);
                    }
                    setUpdateButtonState(true);
                }
            });
        }

        private void initConfig() {
        }


        /**
         * Keeps the counter in the form n/10 and gates the create button. For example, typing
         * "abc" with selectedIndex 2 shows "3/10" and enables create. The 10 is only displayed
         * here and is not enforced.
         */
        private final TextWatcher titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                wordCount.setText(content.length() + "/10");
                createButton.setEnabled(content.length() > 0 && selectedIndex != -1);
            }
        };

        /**
         * If no LifecycleOwner can be derived from the context, no subscription is made and the
         * dialog never receives any result.
         */
        private void observeEvents(Context context) {
            LifecycleOwner owner = LifecycleUtils.getLifecycleOwner(context);
            if (owner != null) {
                // 接收主题列表数据
                LiveBus.getDefault().subscribe(HallKeys.listKey, BuildRoomServerEntity.class).observe(owner, new Observer<BuildRoomServerEntity>() {
                    @Override
                    public void onChanged(BuildRoomServerEntity o) {
                        handleServerEntity(o);
                    }

                    private void handleServerEntity(BuildRoomServerEntity entity) {
                        // A response with a missing or empty tag list is dropped entirely, so
                        // allowAdd and the bound room keep their earlier values.
                        if (entity == null || entity.getTag_list() == null || entity.getTag_list().isEmpty()) {
                            return;
                        }
                        allowAdd = entity.getAllow_add();
                        // The tags must be in the adapter before bindRoomInfo, because it searches
                        // the adapter items for the host room's tag.
                        adapter.setNewData(entity.getTag_list());
                        bindRoomInfo(entity.getHost_room());

                    }
                });

                // 随机返回的Title
                LiveBus.getDefault().subscribe(HallKeys.randomTitleKey, RandomTitleEntity.class).observe(owner, new Observer<RandomTitleEntity>() {
                    @Override
                    public void onChanged(RandomTitleEntity o) {
                        handleRandomTitle(o);
                    }

                    // Puts the fetched title into the input, which also triggers titleWatcher.
                    // While an update is in progress (manageInfo set), it also copies the title,
                    // rid, topic content and selected tag into roomInfo, so the later join enters
                    // the updated room.
                    private void handleRandomTitle(RandomTitleEntity entity) {
                        if (entity == null || TextUtils.isEmpty(entity.getTitle())) {
                            return;
                        }
                        titleInput.setText(entity.getTitle());
                        wordCount.setText(entity.getTitle().length() + "/10");
                        if ((manageInfo != null)) {
                            roomInfo.setTitle(entity.getTitle());
                            roomInfo.setRid(manageInfo.getRid() + "");
                            roomInfo.setContent(manageInfo.getTopic_content());
                            TagListEntity tagListEntity = (TagListEntity) adapter.getItem(selectedIndex);
                            roomInfo.setTag(tagListEntity.getTag());
                        }
                    }
                });

                LiveBus.getDefault().subscribe(HallKeys.setRoomInfoKey, SetRoomInfoEntity.class).observe(owner, new Observer<SetRoomInfoEntity>() {
                    @Override
                    public void onChanged(SetRoomInfoEntity o) {
                        handleSetRoomInfo(o);
                    }

                    // Handles the result of building a room: it makes a fresh roomInfo with status
                    // "0" and the currently selected tag, then routes straight into the room and
                    // closes the dialog. No lock check happens on this path.
                    private void handleSetRoomInfo(SetRoomInfoEntity entity) {
                        roomInfo = new BuildRoomInfoEntity();
                        roomInfo.setRid(entity.getRid());
                        roomInfo.setStatus("0");
                        TagListEntity tagListEntity = (TagListEntity) adapter.getItem(selectedIndex);
                        roomInfo.setTag(tagListEntity.getTag());
                        // The room entity is serialized to JSON before it is passed to the router.
                        ComponentRouter.startRoom(JsonUtils.toJson2(HallUtil.getHomeRoomEntity(roomInfo)));
                        dismiss();
                    }
                });
                //更新房间通知进入
                LiveBus.getDefault().subscribe(LiveBusKeys.UPDATE_ROOM_INFO, BaseResponse.class).observe(owner, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        handleUpdateResponse(baseResponse);
                    }

                    // Reacts only after this dialog has started an update (manageInfo non-null)
                    // and while no join is running. Otherwise the event is ignored.
                    private void handleUpdateResponse(BaseResponse entity) {
                        if (manageInfo == null) {
                            return;
                        }
                        if (!updating) {
                            roomInfo = new BuildRoomInfoEntity();
                            roomInfo.setRid(manageInfo.getRid() + "");
                            roomInfo.setStatus("0");
                            TagListEntity tagListEntity = (TagListEntity) adapter.getItem(selectedIndex);
                            roomInfo.setTag(tagListEntity.getTag());
                            LogUtil.errorWithTag("Builder", "onChanged: 2020/5/29===更新进房了>>>>>>>>>");
                            // Set before joinRoom, so another update event during the join chain
                            // is ignored.
                            updating = true;
                            joinRoom();
                        }
                    }
                });


                // 处理加密结果
                LiveBus.getDefault().subscribe(LiveBusKeys.ROOM_LOCK_STATUS, LockStatusEntity.class).observe(owner, new Observer<LockStatusEntity>() {
                    @Override
                    public void onChanged(LockStatusEntity lockStatusEntity) {
                        handleLockStatus(lockStatusEntity);
                    }

                    // Whatever the result, the loading indicator is dismissed first. An empty lock
                    // value stops here. The value "0" posts ENTER_ROOM, routes into the room and
                    // closes the dialog, and any other value opens the password input.
                    private void handleLockStatus(LockStatusEntity status) {
                        LoadingDialog.dismiss();
                        if (TextUtils.isEmpty(status.getIs_lock())) {
                            LogUtil.errorWithTag("HallFriendFragment", "onChanged: 2020/1/16状态null了。。。。。");
                            return;
                        }
                        if ("0".equals(status.getIs_lock())) {
                            LiveBus.getDefault().postEvent(LiveBusKeys.ENTER_ROOM, true);
                            ComponentRouter.startRoom(JsonUtils.toJson2(HallUtil.getHomeRoomEntity(roomInfo)));
                            dismiss();
                        } else {
                            // 打开输入密码的界面
                            new LockInputDialogs.LockInputDialog(getActivity()).setListener(new LockInputDialogs.LockInputListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog, String inputContent) {
                                    // Kept so handleCloseResponse can close the input once the
                                    // verification result arrives.
                                    pendingDialog = dialog;
                                    if (viewModel != null) {
                                        // The view-model call passes an extra argument of 1, which
                                        // the repository call does not take.
                                        viewModel.verifyRoomPassword(LiveBusKeys.ROOM_PASSWORD_RESULT, 1, roomInfo.getRid(), inputContent);
                                    } else {
                                        repository.verifyRoomPassword(LiveBusKeys.ROOM_PASSWORD_RESULT, roomInfo.getRid(), inputContent);
                                    }
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    dialog.dismiss();
                                    // Resetting this lets a later UPDATE_ROOM_INFO event retry the
                                    // join.
                                    updating = false;
                                }
                            }).show();
                        }
                    }
                });

                LiveBus.getDefault().subscribe(LiveBusKeys.ROOM_PASSWORD_RESULT, BaseResponse.class).observe(owner, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        handleCloseResponse(baseResponse);
                    }

                    // A null response is ignored. Any other response closes the password input,
                    // shows its message when it has one, posts ENTER_ROOM and routes into
                    // roomInfo's room.
                    private void handleCloseResponse(BaseResponse entity) {
                        if (entity == null) {
                            return;
                        }
                        pendingDialog.dismiss();
                        if (!TextUtils.isEmpty(entity.getMessage())) {
                            ToastUtils.showShort(entity.getMessage());
                        }
                        LiveBus.getDefault().postEvent(LiveBusKeys.ENTER_ROOM, true);
                        ComponentRouter.startRoom(JsonUtils.toJson2(HallUtil.getHomeRoomEntity(roomInfo)));
                        dismiss();
                    }
                });
            }
        }

        /**
         * Chooses between three layouts. With no room, only anchors get the empty form with the
         * create label, and other users' views stay as they are. A room with status "1" gets the
         * info panel, the voice animation and the click mask. Any other room gets the title form.
         * In both room cases the title and tag are restored and the button switches to the
         * enter-room label.
         */
        private void bindRoomInfo(BuildRoomInfoEntity info) {

            // 主播
            if (info == null || TextUtils.isEmpty(info.getRid())) {
                if (HallUtil.isAnchor()) {
                    infoLayout.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.VISIBLE);
                    animImage.setVisibility(View.GONE);
                    bgImage.setVisibility(View.GONE);
                    tipsText.setText("暂无分配房间");
                    this.nameText.setText("");
                    createButton.setText("创建房间");
                }
            } else {
                // These are set before any layout work, so onClick takes the existing-room branch
                // and joinRoom has a target.
                hasRoom = true;
                roomInfo = info;

                // 房间已开启
                if (!TextUtils.isEmpty(info.getStatus()) && info.getStatus().equals("1")) {
                    clickMask.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.GONE);
                    animImage.setBackgroundResource(R.drawable.hall_home_anim_voice);
                    // The cast requires the background just set from hall_home_anim_voice to be an
                    // animation drawable.
                    AnimationDrawable drawable = (AnimationDrawable) animImage.getBackground();
                    drawable.start();
                    clickMask.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showShort("房间已开启，请在房间管理中进行设置");
                        }
                    });
                    tipsText.setText(info.getTitle());
                    HallUtil.isAnchor();
                    nameText.setText(info.getHost_nickname());
                } else {
                    infoLayout.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.VISIBLE);
                }
                titleInput.setText(info.getTitle());
                wordCount.setText(info.getTitle().length() + "/10");
                // 主播重新进入房间可显示选定的主题
                for (int i = 0; i < adapter.getData().size(); i++) {
                    TagListEntity tagListEntity = (TagListEntity) adapter.getItem(i);
                    if (info.getTag().equals(tagListEntity.getTag())) {
                        tagListEntity.setSelect(true);
                        selectedIndex = i;
                        // 设置选中的标签背景
                        bgImage.setImageResource(bgImages[selectedIndex]);
                        setUpdateButtonState(true);
                    }
                }
                adapter.notifyDataSetChanged();
                // Create is enabled even without a title once a room exists, so onClick checks the
                // selection itself in the update branch.
                createButton.setEnabled(true);
                createButton.setText("进入房间");
            }
        }

        /**
         * For the create button with a room: an open room (status "1") is joined, a closed room
         * with permission gets manageInfo built and is routed to the update screen, and otherwise
         * a level toast is shown. Without a room, a build request is sent only when allowed. The
         * update button fetches a random title for the selected tag.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_build_room) {
                if (hasRoom) {
                    if (!TextUtils.isEmpty(roomInfo.getStatus()) && roomInfo.getStatus().equals("1")) {
                        joinRoom();
                    } else if (isAllowAdd()) {
                        if (selectedIndex == -1) {
                            ToastUtils.showShort("请选择一个主题吧");
                            return;
                        }
                        manageInfo = new RoomManageInfoEntity();
                        TagListEntity tagListEntity = (TagListEntity) adapter.getItem(selectedIndex);
                        manageInfo.setTag(tagListEntity.getTag());
                        manageInfo.setTopic_title(titleInput.getText().toString());
                        // The topic content comes from roomInfo's content first, then roomInfo's
                        // title, then the typed title. For example, with empty content and a
                        // stored title "Night chat", the content becomes "Night chat".
                        if (!TextUtils.isEmpty(roomInfo.getContent())) {
                            manageInfo.setTopic_content(roomInfo.getContent());
                        } else if (!TextUtils.isEmpty(roomInfo.getTitle())) {
                            manageInfo.setTopic_content(roomInfo.getTitle());
                        } else {
                            manageInfo.setTopic_content(titleInput.getText().toString());
                        }
                        // The rid is a string in roomInfo but an int here, so a non-numeric rid
                        // makes Integer.parseInt throw NumberFormatException.
                        manageInfo.setRid(Integer.parseInt(roomInfo.getRid()));

                        // The UPDATE_ROOM_INFO observer acts on update results only because
                        // manageInfo is now non-null.
                        ComponentRouter.updateRoomInfo(JsonUtils.toJson2(manageInfo));
                    } else {
                        ToastUtils.showShort("等级达到6级才可以创建");
                    }

                } else {
                    // 创建房间逻辑
                    if (isAllowAdd()) {
                        // This branch does not check selectedIndex itself; it relies on create
                        // being enabled only after a theme is selected and a title entered.
                        if (viewModel != null) {
                            viewModel.buildRoom(((TagListEntity) adapter.getItem(selectedIndex)).getTag(), titleInput.getText().toString());
                        } else {
                            repository.buildRoom(((TagListEntity) adapter.getItem(selectedIndex)).getTag(), titleInput.getText().toString());
                        }
                    } else {
                        ToastUtils.showShort("等级达到6级才可以创建");
                    }


                }
            } else if (v.getId() == R.id.tv_update) {
                // 更新主题没有选中主题
                if (selectedIndex == -1) {
                    ToastUtils.showShort("请选择一个主题吧");
                    return;
                }
                if (viewModel != null) {
                    viewModel.requestRandomTitle(((TagListEntity) adapter.getItem(selectedIndex)).getTag());
                } else {
                    repository.requestRandomTitle(((TagListEntity) adapter.getItem(selectedIndex)).getTag());
                }
            }
        }

        /**
         * Toggles the enabled state together with the matching icon and text color; the shown code
         * only ever calls it with true.
         */
        private void setUpdateButtonState(boolean enabled) {
            updateButton.setEnabled(enabled);
            if (enabled) {
                updateButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.icon_build_room_refresh_pre), null, null, null);
                updateButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                updateButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.icon_build_room_refresh), null, null, null);
                updateButton.setTextColor(getResources().getColor(R.color.hall_home_999999));
            }
        }


        /**
         * Compares the target rid with AppContext.musicStatus as text. If they differ and
         * musicStatus is 0, lock status is queried at once; for example, rid "123" against
         * musicStatus 0 gives "123" versus "0", so the query runs. A non-zero musicStatus with
         * scrollPosition 0 first calls dismissFloat and exitLogin, and any other scrollPosition
         * asks for confirmation. A matching rid restores the floating view when the network is
         * available and otherwise queries lock status again.
         */
        private void joinRoom() {
            if (!TextUtils.equals(roomInfo.getRid(), AppContext.musicStatus + "")) {
                if (AppContext.musicStatus == 0) {
                    if (viewModel != null) {
                        viewModel.requestLockStatus(LiveBusKeys.ROOM_LOCK_STATUS, 1, roomInfo.getRid());
                    } else {
                        repository.requestLockStatus(LiveBusKeys.ROOM_LOCK_STATUS, roomInfo.getRid());
                    }
                } else {
                    if (AppContext.scrollPosition == 0) {
                        ComponentRouter.dismissFloat();
                        ComponentRouter.exitLogin();
                        if (viewModel != null) {
                            viewModel.requestLockStatus(LiveBusKeys.ROOM_LOCK_STATUS, 1, roomInfo.getRid());
                        } else {
                            repository.requestLockStatus(LiveBusKeys.ROOM_LOCK_STATUS, roomInfo.getRid());
                        }
                    } else {
                        // Dismiss-on-click is turned off, so each callback closes the dialog
                        // itself. The confirm button, labelled to stay, keeps the user where they
                        // are and resets updating. The cancel button, labelled to exit, calls
                        // dismissFloat and exitLogin, then queries lock status for the new room.
                        new ConfirmDialogs.ConfirmDialog(getActivity())
                                .setTitle(null)
                                .setMessage(getExitMessage())
                                .setCancelText("退出")
                                .setConfirmText("留在直播间")
                                .setDismissOnClick(false)
                                .setListener(new ConfirmDialogs.ConfirmListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        dialog.dismiss();
                                        updating = false;
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        dialog.dismiss();
                                        // Cleared before exitLogin and the lock request run.
                                        AppContext.isForeground = false;
                                        ComponentRouter.dismissFloat();
                                        ComponentRouter.exitLogin();
                                        if (viewModel != null) {
                                            viewModel.requestLockStatus(LiveBusKeys.ROOM_LOCK_STATUS, 1, roomInfo.getRid());
                                        } else {
                                            repository.requestLockStatus(LiveBusKeys.ROOM_LOCK_STATUS, roomInfo.getRid());
                                        }
                                    }
                                })
                                .show();
                    }
                }
            } else {
                if ((AppContext.isNetworkAvailable)) {
                    ComponentRouter.startFloatView();
                    dismiss();
                } else {
                    if (viewModel != null) {
                        viewModel.requestLockStatus(LiveBusKeys.ROOM_LOCK_STATUS, 1, roomInfo.getRid());
                    } else {
                        repository.requestLockStatus(LiveBusKeys.ROOM_LOCK_STATUS, roomInfo.getRid());
                    }
                }
            }
        }

        /**
         * Builds the confirmation text from scrollPosition: 0 gives null, 1 and 2 give the two
         * warnings, and any other value gives an empty string. joinRoom calls this only when
         * scrollPosition is non-zero.
         */
        private String getExitMessage() {
            switch (AppContext.scrollPosition) {
                case 0:
                    return null;
                case 1:
                    return "退出后将断开连麦，是否退出房间?";
                case 2:
                    return "将断开连麦并于3分钟后关闭直播间，是否退出？";
                default:
                    return "";
            }
        }

        /**
         * Only an allowAdd of exactly 1 permits creating or updating; the default value 0 and
         * every other value are refused.
         */
        private boolean isAllowAdd() {
            if (allowAdd == 1) {
                return true;
            } else {
                return false;
            }
        }

    }

}
