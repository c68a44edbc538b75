/*
 * Binds each ordinary mic seat. An empty seat shows a locked or empty image and either a lock
 * label or its seat number. A taken seat shows the avatar, or the mystery-person look when stealth
 * is on, along with its heat value and a mute icon. The beckoning-game hat is worked out on every
 * full bind from the host status's room info. A rebind carrying PAYLOAD_SPEAK touches only the
 * speaking wave, so speaking updates skip reloading avatars.
 */
package com.normemex.voice.liveroom.ui.roomcontent.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.widget.SpeechInputWaveView;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.beckoning.HeartHatUtils;
import com.normemex.voice.liveroom.ui.game.GameMicUtils;

import java.util.List;

/**
 * 八个普通麦位：列表下标按RoomUtils.serverCodeToMicSite排，空麦位显示麦序，锁麦、闭麦另有图标；
 * notifyItemChanged(position, 2)只刷新说话的音波
 */
public class LiveRoomMicAdapter extends BaseQuickAdapter<OnlineMicEntity, BaseViewHolder> {

    /**
     * Callers pass this as the payload, as in notifyItemChanged(position, PAYLOAD_SPEAK).
     */
    public static final int PAYLOAD_SPEAK = 2;

    public LiveRoomMicAdapter(List<OnlineMicEntity> data) {
        super(R.layout.live_room_mic_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineMicEntity item) {
        // Header rows are subtracted so that position matches the index in the data list.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        ImageView head = helper.getView(R.id.iv_head);
        if (TextUtils.isEmpty(item.getUid())) {
            head.setImageResource(item.isLock() ? R.drawable.live_room_mic_seat_locked : R.drawable.live_room_mic_seat_empty);
            // The seat number is the list index mapped back to the server code by
            // RoomUtils.micSiteToServerCode.
            helper.setText(R.id.tv_name, item.isLock() ? "已锁麦" : RoomUtils.micSiteToServerCode(position) + "号麦");
            helper.setText(R.id.tv_money_num, "");
            // On an empty seat only the anchor mute shows the icon, while on a taken seat either
            // mute flag shows it.
            helper.setGone(R.id.iv_mute, item.getIsAnchorMute() == 1);
        } else {
            if (RoomUtils.isEnabledFlag(item.getStealth())) {
                head.setImageResource(R.mipmap.icon_head_image_shenmiren);
            } else {
                ImageLoader.getInstance().loadHeadImage(mContext, item.getHeadimage(), head, 150);
            }
            helper.setText(R.id.tv_name, RoomUtils.isEnabledFlag(item.getStealth()) ? "神秘人" : item.getNickname());
            // Prefers the string hotprice_new and falls back to the numeric hotprice when that is
            // empty.
            helper.setText(R.id.tv_money_num, TextUtils.isEmpty(item.getHotprice_new()) ? String.valueOf(item.getHotprice()) : item.getHotprice_new());
            helper.setGone(R.id.iv_mute, item.getIsMute() == 1 || item.getIsAnchorMute() == 1);
        }
        // 心动游戏进行中（gameId 1）：两边收到最多的人戴着帽子
        RoomInfoEntity room = MicStatusManager.getInstance().getHostStatus().getmRoomInfo();
        // game stays null unless the room exists and gameId is 1.
        GrabHatInfoBodyEntity game = room == null || room.getGameId() != 1 ? null : room.getGameInfo();
        // Empty seats, and rooms not in that game, get side 0 without consulting GameMicUtils.
        int side = game == null || TextUtils.isEmpty(item.getUid()) ? 0 : GameMicUtils.getGrabHatMicPosition(item, game);
        int hat = side == GameMicUtils.POSITION_UP ? HeartHatUtils.getUpHatDrawable(game)
                : side == GameMicUtils.POSITION_DOWN ? HeartHatUtils.getDownHatDrawable(game) : -1;
        helper.setGone(R.id.iv_hat, hat != -1);
        if (hat != -1) helper.setImageResource(R.id.iv_hat, hat);
        updateSpeaking(helper, item);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // A payload list containing PAYLOAD_SPEAK skips convert entirely. Any other payload, or
        // none, falls back to a full bind.
        if (payloads != null && payloads.contains(PAYLOAD_SPEAK)) {
            updateSpeaking(holder, getItem(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * The wave runs only for a taken seat marked as speaking with neither mute set. start is
     * skipped while the wave is already running, so repeated speak updates do not restart the
     * animation.
     */
    private void updateSpeaking(BaseViewHolder helper, OnlineMicEntity item) {
        SpeechInputWaveView wave = helper.getView(R.id.speech_water_ripple);
        boolean speaking = item.isSpeak() && !TextUtils.isEmpty(item.getUid()) && item.getIsMute() == 0 && item.getIsAnchorMute() == 0;
        if (speaking) {
            if (!wave.isRunning()) {
                wave.setColor(Color.WHITE);
                wave.setVisibility(View.VISIBLE);
                wave.start();
            }
        } else {
            // INVISIBLE rather than GONE keeps the wave's space, so the seat layout does not
            // shift.
            wave.setVisibility(View.INVISIBLE);
            wave.stop();
        }
    }
}
