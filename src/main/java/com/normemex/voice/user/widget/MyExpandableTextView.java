package com.normemex.voice.user.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A post's text, cut to a few lines with an ellipsis; a tap reports to the listener (the lists open
 * the post's detail page).
 */
public class MyExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 5;
    private ExpandClickListener mListener;

    public MyExpandableTextView(Context context) {
        this(context, null);
    }

    public MyExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text is always cut at five lines with a trailing ellipsis; nothing in this class
        // lifts the limit.
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        // The whole view is the tap target; with no listener set, a tap does nothing.
        setOnClickListener(v -> {
            if (mListener != null) mListener.click();
        });
    }

    public void setText(String text) {
        super.setText(text);
    }

    public void setmListener(ExpandClickListener listener) {
        this.mListener = listener;
    }

    public interface ExpandClickListener {
        void click();
    }
}
