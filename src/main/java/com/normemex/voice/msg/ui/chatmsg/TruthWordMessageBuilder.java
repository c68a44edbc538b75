/*
 * Renders a truth-question chat message: it inflates a left or right bubble layout, sets the
 * question title, and fills a container with one tappable TextView per answer option taken from
 * the entity's content. Tapping an option records a tracking event and posts a TruthWordClickEvent
 * on LiveBus. The event carries the option text and whether the bubble is the user's own, so an
 * observer learns which answer was picked and on which side.
 */
package com.normemex.voice.msg.ui.chatmsg;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.data.UiEventKeys;
import com.normemex.voice.msg.data.model.TruthQuestionEntity;

public class TruthWordMessageBuilder {

    static void buildTruthWordMessage(ICustomMessageViewGroup parent, TruthQuestionEntity entity, Context context, boolean isSelf) {
        View rootView;
        // isSelf picks the right-hand layout for the user's own messages and the left-hand one
        // otherwise; both layouts need the question and answerOptionContainer ids, or findViewById
        // returns null and the casts that follow fail.
        if (isSelf) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_right_truth_word, null);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_left_truth_word, null);
        }

        ((TextView) rootView.findViewById(R.id.question)).setText(entity.getTitle());
        fillAnswerOptions(context, (LinearLayout) rootView.findViewById(R.id.answerOptionContainer), entity, isSelf);
        parent.addMessageContentView(rootView);
    }


    private static void fillAnswerOptions(Context context, LinearLayout ll, TruthQuestionEntity entity, boolean isSelf) {
        // Clears the container first so each call shows only this entity's options; with null or
        // empty content it returns and leaves the container empty.
        ll.removeAllViews();
        LinearLayout.LayoutParams layoutParams = null;
        int leftAndRightPadding = ScreenUtil.getPxByDp(12);
        int secondTextviewMarginTop = ScreenUtil.getPxByDp(12);
        String content = entity.getContent();
        if (TextUtils.isEmpty(content)) return;
        // options are separated by underscores
        String[] optionArr = content.split("_");
        // String.split drops trailing empty parts but keeps inner ones: "Yes_No_" gives two
        // options, while "Yes__No" gives three with an empty middle one.
        for (int i = 0; i < optionArr.length; i++) {
            final String op = optionArr[i];
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView TextView = new TextView(context);
            TextView.setText(op);
            TextView.setGravity(Gravity.CENTER);
            TextView.setBackgroundResource(R.drawable.bg_item_custom_truth_words);
            // The same 12dp value pads all four sides, not only left and right.
            TextView.setPadding(leftAndRightPadding, leftAndRightPadding, leftAndRightPadding, leftAndRightPadding);
            TextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            TextView.setTextColor(context.getResources().getColor(R.color.color_333333));
            // Only options after the first get a 12dp top gap, so the stack is spaced without a
            // gap above the first option.
            if (i != 0) {
                layoutParams.topMargin = secondTextviewMarginTop;
            } else {
                layoutParams.topMargin = 0;
            }
            TextView.setLayoutParams(layoutParams);
            ll.addView(TextView);
            // op is a fresh final variable each iteration, so each listener reports its own option
            // text.
            TextView.setOnClickListener((x) -> {
                onAnswerSelected(op, isSelf, x);
            });
        }

    }

    /**
     * Runs on each option tap: logs tracking event F9, then posts the chosen text and isSelf under
     * UiEventKeys.TRUTH_WORD_CLICK for whoever observes that key.
     */
    private static void onAnswerSelected(String text, boolean isSelf, View x) {
        EventTracker.track("F9");
        LiveBus.getInstance().post2(UiEventKeys.TRUTH_WORD_CLICK, new TruthWordClickEvent(text, isSelf));
    }

    /**
     * Payload posted for each option tap; its fields are public so observers read them directly.
     */
    public static class TruthWordClickEvent {
        public String content;
        public boolean isSelf;

        TruthWordClickEvent(String content, boolean isSelf) {
            this.content = content;
            this.isSelf = isSelf;
        }
    }
}
