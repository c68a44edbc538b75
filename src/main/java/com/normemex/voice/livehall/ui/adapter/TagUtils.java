/*
 * Maps a room's tag to a label and image, and picks rooms at random. The three tag methods share
 * one rule: a non-empty tagType wins over bigType, "grapHat" gets one label and any other
 * non-empty tagType gets a second label, and bigType 1 to 5 each get their own label. setTagIcon
 * and setTagIconText put the text on tv and the image on a separate view, each from its own image
 * set, while setTagBackground uses the text view itself. pickRandomRooms draws a given number of
 * rooms without repeats, removing each drawn room from the caller's list.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TagUtils {
    /**
     * For example, tagType "grapHat" with bigType 3 still gets the grapHat label and image,
     * because bigType is only consulted when tagType is empty.
     */
    public static void setTagIcon(String tagType, int bigType, TextView tv, View viewLine) {
        if (!TextUtils.isEmpty(tagType)) {
            if (TextUtils.equals(tagType, "grapHat")) {//专属标签类型  心动
                tv.setText("心动");
                viewLine.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_heartbeat);
            } else {
                tv.setText("团战");
                viewLine.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_battle);

            }
        } else {
            // A bigType outside 1 to 5 matches no case and leaves both views unchanged.
            switch (bigType) {
                case 1: {
                    tv.setText("故事社");
                    viewLine.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_stary);
                }
                break;
                case 2: {
                    tv.setText("情感");
                    viewLine.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_qinggan);
                }
                break;
                case 3: {
                    tv.setText("聊聊");
                    viewLine.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_talk);
                }
                break;
                case 4: {
                    tv.setText("伴听");
                    viewLine.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_listen);
                }
                break;
                case 5: {
                    tv.setText("陪玩");
                    viewLine.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_play);
                }
                break;
            }
        }
    }

    /**
     * Same mapping as setTagIcon, but the line view gets the text-style image set.
     */
    public static void setTagIconText(String tagType, int bigType, TextView tv, View viewLine) {
        if (!TextUtils.isEmpty(tagType)) {
            if (TextUtils.equals(tagType, "grapHat")) {//专属标签类型  心动
                tv.setText("心动");
                viewLine.setBackgroundResource(R.mipmap.hall_item_tag_heartbeat_text);
            } else {
                tv.setText("团战");
                viewLine.setBackgroundResource(R.mipmap.hall_item_tag_battle_text);
            }
        } else {
            switch (bigType) {
                case 1: {
                    tv.setText("故事社");
                    viewLine.setBackgroundResource(R.mipmap.hall_item_tag_stary_text);
                }
                break;
                case 2: {
                    tv.setText("情感");
                    viewLine.setBackgroundResource(R.mipmap.hall_item_tag_qinggan_text);
                }
                break;
                case 3: {
                    tv.setText("聊聊");
                    viewLine.setBackgroundResource(R.mipmap.hall_item_tag_talk_text);
                }
                break;
                case 4: {
                    tv.setText("伴听");
                    viewLine.setBackgroundResource(R.mipmap.hall_item_tag_listen_text);
                }
                break;
                case 5: {
                    tv.setText("陪玩");
                    viewLine.setBackgroundResource(R.mipmap.hall_item_tag_play_text);
                }
                break;
            }
        }
    }



    /**
     * Same mapping again, but the image becomes the text view's own background, so no second view
     * is needed.
     */
    public static void setTagBackground(String tagType, int bigType, TextView tv) {
        if (!TextUtils.isEmpty(tagType)) {

            if (TextUtils.equals(tagType, "grapHat")) {//专属标签类型  心动
                tv.setText("心动");
                tv.setBackgroundResource(R.mipmap.icon_xxhdpi_xiaowo_tag_xindong_bg);
            } else {
                tv.setText("团战");
                tv.setBackgroundResource(R.mipmap.icon_xxhdpi_xiaowo_tag_tuanzhan_bg);

            }
        } else {
            switch (bigType) {
                case 1: {
                    tv.setText("故事社");
                    tv.setBackgroundResource(R.mipmap.icon_xxhdpi_xiaowo_tag_gushishe_bg);
                }
                break;
                case 2: {
                    tv.setText("情感");
                    tv.setBackgroundResource(R.mipmap.icon_xxhdpi_xiaowo_tag_qinggan_bg);
                }
                break;
                case 3: {
                    tv.setText("聊聊");
                    tv.setBackgroundResource(R.mipmap.icon_xxhdpi_xiaowo_tag_liaoliao_bg);
                }
                break;
                case 4: {
                    tv.setText("伴听");
                    tv.setBackgroundResource(R.mipmap.icon_xxhdpi_xiaowo_tag_banting_bg);
                }
                break;
                case 5: {
                    tv.setText("陪玩");
                    tv.setBackgroundResource(R.mipmap.icon_xxhdpi_xiaowo_tag_peiwan_bg);
                }
                break;
            }
        }
    }

    /**
     * 随机获取指定数量的房间，选中的房间会从原列表中移除
     */
    public static List pickRandomRooms(List<HomeRoomEntity> rooms, int count) {
        List<HomeRoomEntity> roomEntities = new ArrayList<>();

        // When the list is no larger than count, the same list object is returned and nothing is
        // removed from it. An empty list with count 0 also takes this path.
        if (rooms.size() <= count) {
            return rooms;
        }


        // A new Random is created on each call, so picks are not repeatable.
        Random random = new Random();

        // A count of zero or less with a non-empty list skips the loop and returns an empty list.
        for (int i = 0; i < count; i++) {
            // The bound shrinks as rooms are removed, so the index stays in range. For example, 5
            // rooms with count 2 draw from 5 and then 4, and leave 3 rooms in the caller's list.
            int index = random.nextInt(rooms.size());
            roomEntities.add(rooms.get(index));
            // Removing the chosen room means it cannot be drawn twice.
            rooms.remove(rooms.get(index));
        }

        return roomEntities;
    }
}
