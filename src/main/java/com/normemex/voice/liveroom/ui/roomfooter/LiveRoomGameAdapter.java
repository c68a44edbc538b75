/*
 * Shows the room's games, each with an icon, a name, a countdown label and a badge for the room's
 * lucky game. Full binds go through convert and then bindGame. Binds that carry a payload go
 * through updateCountdown, which refreshes only the countdown label from the entity's time. The
 * room info given to setRoomInfo decides which game is badged; until it is set, no row gets a
 * badge.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.GameInfoEntity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;

import java.util.List;

/**
 * 直播房间的游戏
 */
public class LiveRoomGameAdapter extends BaseQuickAdapter<GameInfoEntity, BaseViewHolder> {

    /**
     * Its lucky-game code of 1, 2 or 3 picks the badged game; while it is null, no game is badged.
     */
    private RoomInfoEntity roomInfo;

    @Override
    protected void convert(BaseViewHolder helper, GameInfoEntity item) {
        bindGame(helper, item);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Every bind is routed here, whether or not it carries payloads.
        updateCountdown((BaseViewHolder) holder, position, payloads);
    }

    public LiveRoomGameAdapter() {
        super(R.layout.game_list_item, null);
    }

    public void setRoomInfo(RoomInfoEntity roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void updateCountdown(BaseViewHolder helper, int position, List<Object> payloads) {
        // An empty payload list means a full rebind through the base adapter, which ends in
        // convert.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(helper, position);
        } else {
            TextView tvTime = helper.getView(R.id.tv_time);
            GameInfoEntity entity = getData().get(position);
            // Only a first payload equal to 1 updates the label; other payloads leave the row as
            // it is.
            if ((int) payloads.get(0) == 1) {
                // The time string is read as an integer: "3" shows 3 on the countdown background,
                // while "0" or a negative value hides the label.
                if (Integer.parseInt(entity.getTime()) >=1) {
                    tvTime.setText(entity.getTime());
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setBackgroundResource(R.mipmap.icon_game_countdown_bg);
                    // When the time reaches "1", a delayed task hides the label 1000 ms later, so
                    // the last second is still shown before it disappears.
                    if (Integer.parseInt(entity.getTime())==1){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvTime.setVisibility(View.GONE);
                            }
                        },1000);
                    }

                }else {
                    tvTime.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 游戏
     *
     * @param helper
     * @param item
     */
    protected void bindGame(BaseViewHolder helper, GameInfoEntity item) {
        if (item == null) return;
        TextView gameName = helper.getView(R.id.tv_game_name);
        TextView gameCountdown = helper.getView(R.id.tv_time);
        ImageView ivTips = helper.getView(R.id.iv_tips);
        if (!TextUtils.isEmpty(item.getGame_name())) {
            gameName.setText(item.getGame_name());
            // Only the game named 蓄力飞镖 with a non-empty time shows the countdown label. When the
            // name is empty, neither the text nor the label visibility is touched.
            if (TextUtils.equals(item.getGame_name(), "蓄力飞镖") && !TextUtils.isEmpty(item.getTime())) {
                gameCountdown.setVisibility(View.VISIBLE);
            }else {
                gameCountdown.setVisibility(View.GONE);
            }
        }
        // A row is badged when its name equals the room's lucky-game name. For example, code 2
        // badges the row named 大航海 with the navigation icon.
        if (!TextUtils.isEmpty(getLuckGameName()) && TextUtils.equals(getLuckGameName(), item.getGame_name())) {
            ivTips.setImageResource(getLuckGameIcon());
            ivTips.setVisibility(View.VISIBLE);
        } else {
            ivTips.setVisibility(View.GONE);
        }
        ImageView iv = helper.getView(R.id.iv_game_icon);
        LogUtil.errorWithTag("LiveRoomGameAdapter", "convert: 2020/8/31=-====>" + item.getIcon_url());
        // The icon is loaded with the base adapter's mContext.
        ImageLoader.getInstance().load(mContext, item.getIcon_url(), iv);
    }

    /**
     * Maps the room's luck code to a game name: 1, 2 and 3 give the three names, and any other
     * code or a missing room gives "", which turns off the badge.
     */
    private String getLuckGameName() {
        if (roomInfo == null) {
            return "";
        }
        if (roomInfo.getLuckGame() == 1) {
            return "砸金蛋";
        } else if (roomInfo.getLuckGame() == 2) {
            return "大航海";
        } else if (roomInfo.getLuckGame() == 3) {
            return "动感足球";
        }
        return "";
    }

    /**
     * Uses the same codes as getLuckGameName to pick the badge icon, and 0 for any other code. It
     * is only called after getLuckGameName returned a non-empty name, so roomInfo is non-null and
     * the code is 1 to 3.
     */
    private int getLuckGameIcon() {
        if (roomInfo.getLuckGame() == 1) {
            return R.mipmap.icon_game_smash_eggs;
        } else if (roomInfo.getLuckGame() == 2) {
            return R.mipmap.icon_game_navigation;
        } else if (roomInfo.getLuckGame() == 3) {
            return R.mipmap.icon_game_football;
        }
        return 0;
    }
}
