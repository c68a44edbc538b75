/*
 * Sets a label text and a background image for a room entry, chosen first by a tag string and
 * otherwise by a numeric room type. All three methods make the same choice. A non-empty tag gives
 * one of two labels, "grapHat" versus anything else, and roomType is looked at only when the tag
 * is null or empty. They differ only in which drawable set they use and in whether the background
 * goes on a separate View or on the TextView itself. With an empty tag and a room type outside 1
 * to 5, neither view is touched, so a reused view keeps whatever it showed before.
 */
package com.normemex.voice.common.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normemex.voice.common.R;

/**
 * 根据房间标签（tag）和房间类型，把对应的标签文字和图标放到指定视图
 */
public class HallTagHelper {

    /**
     * Writes the label into textView and puts the cyclo_hall_item_icon_tag image on view, which is
     * a separate view from the text. For example, tag "grapHat" gives the heartbeat icon whatever
     * roomType is, while a null tag with roomType 3 gives the talk icon.
     */
    public static void applyHallTagIcon(String tag, int roomType, TextView textView, View view) {
        if (!TextUtils.isEmpty(tag)) {
            // Any non-empty tag other than "grapHat" falls to the battle label, so an unknown tag
            // is shown as battle rather than ignored.
            if (TextUtils.equals(tag, "grapHat")) {
                textView.setText("心动");
                view.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_heartbeat);
            } else {
                textView.setText("团战");
                view.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_battle);
            }
        } else {
            // Reached only for a null or empty tag. A roomType with no matching case leaves both
            // views unchanged.
            switch (roomType) {
                case 5:
                    textView.setText("陪玩");
                    view.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_play);
                    break;
                case 4:
                    textView.setText("伴听");
                    view.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_listen);
                    break;
                case 3:
                    textView.setText("聊聊");
                    view.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_talk);
                    break;
                case 2:
                    textView.setText("情感");
                    view.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_qinggan);
                    break;
                case 1:
                    textView.setText("故事社");
                    view.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_stary);
                    break;
            }
        }
    }

    /**
     * Makes the same choice as applyHallTagIcon, but the background image comes from the
     * hall_item_tag_*_text drawables.
     */
    public static void applyHallTagTextIcon(String tag, int roomType, TextView textView, View view) {
        if (!TextUtils.isEmpty(tag)) {
            if (TextUtils.equals(tag, "grapHat")) {
                textView.setText("心动");
                view.setBackgroundResource(R.mipmap.hall_item_tag_heartbeat_text);
            } else {
                textView.setText("团战");
                view.setBackgroundResource(R.mipmap.hall_item_tag_battle_text);
            }
        } else {
            switch (roomType) {
                case 5:
                    textView.setText("陪玩");
                    view.setBackgroundResource(R.mipmap.hall_item_tag_play_text);
                    break;
                case 4:
                    textView.setText("伴听");
                    view.setBackgroundResource(R.mipmap.hall_item_tag_listen_text);
                    break;
                case 3:
                    textView.setText("聊聊");
                    view.setBackgroundResource(R.mipmap.hall_item_tag_talk_text);
                    break;
                case 2:
                    textView.setText("情感");
                    view.setBackgroundResource(R.mipmap.hall_item_tag_qinggan_text);
                    break;
                case 1:
                    textView.setText("故事社");
                    view.setBackgroundResource(R.mipmap.hall_item_tag_stary_text);
                    break;
            }
        }
    }

    /**
     * Makes the same choice again, but the image is set as the TextView's own background, so the
     * label text is drawn on top of it and no second view is needed.
     */
    public static void applyTagBackground(String tag,int roomType,TextView tv){
        if (!TextUtils.isEmpty(tag)) {
            if (TextUtils.equals(tag, "grapHat")) {
                tv.setText("心动");
                tv.setBackgroundResource(R.mipmap.icon_xxhdpi_xiaowo_tag_xindong_bg);
            } else {
                tv.setText("团战");
                tv.setBackgroundResource(R.mipmap.icon_xxhdpi_xiaowo_tag_tuanzhan_bg);
            }
        } else {
            // Uses the same roomType cases as the two methods above. Keep all three switches in
            // step when a room type is added, or the same room will show different labels on
            // different screens.
            switch (roomType) {
                case 5:
                    tv.setText("陪玩");
                    tv.setBackgroundResource(R.mipmap.icon_xxhdpi_xiaowo_tag_peiwan_bg);
                    break;
                case 4:
                    tv.setText("伴听");
                    tv.setBackgroundResource(R.mipmap.icon_xxhdpi_xiaowo_tag_banting_bg);
                    break;
                case 3:
                    tv.setText("聊聊");
                    tv.setBackgroundResource(R.mipmap.icon_xxhdpi_xiaowo_tag_liaoliao_bg);
                    break;
                case 2:
                    tv.setText("情感");
                    tv.setBackgroundResource(R.mipmap.icon_xxhdpi_xiaowo_tag_qinggan_bg);
                    break;
                case 1:
                    tv.setText("故事社");
                    tv.setBackgroundResource(R.mipmap.icon_xxhdpi_xiaowo_tag_gushishe_bg);
                    break;
            }
        }
    }
}
