// Stand-in for LabelsView 1.6.x (not served): a wrapping row of TextView labels (a FlexboxLayout
// with wrap), with the selected ones marked, and a listener for label clicks.
package com.donkingliang.labels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends FlexboxLayout {
    private static final int NORMAL_BG = 0xFFF2F2F2;
    private static final int SELECTED_BG = 0xFFFFD6E0;
    private final List<Object> labelData = new ArrayList<>();
    private OnLabelClickListener onLabelClickListener;

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public LabelsView(Context context) {
        this(context, null);
    }

    /**
     * XML label attributes are ignored here, unlike LabelsView, which reads them.
     */
    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public <T extends CharSequence> void setLabels(List<T> labels) {
        removeAllViews();
        labelData.clear();
        if (labels == null) return;
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (12 * density);
        int padV = (int) (5 * density);
        int margin = (int) (5 * density);
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setPadding(padH, padV, padH, padV);
            label.setBackgroundColor(NORMAL_BG);
            final int position = i;
            // A click never selects here; LabelsView does when a select type is set.
            label.setOnClickListener(v -> {
                if (onLabelClickListener != null) {
                    onLabelClickListener.onLabelClick((TextView) v, labelData.get(position), position);
                }
            });
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            addView(label, lp);
            labelData.add(labels.get(i));
        }
    }

    /** Marks the labels at these positions as selected and the others as not. */
    public void setSelects(List<Integer> positions) {
        for (int i = 0; i < getChildCount(); i++) {
            View label = getChildAt(i);
            boolean selected = positions != null && positions.contains(i);
            label.setSelected(selected);
            label.setBackgroundColor(selected ? SELECTED_BG : NORMAL_BG);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }
}
