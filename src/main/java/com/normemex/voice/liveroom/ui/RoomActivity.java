/*
 * Hosts a live voice room screen, showing either one room or a swipeable ring of rooms taken from
 * the launch intent. The intent extras fill singleRoom, roomInfoEntities and enterPos. In list
 * mode a paging RecyclerView maps each settled page back to a room index and hands a new
 * RoomChatFragment to the adapter; in single mode one fragment goes into fragmentContainer.
 * LiveBus events close the screen, float it, or open a photo picker whose chosen photo is uploaded
 * through the view model. Back and the float event hand the room list and index to
 * MicStatusManager before finishing, and two delayed timers may open charge offers at most once
 * per 24 hours each.
 */
package com.normemex.voice.liveroom.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.image.loader.ImageConfigs;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.umeng.ShareHelper;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.MainTabHelper.AppConfigPrefs;
import com.normemex.voice.common.utils.MainTabHelper.SpUtils;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.TimeUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.FloatWindowPermission;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.adapter.RoomCoverAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class RoomActivity extends AbsLifecycleActivity<RoomViewModel> implements EasyPermissions.PermissionCallbacks {

    public static final String TAG = "RoomActivityCopy_LOG";
    public static final String KEY_ANCHOR = "key_anchor";
    public static final String KEY_POSITION = "key_position";
    public static final String KEY_SINGLE_ROOM = "key_single_room";
    public static final String KEY_FIRST_SWITCH_TIP = "key_first_switch_tip";

    /**
     * 86,400,000 ms, which fits in an int; the charge checks compare elapsed milliseconds against
     * it.
     */
    public static final int ONE_DAY_TIME = 24 * 60 * 60 * 1000;
    /**
     * Request code for the photo picker started in selectAlbum, matched again in onActivityResult.
     */
    private static final int KEY_CUSTOM_ROOM_BACKGROUND = 1000;

    private RoomCoverAdapter mRoomCoverAdapter;
    /**
     * Index into roomInfoEntities of the room now shown; it is recomputed on each page change and
     * passed to MicStatusManager when the room is floated.
     */
    private int index;
    private int enterPos;
    private boolean singleRoom;
    private RoomInfoEntity roomInfoEntity;
    private final ArrayList<RoomInfoEntity> roomInfoEntities = new ArrayList<>();


    private FrameLayout fragmentContainer;
    private RecyclerView recyclerView;
    private RxTimer mRxTimerOne;
    private RxTimer mRxTimerFirst;
    private RxTimer rxTimer;


    public static final int MAX_TIP_TIME = 3;            //小手，手指提示，最大显示的提示3次
    /**
     * Starts equal to the middle page that the list is scrolled to, so the first idle event on the
     * entry page returns early and does not rebuild the fragment set just before.
     */
    private int currentCompletePage = Integer.MAX_VALUE / 2;    //记录完成的页面
    private int offsetY = 0;
    /**
     * Reused as the preselected set when the picker is opened again, so the last chosen photo
     * comes back marked.
     */
    private ArrayList<Photo> photos = new ArrayList<>();    //选中的图片
    /**
     * Static, so it is shared by every instance; a page change sets it true and floatRoom resets
     * it to false.
     */
    public static boolean isSwitchState;    //是否点击了切换房间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is set before super.onCreate, so it is already on the window
        // when the content is laid out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_activity_root_copy;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The calls run in a fixed order: the timers must exist before initChargeWindow, which
        // posts work on them.
        fragmentContainer = findViewById(R.id.fragmentContainer);
        initRecycleView();

        startRoomService();
        initRoomFragment();

        ComponentRouter.prepareRoomEntry();
        ComponentRouter.prepareRoomState();
        ComponentRouter.prepareRoomCache();
        mRxTimerFirst = new RxTimer();
        mRxTimerOne = new RxTimer();
        initChargeWindow();

        Log.e(TAG, "room_size:" + roomInfoEntities.size());
    }

    /**
     * 初始化切换房间列表
     */
    private void initRecycleView() {
        // Relies on roomInfoEntities and enterPos already being filled from the intent; with an
        // empty list, as in a single-room launch, no list or adapter is set up and
        // mRoomCoverAdapter stays null.
        if (CollectionUtils.isEmpty(roomInfoEntities)) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);

        mRoomCoverAdapter = new RoomCoverAdapter(new WeakReference<>(this));
        //添加当前进入页面
        mRoomCoverAdapter.setAutoHide(true);
        mRoomCoverAdapter.setItemCount(roomInfoEntities.size());
        recyclerView.setAdapter(mRoomCoverAdapter);
        // The entry room's fragment is set before any scroll event arrives, which is why the first
        // idle event on the middle page is skipped.
        mRoomCoverAdapter.setFragment(RoomChatFragment.newInstance(roomInfoEntities.get(enterPos)));

        PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(recyclerView);
        if (singleRoom) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Work is done only when scrolling has fully stopped, so a page is handled once it
                // has snapped into place rather than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int completePage = layoutManager.findLastCompletelyVisibleItemPosition(); //获取完全显示的item position
                    if (completePage != RecyclerView.NO_POSITION) {
                        if (currentCompletePage == completePage) {
                            return;
                        }

                        // Settling on a new page stores the maximum tip count, which stops the
                        // switch tip posted from onScrolled.
                        SpUtils.putInt(KEY_FIRST_SWITCH_TIP, MAX_TIP_TIME);
                        currentCompletePage = completePage;
                        mRoomCoverAdapter.setAutoHide(false);
                        mRoomCoverAdapter.setCurrentPosition(currentCompletePage);

                        //已完成页面减去魔法值，加当前进入位置，除以房间总数取余数
                        int position = (currentCompletePage - (Integer.MAX_VALUE / 2) + enterPos) % (roomInfoEntities.size());
                        // Java's % keeps the dividend's sign, so paging back gives a negative
                        // remainder. With enterPos 2 and 5 rooms, page middle+1 gives (1+2)%5 = 3,
                        // while page middle-4 gives (-4+2)%5 = -2, which becomes 5-2 = 3.
                        if (position >= 0) {
                            index = position;
                        } else {
                            index = roomInfoEntities.size() + position;
                        }

                        isSwitchState = true;
                        LogUtil.debugWithTag(TAG, "数据" + index);
                        if (rxTimer == null) {
                            rxTimer = new RxTimer();
                        }
                        // Stops here if the activity is closing, before a new fragment is built
                        // for it.
                        if (isFinishing())
                            return;
                        //刷新聊天窗口
                        RoomInfoEntity intoEntity = roomInfoEntities.get(index);
                        // Marks the entry as reached by switching before RoomChatFragment is built
                        // from it; the same list object is changed, so the flag stays on that
                        // entry.
                        intoEntity.isRoomSwitch = true;
                        RoomChatFragment roomFragment = RoomChatFragment.newInstance(intoEntity);
                        mRoomCoverAdapter.setFragment(roomFragment);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // offsetY only grows by dy and is never reset here. Once it reaches 260 and fewer
                // than MAX_TIP_TIME tips are stored, every later scroll event posts the tip again.
                offsetY += dy;
                if (offsetY >= 260 && SpUtils.getInt(KEY_FIRST_SWITCH_TIP, 0) < MAX_TIP_TIME) {
                    LiveBus.getInstance().post2(EventKeys.SHOW_SWITCH_ROOM_TIP, true);
                }
            }
        });
        // 滚动到中间
        recyclerView.scrollToPosition(Integer.MAX_VALUE / 2);
    }

    public void startRoomService() {
        Intent intent = new Intent(this, NotificationService.class);
        this.startService(intent);
    }

    /**
     * 初始化房间信息
     */
    private void initRoomFragment() {
        // In single mode the fragment lives in fragmentContainer and the list is never built; list
        // mode hides the container and leaves the fragment to the adapter.
        if (singleRoom) {
            fragmentContainer.setVisibility(View.VISIBLE);
            RoomChatFragment roomFragment = RoomChatFragment.newInstance(roomInfoEntity);
            // commitAllowingStateLoss lets the transaction run even after state has been saved,
            // instead of throwing.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, roomFragment).commitAllowingStateLoss();
        } else {
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).keyboardEnable(false).init();
    }

    public boolean isSingleRoom() {
        return singleRoom;
    }

    @Override
    protected void dataObserver() {
        // Each observer is bound to this activity's lifecycle. CLOSE_ROOM finishes only on true,
        // while FLOAT_ROOM and SELECT_ROOM_BACKGROUND act on any value they receive.
        LiveBus.getInstance().getEvent(LiveBusKeys.CLOSE_ROOM, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                handleFinish(aBoolean);
            }

            public void handleFinish(Boolean value) {
                if (value) {
                    finish();
                }

            }
        });

        LiveBus.getInstance().getEvent(LiveBusKeys.FLOAT_ROOM, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                handleFloatRoom(aBoolean);
            }

            public void handleFloatRoom(Boolean value) {
                floatRoom();
            }
        });

        LiveBus.getInstance().getEvent(EventKeys.SELECT_ROOM_BACKGROUND, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                handleSelectAlbum(aBoolean);
            }

            public void handleSelectAlbum(Boolean value) {
                selectAlbum();
            }
        });
    }

    @Override
    protected void initBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra defaults to single mode. In list mode enterPos and index both start at
        // the given position, which defaults to 0.
        singleRoom = intent.getBooleanExtra(KEY_SINGLE_ROOM, true);
        if (singleRoom) {
            roomInfoEntity = (RoomInfoEntity) intent.getSerializableExtra(KEY_ANCHOR);
        } else {
            roomInfoEntities.clear();
            // The raw cast has no element check; the list is cleared first, so repeated calls do
            // not stack up entries.
            roomInfoEntities.addAll((ArrayList) intent.getSerializableExtra(KEY_ANCHOR));
            enterPos = intent.getIntExtra(KEY_POSITION, 0);
            index = enterPos;
            LogUtil.debugWithTag(TAG, "ENTER INDEX:" + index);
        }
    }

    private void selectAlbum() {

        // Limits the picker to one still photo with the puzzle and clean menus off; the result
        // comes back in onActivityResult under KEY_CUSTOM_ROOM_BACKGROUND.
        EasyPhotos.createAlbum(this, false, true, ImageConfigs.getInstance())
                .a("com.example.voicechat.fileprovider")
                .setCount(1)
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .setGif(false)
                .setSelectedPhotos(photos)
                .start(KEY_CUSTOM_ROOM_BACKGROUND);

    }

    /**
     * 首充，一元购
     */
    private void initChargeWindow() {
        // Each offer is checked twice: once here before its timer is scheduled, and again when it
        // fires, because another path may have stamped the time in between. The delays are 210,000
        // ms for the first-charge offer and 60,000 ms for the one-bag offer.
        if (System.currentTimeMillis() - AppConfigPrefs.getInstance().getFirstChargeTime() > ONE_DAY_TIME) {
            //首充不为1
            if (AppContext.getCurrentUser() != null && AppContext.getCurrentUser().getIs_charge() == 0) {
                mRxTimerFirst.postDelayed(3 * 60 * 1000 + 30 * 1000, new RxTimer.TimerCallback() {
                    @Override
                    public void action(long number) {
                        // AppContext.isSpeaking is shared by both callbacks: whichever fires first
                        // and opens its screen sets it, so the other one opens nothing. onDestroy
                        // clears it again.
                        if (!AppContext.isSpeaking) {
                            if ((System.currentTimeMillis() - AppConfigPrefs.getInstance().getFirstChargeTime()) > ONE_DAY_TIME) {
                                FirstChargeActivity.open(RoomActivity.this);
                                // Stamping the current time holds off this offer for the next 24
                                // hours, even across later room sessions.
                                AppConfigPrefs.getInstance().setFirstChargeTime(System.currentTimeMillis());
                                AppContext.isSpeaking = true;
                            }

                        }
                    }
                });
            }
        }

        if (System.currentTimeMillis() - AppConfigPrefs.getInstance().getOneBagTime() > ONE_DAY_TIME) {
            if (AppContext.getCurrentUser() != null && AppContext.getCurrentUser().getIs_one_bag() == 0) {
                mRxTimerOne.postDelayed(60 * 1000, new RxTimer.TimerCallback() {
                    @Override
                    public void action(long number) {
                        if (!AppContext.isSpeaking) {
                            if ((System.currentTimeMillis() - AppConfigPrefs.getInstance().getOneBagTime()) > ONE_DAY_TIME) {
                                OneChargeActivity.open(RoomActivity.this);
                                AppContext.isSpeaking = true;
                                AppConfigPrefs.getInstance().setOneBagTime(System.currentTimeMillis());
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.errorWithTag(TAG, "onDestroy");
        LogUtil.errorWithTag("RoomChatFragment", "onDestroy1");

        // The mic manager is kept when AppContext.isNetworkAvailable is set, so a floated room
        // keeps its state.
        if (!AppContext.isNetworkAvailable) {
            // MicStatusManager is released only when the room is closed without being floated,
            // because floatRoom sets the flag before it finishes.
            MicStatusManager.getInstance().releaseInstance();
        }

        // These shared AppContext flags are reset so the next room starts from a cleared state,
        // including the charge offer gate.
        AppContext.isSpeaking = false;
        AppContext.isRecording = false;
        AppContext.isPaused = false;
        EventTracker.onEvent("D39", "stay_time", TimeUtil.instance.formatMinutesSeconds((int) resultTime / 1000));

        // Cancelling the timers stops any pending charge-offer callback from opening a screen
        // after this activity is gone.
        cancelTimer();
        if (mRoomCoverAdapter != null) {
            mRoomCoverAdapter = null;
        }
    }

    private void cancelTimer() {
        if (mRxTimerOne != null) {
            mRxTimerOne.cancel();
        }

        if (mRxTimerFirst != null) {
            mRxTimerFirst.cancel();
        }

        if (rxTimer != null) {
            rxTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the room directly: it floats it, or shows the permission dialog and
        // stays open when float permission is missing.
        floatRoom();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code except 16061 is also forwarded to ShareHelper, including the picker's
        // code, before the picker branch below runs.
        if (requestCode != 16061) {
            ShareHelper.onActivityResult(this, requestCode, resultCode, data);
        }

        if (requestCode == KEY_CUSTOM_ROOM_BACKGROUND) {
            if (data == null) {
                return;
            }
            // The result replaces photos, so it becomes the preselected set the next time the
            // picker opens; an empty result is skipped.
            photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (!CollectionUtils.isEmpty(photos)) {
                //设置房间背景
                Photo photo = photos.get(0);

                Log.e("phtoto", "phtoto = " + photo.toString());
                Log.e("phtoto", "type = " + photo.type);

                File file = new File(photo.path);
                if (file.exists()) {
                    // Only an existing local file is handed to the view model, together with its
                    // path and the number 5; a missing file shows a toast instead.
                    mViewModel.loadQiniuToken(file.getPath(), 5);
                } else {
                    ToastUtils.showShort("图片存储异常");
                }
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        LogUtil.errorWithTag("RoomPerm", "onChanged: ---------------22222----------------------");

        //用户已授权权限
        LogUtil.errorWithTag("RoomActivity", "onPermissionsGranted: 2021/9/8=======" + AppConfigPrefs.getInstance().getPermissionType());

        // The stored permission type 0 to 3 selects which granted event is posted; any other value
        // posts nothing.
        if (AppConfigPrefs.getInstance().getPermissionType() == 0) {
            LogUtil.errorWithTag("RoomPerm", "onChanged: ---------------3333333----------------------");
            LiveBus.getInstance().post2(EventKeys.AUDIO_PERMISSION_GRANTED_0, true);
        } else if (AppConfigPrefs.getInstance().getPermissionType() == 1) {
            LiveBus.getInstance().post2(EventKeys.AUDIO_PERMISSION_GRANTED_1, true);
        } else if (AppConfigPrefs.getInstance().getPermissionType() == 2) {
            LiveBus.getInstance().post2(EventKeys.AUDIO_PERMISSION_GRANTED_2, true);
        } else if (AppConfigPrefs.getInstance().getPermissionType() == 3) {
            LiveBus.getInstance().post2(EventKeys.AUDIO_PERMISSION_GRANTED_3, true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //用户拒绝权限
        ToastUtils.showShort("您已拒绝录音权限！");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which reports back through onPermissionsGranted
        // or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 悬浮窗
     */
    private void floatRoom() {
        LogUtil.errorWithTag(TAG, "收起房间");
        isSwitchState = false;
        boolean permentted = FloatWindowPermission.checkPermission(this);
        if (permentted) {
            LiveBus.getInstance().post2(LiveBusKeys.ROOM_FLOATED, true);
            // In list mode the current slot is overwritten with the host's latest room info, and
            // the list and index are handed over only when index is within range. Single mode
            // clears the list and resets the index to 0.
            if (!singleRoom) {
                //用当前房间信息更新列表，并交给房间管理类
                if (roomInfoEntities.size() > index) {
                    roomInfoEntities.set(index, MicStatusManager.getInstance().getHostStatus().getmRoomInfo());
                    MicStatusManager.getInstance().setRoomList(roomInfoEntities);
                    MicStatusManager.getInstance().setRoomIndex(index);
                }
            } else {
                MicStatusManager.getInstance().setRoomList((ArrayList<RoomInfoEntity>) null);
                MicStatusManager.getInstance().setRoomIndex(0);
            }

            RoomUtils.updateRoomShareInfo();

            // Setting this flag makes onDestroy keep MicStatusManager, so the floated room's state
            // survives this activity.
            AppContext.setIsNetworkAvailable(true);

            // The Handler is built on the calling thread, which here is the UI thread, and finish
            // runs 50 ms after the events above have been posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 50);
        } else {
            //开启悬浮窗弹窗引导框
            showAppleDialog();
        }
    }

    /**
     * The negative button opens the float permission request; the positive one only dismisses the
     * dialog while the activity is still active, and the room stays open either way.
     */
    public void showAppleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("悬浮窗权限");
        builder.setMessage("您的手机没有授予悬浮窗权限，请开启后再试");
        builder.setNegativeButton("现在开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i1) {
                FloatWindowPermission.applyPermission(RoomActivity.this);
            }
        });
        builder.setPositiveButton("取消", (dialogInterface, i1) -> {
            if (!isFinishing()) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Builds a single-room launch. NEW_TASK is added when the caller is not an Activity, as
     * Android requires for starting an activity from such a context.
     */
    public static Intent getStartIntent(Context context, RoomInfoEntity roomInfoEntity) {
        Intent intent = new Intent(context, RoomActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_ANCHOR, roomInfoEntity);
        intent.putExtra(KEY_SINGLE_ROOM, true);
        return intent;
    }

    /**
     * Builds a list launch. pos becomes enterPos, the room shown on the middle page, and should be
     * a valid index into the list because the adapter setup reads roomInfoEntities at that
     * position.
     */
    public static Intent getStartIntent(Context context, ArrayList<RoomInfoEntity> roomInfoEntities, int pos) {
        Intent intent = new Intent(context, RoomActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_ANCHOR, roomInfoEntities);
        intent.putExtra(KEY_SINGLE_ROOM, false);
        intent.putExtra(RoomActivity.KEY_POSITION, pos);

        return intent;
    }
}
