/*
 * Shows a task's progress as a title, a "(done/total)" label and a row of coin icons built from a
 * ProgressViewEntity. bindProgress can be called repeatedly: each call clears the icon row and
 * rebuilds size - 1 icons, showing the first progressNum at full opacity and the rest at 0.3. The
 * horizontal margins are derived from the screen width so the icons spread across it.
 */
package com.normemex.voice.livehall.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.normemex.voice.livehall.R;
import com.normemex.voice.common.data.model.ProgressViewEntity;

public class CustomTaskProgressView extends LinearLayout {

    private TextView titleText;
    private TextView progressText;

    /**
     * Gap in pixels placed on each side of an icon, recomputed on every bind.
     */
    private int spacing;

    public CustomTaskProgressView(Context context) {
        this(context, null);
    }

    public CustomTaskProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTaskProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.hall_activity_task_list_progress_view, this);

        titleText = (TextView) findViewById(R.id.tv_title);
        progressText = (TextView) findViewById(R.id.tv_progress);
    }

    public void bindProgress(ProgressViewEntity progress) {

        int size = progress.getSize();
        int progressNum = progress.getProgressNum();
        int type = progress.getType();

        titleText.setText(titleForType(type));
        progressText.setText(formatProgress(size, progressNum));

        LinearLayout groupLayout = (LinearLayout) findViewById(R.id.ll_group);

        // Clearing first keeps repeated binds from stacking old icons in front of the new ones.
        groupLayout.removeAllViews();

        ImageView imageView;
        LayoutParams params;

        // Example: a 1080px screen at density 3 with size 5 gives 1080 - 96 - 420 = 564px. The
        // next line splits this into (5-1)*2 = 8 gaps of 70px by integer division.
        int left = ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(32f) - ConvertUtils.dp2px((float) (size * 28));

        spacing = left / ((size - 1) * 2);
        // 添加 size - 1 个金币图标，已完成的不透明
        for (int i = 0; i < size - 1; i++) {
            imageView = new ImageView(getContext());
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.height = ConvertUtils.dp2px(28f);
            params.width = ConvertUtils.dp2px(28f);
            imageView.setAlpha(0.3f);
            // The first icon gets a fixed 19dp left margin in place of the computed gap.
            if (i == 0) {
                params.setMargins(ConvertUtils.dp2px(19f), 0, spacing, 0);
            } else {
                params.setMargins(spacing, 0, spacing, 0);
            }
            // Icons with index below progressNum are shown opaque; the others keep the 0.3 alpha
            // set above.
            if (i < progressNum) {
                imageView.setAlpha(1f);
            }
            imageView.setImageResource(R.mipmap.hall_icon_gold_coin_min);
            groupLayout.addView(imageView, params);
        }
    }

    private String formatProgress(int size, int progressNum) {
        // The total is size - 1, the same as the icon count; for example, size 5 with progressNum
        // 2 gives (2/4).
        return "("+progressNum+"/"+(size - 1)+")";
    }

    private String titleForType(int type) {
        // Only type 3 has a title; every other type returns an empty string.
        switch (type) {
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "每日动态任务";
            default:
                return "";
        }
    }
}
