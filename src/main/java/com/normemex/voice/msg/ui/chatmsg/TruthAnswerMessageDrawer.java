/*
 * Draws the answer to a truth question and adds it to the parent. It inflates the right or left
 * answer layout by isSelf, gives the answer text the matching bubble background, and sets the
 * answer text. It is reached from CustomMessageDrawer for TYPE_TRUTH_ANSWER.
 */
package com.normemex.voice.msg.ui.chatmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.data.model.TruthAnswerEntity;

class TruthAnswerMessageDrawer {

    static void drawTruthAnswerView(ICustomMessageViewGroup parentView, TruthAnswerEntity truthAnswerEntity, Context
            context, boolean isSelf) {

        View view = null;
        if (isSelf) {

            view = LayoutInflater.from(context).inflate(R.layout.item_custom_truth_right_answer, null);
        } else {

            view = LayoutInflater.from(context).inflate(R.layout.item_custom_truth_answer, null);
        }
        TextView answerView = view.findViewById(R.id.answer);
        // The bubble background goes on the answer TextView rather than the inflated root, so only
        // the text area is drawn as a bubble.
        if (isSelf) {
            answerView.setBackgroundResource(R.drawable.im_chat_right_layout_bg_shape);
        } else {
            answerView.setBackgroundResource(R.drawable.im_chat_left_layout_bg_shape);
        }
        answerView.setText(truthAnswerEntity.getAnswer());

        parentView.addMessageContentView(view);
    }

}
