/*
 * Binds the action entries of a user-settings menu. Each row first takes the entity's default
 * icon. Entries whose name contains a known keyword then swap in an on or off icon and a text
 * color chosen from the entity's state flags.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.SettingEntity;

public class SettingAdapter extends BaseQuickAdapter<SettingEntity, BaseViewHolder> {

    private final Context mContext;

    public SettingAdapter(Context context) {
        super(R.layout.dialog_setting_recycle_item_manager);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SettingEntity item) {
        if (item == null) return;

        TextView textView = helper.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(item.getName())) {
            textView.setText(item.getName());
        }
        ImageView imageView = helper.getView(R.id.iv_icon);
        // The default icon is set before the keyword checks, so entries matching no keyword keep
        // it while matched ones overwrite it.
        imageView.setImageResource(item.getIcon());

        // Matching is by substring and the checks are not exclusive: a name containing several
        // keywords passes through each matching block, and the last one wins. Host and admin
        // entries both read isHost(). True gives the _pre icon with room_live_color_ff7747; false
        // gives the _nor icon with room_color_333333.
        if (item.getName().contains("主持")) {
            // 主持人
            if (item.isHost()) {
                imageView.setImageResource(R.mipmap.live_room_icon_setting_host_pre);
                textView.setTextColor(mContext.getResources().getColor(R.color.room_live_color_ff7747));
            } else {
                imageView.setImageResource(R.mipmap.live_room_icon_setting_host_nor);
                textView.setTextColor(mContext.getResources().getColor(R.color.room_color_333333));
            }
        }
        if (item.getName().contains("管理")) {
            //管理员
            if (item.isHost()) {
                imageView.setImageResource(R.mipmap.live_room_icon_setting_manager_pre);
                textView.setTextColor(mContext.getResources().getColor(R.color.room_live_color_ff7747));
            } else {
                imageView.setImageResource(R.mipmap.live_room_icon_setting_manager_nor);
                textView.setTextColor(mContext.getResources().getColor(R.color.room_color_333333));
            }
        }
        // Mute entries follow isForbiddenWords() and block entries follow isBlack(). When the flag
        // is set, the row shows the _pre or cancel icon in the highlight color, and otherwise the
        // _nor or add icon in the dark color.
        if (item.getName().contains("禁言")) {
            //禁言
            if (item.isForbiddenWords()) {
                imageView.setImageResource(R.mipmap.live_room_icon_forbidden_words_pre);
                textView.setTextColor(mContext.getResources().getColor(R.color.room_live_color_ff7747));
            } else {
                imageView.setImageResource(R.mipmap.live_room_icon_forbidden_words_nor);
                textView.setTextColor(mContext.getResources().getColor(R.color.room_color_333333));
            }
        }

        if (item.getName().contains("拉黑")) {
            //拉黑
            if (item.isBlack()) {
                imageView.setImageResource(R.mipmap.common_icon_cancel_black);
                textView.setTextColor(mContext.getResources().getColor(R.color.room_live_color_ff7747));
            } else {
                imageView.setImageResource(R.mipmap.common_icon_add_black);
                textView.setTextColor(mContext.getResources().getColor(R.color.room_color_333333));
            }
        }

        // An unfollow entry only gets a fixed text color, so its icon stays the default from
        // getIcon.
        if (item.getName().contains("取消关注")) {
            textView.setTextColor(Color.parseColor("#FF7845"));

        }
    }

}
