/*
 * Builds a bottom-anchored host tools dialog for a live room, showing a six-column grid of entries
 * that the host taps to run room actions. The entry list is built from the RoomToolConfig arrays
 * in two sections, and its game section depends on whether the host is currently on the host mic.
 * Each tap dismisses the dialog and dispatches on the entry's numeric type: it opens a screen or
 * sub-dialog, toggles and saves the effect flag, or posts a LiveBus event. Room data and the view
 * model arrive later through the RoomInfoView callbacks and must be set before the actions that
 * read them.
 */
package com.normemex.voice.liveroom.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.base.DialogHelper.DialogBuilder;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.RoomToolConfig;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.data.model.HostUtilsEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.adapter.UtilsAdapter;
import com.normemex.voice.liveroom.ui.callback.RoomInfoView;
import com.normemex.voice.liveroom.ui.guess.GuessDialog;
import com.normemex.voice.liveroom.ui.headview.SelectRoomBgDialog;
import com.normemex.voice.liveroom.ui.roommanager.RoomManagementFragment;

import java.util.ArrayList;
import java.util.List;

public class HostUtilsDialog {

    public static class Builder extends DialogBuilder<Builder> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, RoomInfoView {

        /**
         * Backing list for the adapter, holding section headers and tool entries in display order;
         * refresh clears and refills this same list, so it must stay in sync with the adapter.
         */
        final List<HostUtilsEntity> utilsList = new ArrayList<>();
        private RecyclerView recyclerView;
        private UtilsAdapter adapter;
        private SelectRoomBgDialog.Builder roomBgBuilder;
        private RoomInfoEntity roomInfo;
        private RoomViewModel roomViewModel;
        /**
         * Starts at 1 in each new Builder, so the first toggle switches effects off and saves 0.
         */
        private int effectEnabled = 1;
        private GuessDialog guessDialog;

        /**
         * initUtilsData must fill utilsList before addData copies it into the adapter. The
         * GuessDialog is created here so updateRoomInfo can pass it the room id later.
         */
        public Builder(FragmentActivity context) {
            super(context);
            setContentView(R.layout.dialog_host_utils);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);
            recyclerView = (RecyclerView) findViewById(R.id.rv_list);
            initUtilsData();
            adapter = new UtilsAdapter();
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(null);
            adapter.addData(utilsList);
            adapter.setOnItemClickListener(this);
            guessDialog = new GuessDialog();
        }

        /**
         * Entries are numbered by position: the room tools get types 1 to roomMenuNames.length, so
         * index 0 becomes type 1 (room management). Game entries start at 7. The icon arrays are
         * indexed by the name arrays' lengths, so each icon array must be at least as long as its
         * name array.
         */
        private void initUtilsData() {
            HostUtilsEntity utilsEntity = new HostUtilsEntity(true, "房间工具");
            utilsList.add(utilsEntity);
            for (int i = 0; i < RoomToolConfig.roomMenuNames.length; i++) {
                HostUtilsEntity entity = new HostUtilsEntity(false, "");
                entity.setRes(RoomToolConfig.roomMenuIcons[i]);
                entity.setTitle(RoomToolConfig.roomMenuNames[i]);
                entity.setType(i + 1);
                utilsList.add(entity);
            }

            HostUtilsEntity utilsEntity2 = new HostUtilsEntity(true, "房间玩法");
            utilsList.add(utilsEntity2);

            // The mic status is read only when the list is built; refresh re-reads it, so the game
            // section changes only after refresh runs.
            if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) {
                LogUtil.errorWithTag("Builder", "initUtilsData: 2021/9/17主持人在麦上上吗");

                // Gameplay item types start at 7
                for (int i = 0; i < RoomToolConfig.gameTypeNames.length; i++) {
                    HostUtilsEntity entity = new HostUtilsEntity(false, "");
                    entity.setRes(RoomToolConfig.gameTypeIcons[i]);
                    entity.setTitle(RoomToolConfig.gameTypeNames[i]);
                    entity.setType(i + 7);
                    utilsList.add(entity);
                }
            } else {
                // When the host is off the mic, a single game entry of type 10 replaces the game
                // list, and tapping it posts hostGameEntry.
                HostUtilsEntity gameEntity = new HostUtilsEntity(false, "");
                gameEntity.setRes(R.mipmap.fjwf_icon_youxi_default);
                gameEntity.setTitle("游戏");
                gameEntity.setType(10);
                utilsList.add(gameEntity);
            }
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * The dialog is dismissed before any action runs, so each choice closes the grid. A type
         * with no matching branch, such as 0 or 12, only closes the dialog.
         */
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            HostUtilsEntity item = (HostUtilsEntity) this.adapter.getItem(position);
            getDialog().dismiss();
            if (item.getType() == 1) {
                openRoomManagement();
                EventTracker.onEvent("C6");
            } else if (item.getType() == 2) {
                openRoomBgSelector();
            } else if (item.getType() == 3) {
                toggleEffect();
            } else if (item.getType() == 4) {
                LiveBus.getInstance().post3(EventKeys.hostUtilType4, true);
            } else if (item.getType() == 5) {
                LiveBus.getInstance().post3(EventKeys.hostUtilType5, true);
            } else if (item.getType() == 6) {
                LiveBus.getInstance().post3(EventKeys.hostUtilType6, true);
            } else if (item.getType() == 7) {
                // The context must be a RoomActivity here, or the cast throws.
                guessDialog.show(((RoomActivity) getContext()).getSupportFragmentManager(), "guess");
            } else if (item.getType() == 8) {
                LiveBus.getInstance().post3(EventKeys.hostUtilType8, true);
            } else if (item.getType() == 9) {
                LiveBus.getInstance().post3(EventKeys.hostUtilType9, true);
            } else if (item.getType() == 10) {
                LiveBus.getInstance().post3(EventKeys.hostGameEntry, true);
            } else if (item.getType() == 11) {
                LiveBus.getInstance().post2(EventKeys.hostUtilType11, true);
            }
        }

        /**
         * Needs updateRoomInfo to have run first, because it reads roomInfo for the room id, type,
         * game id and battle flag passed to the management screen.
         */
        private void openRoomManagement() {
            Bundle arguments = new Bundle();
            arguments.putInt("manager_rid", roomInfo.getRid());
            arguments.putInt("room_type", roomInfo.getRoom_type());
            arguments.putInt("game_id", roomInfo.getGameId());
            // Only a value of exactly 1 gives true; 0 or any other value gives false.
            arguments.putBoolean("chaosBattleIsShow", roomInfo.getChaosBattleIsShow() == 1);

            SubPageActivity.startSubPageActivity(getContext(), RoomManagementFragment.class, arguments);
            getDialog().dismiss();
        }

        private void openRoomBgSelector() {
            showRoomBgSelector();
            getDialog().dismiss();
        }

        /**
         * The selector Builder is created once and later reopened through its dialog. Creating it
         * requires setViewModel to have run, since the view model is passed in and then used for
         * loading.
         */
        private void showRoomBgSelector() {
            if (roomBgBuilder == null) {
                roomBgBuilder = new SelectRoomBgDialog.Builder((FragmentActivity) getContext());
                roomBgBuilder.setRoomViewModel(roomViewModel);
                roomBgBuilder.show();
            } else {
                roomBgBuilder.getDialog().show();
            }

            // Skin, essence rooms and the host's own backgrounds are reloaded on every open,
            // whether or not the selector was just created.
            roomViewModel.loadRoomSkin(0);
            roomViewModel.loadEssenceRooms(1);
            roomViewModel.loadMyRoomBg();
            getDialog().dismiss();
        }

        /**
         * Flips the flag between 0 and 1, shows a short toast for the new state, and then saves
         * the new value through RoomUtils.
         */
        private void toggleEffect() {
            if (effectEnabled == 0) {
                effectEnabled = 1;
                ToastUtils.showShort("直播间特效已开启");
            } else {
                effectEnabled = 0;
                ToastUtils.showShort("直播间特效已关闭");
            }
            RoomUtils.saveEffectState(getContext(), effectEnabled);
        }

        @Override
        public void updateRoomInfo(RoomInfoEntity roomInfo, boolean isRefresh) {
            this.roomInfo = roomInfo;
            guessDialog.setRoomId(roomInfo.getRid());
        }

        @Override
        public void refresh() {
            utilsList.clear();
            initUtilsData();
            adapter.setNewData(utilsList);
        }

        @Override
        public void resetRoomType(int type) {

        }

        @Override
        public void setViewModel(AbsViewModel viewModel) {
            this.roomViewModel = ((RoomViewModel) viewModel);
        }
    }
}
