/*
 * Shows a top-anchored grid of room function tiles and turns each tap into an action. setFuncUi
 * stores the room's role flags and ids and fills the grid from RoomUtils.buildRoomFuncList.
 * onItemClick routes by the tile's type number: some taps post LiveBus events, some open the
 * invite dialog, the background picker or RoomManagementFragment, and one toggles the effect state
 * in place. setRoomViewModel must be called before the invite or background tiles are tapped.
 * create() lets the dialog window draw fullscreen, under the status bar and into the display
 * cutout.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.data.model.FuncResEntity;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.headview.adapter.RoomRIghtFuncAdapter;
import com.normemex.voice.liveroom.ui.roommanager.RoomManagementFragment;

public class HeadRightFuncDialog {

    public static final class Builder
            extends DialogHelper.DialogBuilder<Builder> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

        private final RecyclerView rvFunc;
        private final ImageView ivDismiss;
        private final RoomRIghtFuncAdapter funcAdapter;
        private boolean isHost;//房主
        private int rid;
        private int type;
        private int gameId;
        private boolean isRoomManager;
        /**
         * Used without a null check by the invite tile (type 1) and the background tile (type 7),
         * so it must be set before either is tapped.
         */
        private RoomViewModel roomViewModel;
        /**
         * Built on the first background pick and reused after that. A later setRoomViewModel call
         * does not reach an existing picker.
         */
        private SelectRoomBgDialog.Builder bgBuilder;
        /**
         * Stays 1 until setFuncUi replaces it. updateEffectState treats 0 as off and any other
         * value as on.
         */
        private int effectState = 1;
        private boolean chaosBattleIsShow;//乱战面板是否展示

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_live_room_right_func);
            setAnimStyle(BaseDialog.AnimStyle.ANIM_TOP);
            setGravity(Gravity.TOP);


            rvFunc = findViewById(R.id.rv_func);
            ivDismiss = findViewById(R.id.iv_dismiss);

            // Five tiles per row.
            rvFunc.setLayoutManager(new GridLayoutManager(getContext(), 5));

            funcAdapter = new RoomRIghtFuncAdapter(getContext());
            rvFunc.setAdapter(funcAdapter);
            funcAdapter.setOnItemClickListener(this);
            ivDismiss.setOnClickListener(this);

        }

        public void setRoomViewModel(RoomViewModel roomViewModel) {
            this.roomViewModel = roomViewModel;
        }

        /**
         * The grid stays empty until this runs, and each call replaces the whole tile list. rid,
         * type, gameId and chaosBattleIsShow are only stored here so they can be forwarded later
         * to room management.
         */
        public void setFuncUi(boolean isHost, boolean isRoomManager, int type, int rid, int gameId, int effectState, boolean chaosBattleIsShow) {
            this.isHost = isHost;
            this.rid = rid;
            this.type = type;
            this.gameId = gameId;
            this.isRoomManager = isRoomManager;
            this.effectState = effectState;
            this.chaosBattleIsShow = chaosBattleIsShow;
            funcAdapter.setNewData(RoomUtils.buildRoomFuncList(isRoomManager, isHost, effectState));
        }

        public int getEffectState() {
            return effectState;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes the list most recently passed to setNewData, which is rebuilt
            // whenever the effect toggle runs.
            FuncResEntity data = funcAdapter.getData().get(position);
            // Types 2 to 5 post their event with true and close the dialog, types 6 and 7 open
            // another screen and close it, and types 8, 9 and 10 leave it open. Unknown types do
            // nothing.
            switch (data.getType()) {

                case 2:
                    LiveBus.getInstance().postEvent((Object) EventKeys.HEAD_FUNC_MUTE, (Object) true);

                    getDialog().dismiss();
                    break;
                case 3:
                    LiveBus.getInstance().postEvent((Object) EventKeys.HEAD_FUNC_PERSON, (Object) true);
                    getDialog().dismiss();
                    break;
                case 4:
                    LiveBus.getInstance().postEvent((Object) EventKeys.HEAD_FUNC_ROOM_SETTING, (Object) true);
                    getDialog().dismiss();
                    break;
                case 5:
                    LiveBus.getInstance().postEvent((Object) EventKeys.HEAD_FUNC_SHARE, (Object) true);
                    getDialog().dismiss();
                    break;
                case 6:
                    //房间管理
                    roomManager();
                    EventTracker.trackEvent("C6");
                    break;
                case 8://退出房间
                    exitRoom();
                    EventTracker.trackEvent("D8");
                    break;
                case 9:
                    EventTracker.trackEvent("D9");
                    LiveBus.getInstance().postEvent(LiveBusKeys.HEAD_FUNC_RANKING, true);
                    break;
                case 1:
                    EventTracker.trackEvent("D3");
                    // The invite dialog subscribes to the invite list in its constructor, so it
                    // already exists when the first page arrives. Its isRefresh starts false, so
                    // that page is appended to its empty list.
                    InvateDialog.Builder builder = new InvateDialog.Builder(getActivity());
                    builder.show();
                    // loadRoomManagerInvite(0) loads the first page of the invite list;
                    // InvateDialog passes its page number through this same call.
                    builder.setRoomViewModel(roomViewModel);
                    roomViewModel.loadRoomManagerInvite(0);
                    getDialog().dismiss();
                    break;
                case 7:
                    roomSelectBg();
                    break;
                case 10:
                    // The dialog stays open so the rebuilt tile shows the new state at once.
                    updateEffectState();
                    break;
                default:
                    break;
            }
        }

        private void updateEffectState() {
            // Example: effectState 0 becomes 1 with the "effects on" toast. Both 1 and 2 become 0
            // with the "effects off" toast.
            if (effectState == 0) {
                effectState = 1;
                ToastUtils.showShort("直播间特效已开启");
            } else {
                effectState = 0;
                ToastUtils.showShort("直播间特效已关闭");

            }
            // The list is rebuilt so the effect tile matches the new value. Callers read that
            // value through getEffectState.
            funcAdapter.setNewData(RoomUtils.buildRoomFuncList(isRoomManager, isHost, effectState));

            RoomUtils.saveEffectState(getContext(), effectState);
        }

        //房间背景
        private void roomSelectBg() {
            showSelect();
            getDialog().dismiss();
        }

        private void showSelect() {
            if (bgBuilder == null) {
                bgBuilder = new SelectRoomBgDialog.Builder((FragmentActivity) getContext());
                bgBuilder.setRoomViewModel(roomViewModel);
                bgBuilder.show();
            } else {
                // The existing picker is shown again and keeps the view model it was given when it
                // was created.
                bgBuilder.getDialog().show();
            }

            // All three loads run on every open, whether the picker is new or reused: room
            // backgrounds from page 0, essence rooms from page 1, and the user's own backgrounds.
            roomViewModel.loadRoomBg(0);
            roomViewModel.loadEssenceRooms(1);
            roomViewModel.loadMyRoomBg();
            getDialog().dismiss();
        }

        /**
         * 房间管理
         */
        private void roomManager() {
            // Packs the values saved by setFuncUi and opens RoomManagementFragment inside
            // SubPageActivity.
            Bundle bundle = new Bundle();
            bundle.putInt("manager_rid", rid);
            bundle.putInt("room_type", type);
            bundle.putInt("game_id", gameId);
            bundle.putBoolean("chaosBattleIsShow", chaosBattleIsShow);
            SubPageActivity.startSubPageActivity(getContext(), RoomManagementFragment.class, bundle);
            getDialog().dismiss();
        }

        private void exitRoom() {
            // Only posts the event with false. The dialog is not dismissed here.
            LiveBus.getInstance().postEvent(LiveBusKeys.EXIT_ROOM, false);
        }

        @Override
        public void onClick(View view) {
            // Only ivDismiss has this listener, so any click that reaches here closes the dialog.
            getDialog().dismiss();
        }


        @Override
        public BaseDialog create() {
            // The window exists only after super.create(), so the window tweaks must come after
            // it.
            BaseDialog dialog = super.create();

            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // layoutInDisplayCutoutMode exists only from API 28, so older devices skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;//LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER 不使用刘海屏,LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS 使用刘海屏,LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES 沉浸式
                }
                // Changes to the attributes object have no effect until they are written back with
                // setAttributes.
                window.setAttributes(layoutParams);
                int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                // The OR keeps the decor view's current flags and adds layout-fullscreen and
                // fullscreen, so the top dialog hides the status bar and draws under it.
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;

                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            }

            return dialog;
        }
    }
}
