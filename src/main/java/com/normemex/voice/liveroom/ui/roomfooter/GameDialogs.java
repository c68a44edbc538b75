/*
 * Shows a bottom dialog listing games in a horizontal list. The games arrive on LiveBus under
 * netEventKey124, observed on the activity, and are appended to the adapter. A tap dismisses the
 * dialog and tracks an event for four known game names. It then opens LiveRoomH5ContainerActivity
 * with the game's URL, type and room id, and sets AppContext.isSpeaking. startCountdown runs an
 * RxTimer whose ticks write the remaining time into the item whose name matches a fixed literal;
 * cancelCountdown stops and releases that timer.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper.DialogBuilder;
import com.normemex.voice.common.data.model.GameInfoEntity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.game.LiveRoomH5ContainerActivity;

import java.util.List;

public class GameDialogs {

    public static class GameSelectDialog extends DialogBuilder<GameSelectDialog> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
        private final RecyclerView platformList;
        private final LiveRoomGameAdapter gameAdapter;
        private final RoomInfoEntity roomInfo;
        private RxTimer countdownTimer;

        public GameSelectDialog(FragmentActivity context, RoomInfoEntity roomInfo) {
            super(context);
            registerEvents();
            setContentView(R.layout.dialog_live_room_game);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);
            platformList = findViewById(R.id.rv_platform);
            gameAdapter = new LiveRoomGameAdapter();
            gameAdapter.setRoomInfo(roomInfo);
            platformList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            platformList.setAdapter(gameAdapter);
            // With no item animator, the per-tick notifyItemChanged calls redraw the row without
            // animating.
            platformList.setItemAnimator(null);
            gameAdapter.setOnItemClickListener(this);
            this.roomInfo = roomInfo;
            // One timer per dialog; cancelCountdown cancels it and sets the field to null.
            countdownTimer = new RxTimer();
        }

        private void registerEvents() {
            LiveBus.getInstance()
                    .getLiveData(EventKeys.netEventKey124, List.class)
                    .observe(getActivity(), new Observer<List>() {
                        @Override
                        public void onChanged(@Nullable List value) {
                            onGamesChanged(value);
                        }

                        void onGamesChanged(@Nullable List value) {
                            LogUtil.error("---registerEnvent-----111");
                            // addData appends, so each delivery adds to the list rather than
                            // replacing it; null and empty lists are ignored.
                            if (value != null && value.size() > 0)
                                gameAdapter.addData(value);
                        }
                    });
        }

        /**
         * Each tick stores the number as a string in the matched item's time and refreshes only
         * that row, with payload 1 for a partial update. If no item matches, ticks change nothing.
         */
        public void startCountdown(int currentTime) {
            countdownTimer.startCountdown(currentTime, new RxTimer.TimerCallback() {
                @Override
                public void action(long number) {
                    if (findGameIndex() != -1) {
                        gameAdapter.getData().get(findGameIndex()).setTime(number + "");
                        gameAdapter.notifyItemChanged(findGameIndex(), 1);
                    }
                }
            });
        }

        /**
         * Linear scan returning the first index whose game name equals the fixed literal, or -1
         * when no item matches.
         */
        public int findGameIndex() {
            for (int i = 0; i < gameAdapter.getData().size(); i++) {
                if (gameAdapter.getItem(i).getGame_name().equals("蓄力飞镖")) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void onClick(View v) {
            dismiss();
        }


        public void cancelCountdown() {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The dialog is dismissed before tracking and launch, so it is already closing when
            // the game activity starts.
            dismiss();
            GameInfoEntity item = (GameInfoEntity) adapter.getItem(position);
            // Only these four names send a tracking event; any other game is still launched,
            // without one.
            if (item.getGame_name().equals("蓄力飞镖")) {
                EventTracker.trackEvent("D35");
            } else if (item.getGame_name().equals("砸金蛋")) {
                EventTracker.trackEvent("D37");
            } else if (item.getGame_name().equals("大航海")) {
                EventTracker.trackEvent("D34");
            } else if (item.getGame_name().equals("动感足球")) {
                EventTracker.trackEvent("D32");
            }
            launchGame(item);
        }

        private void launchGame(GameInfoEntity item) {
            Intent intent = new Intent(getActivity(), LiveRoomH5ContainerActivity.class);
            intent.putExtra("title", item.getGame_name());
            intent.putExtra("isGame", true);
            intent.putExtra("gameType", item.getGame_type());
            intent.putExtra("show_type", item.getShow_type());
            // A roomId of -1 is sent when the dialog was built without room info.
            if (roomInfo != null) {
                intent.putExtra("roomId", roomInfo.getRid());
            } else {
                intent.putExtra("roomId", -1);
            }
            intent.putExtra("url", item.getGame_url());
            intent.putExtra("appName", item.getGame_name());
            getActivity().startActivity(intent);
            // The bottom slide animations are applied to the transition into the game activity
            // started just above.
            getActivity().overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
            AppContext.isSpeaking = true;

        }
    }
}
