/*
 * Maps a numeric grade to drawable resource IDs for chat-bubble backgrounds and their corner
 * decorations, with one lookup table per bubble side or corner. Grades 3 through 8 index the left,
 * right and bottom-corner tables at grade - 3. The top-corner tables cover only grades 5 through
 * 8, indexed at grade - 5. Every getter returns -1 for a grade outside its range, so callers must
 * test for -1 before using the result as a resource ID. The tables are filled at construction and
 * never modified afterwards.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import com.tencent.qcloud.tim.uikit.R;

public class NobleChatBubbleHelper {

    /**
     * Six entries, in grade order 3 to 8, so grade 3 maps to index 0 and grade 8 to index 5; the
     * right and bottom-corner tables follow the same order.
     */
    private final int[] IV_NOBLE_CHAT_BUBBLE_LEFT = {R.drawable.iv_noble_im_chat_bubble_zijue_left,
            R.drawable.iv_noble_im_chat_bubble_bojue_left, R.drawable.iv_noble_im_chat_bubble_houjue_left
            , R.drawable.iv_noble_im_chat_bubble_gongjue_left, R.drawable.iv_noble_im_chat_bubble_qinwang_left
            , R.drawable.iv_noble_im_chat_bubble_wangzhe_left};

    private final int[] IV_NOBLE_CHAT_BUBBLE_RIGHT = {R.drawable.iv_noble_im_chat_bubble_zijue_right,
            R.drawable.iv_noble_im_chat_bubble_bojue_right, R.drawable.iv_noble_im_chat_bubble_houjue_right
            , R.drawable.iv_noble_im_chat_bubble_gongjue_right, R.drawable.iv_noble_im_chat_bubble_qinwang_right
            , R.drawable.iv_noble_im_chat_bubble_wangzhe_right};

    private final int[] IV_NOBLE_CHAT_BUBBLE_BOTTOM_RIGHT = {R.drawable.iv_noble_im_chat_bubble_zijue_bottom_right,
            R.drawable.iv_noble_im_chat_bubble_bojue_bottom_right, R.drawable.iv_noble_im_chat_bubble_houjue_bottom_right
            , R.drawable.iv_noble_im_chat_bubble_gongjue_bottom_right, R.drawable.iv_noble_im_chat_bubble_qinwang_bottom_right
            , R.drawable.iv_noble_im_chat_bubble_wangzhe_bottom_right};

    private final int[] IV_NOBLE_CHAT_BUBBLE_BOTTOM_LEFT = {R.drawable.iv_noble_im_chat_bubble_zijue_bottom_left,
            R.drawable.iv_noble_im_chat_bubble_bojue_bottom_left, R.drawable.iv_noble_im_chat_bubble_houjue_bottom_left
            , R.drawable.iv_noble_im_chat_bubble_gongjue_bottom_left, R.drawable.iv_noble_im_chat_bubble_qinwang_bottom_left
            , R.drawable.iv_noble_im_chat_bubble_wangzhe_bottom_left};

    /**
     * Only four entries, so top-corner decorations start at grade 5: grade 5 maps to index 0 and
     * grade 8 to index 3.
     */
    private final int[] IV_NOBLE_CHAT_BUBBLE_TOP_RIGHT = {R.drawable.iv_noble_im_chat_bubble_houjue_top_right
            , R.drawable.iv_noble_im_chat_bubble_gongjue_top_right
            , R.drawable.iv_noble_im_chat_bubble_qinwang_top_right
            , R.drawable.iv_noble_im_chat_bubble_wangzhe_top_right};

    private final int[] IV_NOBLE_CHAT_BUBBLE_TOP_LEFT = {R.drawable.iv_noble_im_chat_bubble_houjue_top_left
            , R.drawable.iv_noble_im_chat_bubble_gongjue_top_left
            , R.drawable.iv_noble_im_chat_bubble_qinwang_top_left
            , R.drawable.iv_noble_im_chat_bubble_wangzhe_top_left};

    /**
     * 等级爵位气泡背景 - 聊天气泡左
     */
    public int getChatBubbleLeftBg(int grade) {
        // The bounds keep grade - 3 within 0..5; for example, grade 8 reads index 5, while grade 9
        // returns -1 instead of indexing past the array.
        if (grade < 3 || grade > 8) {
            return -1;
        }
        return IV_NOBLE_CHAT_BUBBLE_LEFT[grade - 3];
    }

    /**
     * 等级爵位气泡背景 - 聊天气泡右
     */
    public int getChatBubbleRightBg(int grade) {
        if (grade < 3 || grade > 8) {
            return -1;
        }
        return IV_NOBLE_CHAT_BUBBLE_RIGHT[grade - 3];
    }

    /**
     * 等级爵位气泡背景 - 气泡右下角
     */
    public int getChatBubbleBottomRight(int grade) {
        if (grade < 3 || grade > 8) {
            return -1;
        }
        return IV_NOBLE_CHAT_BUBBLE_BOTTOM_RIGHT[grade - 3];
    }

    /**
     * 等级爵位气泡背景 - 气泡左下角
     */
    public int getChatBubbleBottomLeft(int grade) {
        if (grade < 3 || grade > 8) {
            return -1;
        }
        return IV_NOBLE_CHAT_BUBBLE_BOTTOM_LEFT[grade - 3];
    }

    /**
     * 等级爵位气泡背景 - 气泡右上角
     */
    public int getChatBubbleTopRight(int grade) {
        // This range is narrower than the bottom-corner range, so grades 3 and 4 get -1 here even
        // though they do have left, right and bottom bubbles.
        if (grade < 5 || grade > 8) {
            return -1;
        }
        return IV_NOBLE_CHAT_BUBBLE_TOP_RIGHT[grade - 5];
    }

    /**
     * 等级爵位气泡背景 - 气泡左上角
     */
    public int getChatBubbleTopLeft(int grade) {
        if (grade < 5 || grade > 8) {
            return -1;
        }
        return IV_NOBLE_CHAT_BUBBLE_TOP_LEFT[grade - 5];
    }

}
