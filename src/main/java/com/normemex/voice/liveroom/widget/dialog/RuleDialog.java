/*
 * Builds the dialog's view in code: a vertical layout with 20dp padding and a white background
 * with 12dp rounded corners. Inside sit a centered title and the rule text below it. A tap on the
 * content or outside it closes the dialog.
 */
package com.normemex.voice.liveroom.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normemex.voice.common.base.BaseDialog;

/**
 * 公屏输入框里弹幕、上墙的规则说明，点击任意处关闭
 */
public class RuleDialog extends BaseDialog {

    public RuleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        // With a density of 2 this gives 40px of padding, and the rule text gets half of that
        // above it.
        int padding = (int) (20 * density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * density);
        root.setBackground(bg);

        TextView title = new TextView(getContext());
        title.setText("发言规则");
        title.setTextSize(16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView content = new TextView(getContext());
        content.setText("1. 公聊：免费发送，最多120字；\n2. 弹幕：200钻石每条，最多24字，在房间上方飘过；\n3. 上墙：50K钻石每条，最多48字，全站可见。");
        content.setTextSize(13);
        content.setTextColor(Color.parseColor("#666666"));
        content.setPadding(0, padding / 2, 0, 0);
        root.addView(content);

        // The listener sits on the root, and plain text views do not handle clicks, so taps on
        // either text close the dialog too.
        root.setOnClickListener(v -> dismiss());
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }
}
