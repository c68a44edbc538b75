/*
 * Screen with an empty layout that checks whether a room is locked and then routes into it. The
 * caller passes room JSON through getStartIntent. initBundleData parses that JSON into mEntity,
 * and initViews asks ComponentRouter for the lock status, which is answered on ROOM_STATUS_EVENT.
 * An unlocked room opens at once and the activity finishes. A locked room shows a password dialog;
 * confirming sends the password for verification, and the answer on ROOM_VERIFICATION_EVENT opens
 * the room and finishes. In both paths the current anchor status and a uid match against mEntity
 * choose between startPrepareRadio and startRoom.
 */
package com.normemex.voice.user.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.HomeNotifyRoomEntity;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.dialog.LockInputDialogs;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.mine.MineViewModel;

public class BlankActivity extends AbsLifecycleActivity<MineViewModel> {
    /**
     * Intent extra key holding the room JSON string.
     */
    public static final String ROOM_INFO = "room_info";
    /**
     * Both reply keys are generated once, when the class loads, and each observer in dataObserver
     * listens on its own key.
     */
    public static final String ROOM_STATUS_EVENT = IdGenerator.generateId("room");
    public static final String ROOM_VERIFICATION_EVENT = IdGenerator.generateId("room");
    private String mRoomInfo;

    private HomeNotifyRoomEntity mEntity;
    private BaseDialog mBaseDialog;


    public static Intent getStartIntent(Context context, String roomInfo) {
        Intent intent = new Intent(context, BlankActivity.class);
        // A non-Activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is added
        // for that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ROOM_INFO, roomInfo);
        return intent;
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        mRoomInfo = getIntent().getStringExtra(ROOM_INFO);
        // mEntity's rid, room_type and uid drive every later step.
        mEntity = JsonUtils.fromJson2(mRoomInfo, HomeNotifyRoomEntity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Only starts the lock-status request; the answer arrives through the ROOM_STATUS_EVENT
        // observer.
        ComponentRouter.updateRoomLockStatus(mEntity.getRid(), ROOM_STATUS_EVENT);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        LiveBus.getInstance().getEvent(ROOM_STATUS_EVENT, LockStatusEntity.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleLockStatus((LockStatusEntity) o);
            }
            public void handleLockStatus(LockStatusEntity lockStatusEntity) {
                // Without a parsed room or a status there is nothing to route to, so the screen
                // closes.
                if (mEntity == null || lockStatusEntity == null) {
                    finish();
                    return;
                }
                // An empty is_lock only logs and returns without finishing, leaving this blank
                // screen open.
                if (TextUtils.isEmpty(lockStatusEntity.getIs_lock())) {
                    LogUtil.errorWithTag("HallFriendFragment", "onChanged: 2020/1/16状态null了。。。。。");
                    return;
                }
                // An is_lock of "0" opens the room directly; any other non-empty value leads to
                // the password dialog.
                if ("0".equals(lockStatusEntity.getIs_lock())) {
                    // The router gets a fresh entity carrying only rid and room_type.
                    HomeNotifyRoomEntity entity = new HomeNotifyRoomEntity();
                    entity.setRid(mEntity.getRid());
                    entity.setRoom_type(mEntity.getRoom_type());
                    // entity carries no uid here, so when anchor status is non-zero the owner
                    // check uses the uid parsed into mEntity.
                    if (AppContext.getAnchorStatus() == 0) {
                        ComponentRouter.startRoom(JsonUtils.toJson2(entity));
                    } else {
                        if (AppContext.getCurrentUser().getUid().equals(mEntity.getUid())) {
                            ComponentRouter.startPrepareRadio(JsonUtils.toJson2(entity));
                        } else {
                            ComponentRouter.startRoom(JsonUtils.toJson2(entity));
                        }
                    }
                } else {
                    new LockInputDialogs.LockInputDialog(BlankActivity.this).setListener(new LockInputDialogs.LockInputListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog, String password) {
                            // The confirm callback does not dismiss the dialog; it is kept so the
                            // verification handler can dismiss it once the answer arrives.
                            mBaseDialog = dialog;
                            ComponentRouter.verifyRoomPassword(mEntity.getRid(), password, ROOM_VERIFICATION_EVENT);
                        }
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // Cancelling closes both the dialog and this screen.
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
                    // Returns without finishing, so the activity stays alive to receive the
                    // verification answer.
                    return;
                }
                // Reached only when the room opened directly; the locked path finishes after
                // verification or cancel.
                finish();
            }
        });

        LiveBus.getInstance().getEvent(ROOM_VERIFICATION_EVENT, BaseResponse.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleVerificationResult((BaseResponse) o);
            }
            public void handleVerificationResult(BaseResponse baseResponse) {
                if (baseResponse == null)
                    return;
                // mBaseDialog was set in onConfirm before the password was sent.
                mBaseDialog.dismiss();
                // The response message is shown whenever it is non-empty.
                if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                    ToastUtils.showShort(baseResponse.getMessage());
                }
                HomeNotifyRoomEntity entity = new HomeNotifyRoomEntity();
                entity.setRid(mEntity.getRid());
                entity.setRoom_type(mEntity.getRoom_type());
                // Here only room_type "2" goes through the anchor and owner choice; every other
                // type uses startRoom. For example, type "2" with a non-zero anchor status and a
                // current uid equal to mEntity's uid calls startPrepareRadio.
                if (mEntity.getRoom_type().equals("2")) {
                    if (AppContext.getAnchorStatus() == 0) {
                        ComponentRouter.startRoom(JsonUtils.toJson2(entity));
                    } else {
                        if (AppContext.getCurrentUser().getUid().equals(mEntity.getUid())) {
                            ComponentRouter.startPrepareRadio(JsonUtils.toJson2(entity));
                        } else {
                            ComponentRouter.startRoom(JsonUtils.toJson2(entity));
                        }
                    }
                } else {
                    ComponentRouter.startRoom(JsonUtils.toJson2(entity));
                }
                // Closes after routing, which ends the locked-room path.
                finish();
            }
        });
    }
}
