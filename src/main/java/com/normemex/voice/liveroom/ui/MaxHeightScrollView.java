/*
 * A ScrollView whose measured height is capped at the maxHeight attribute, which is read once in
 * the constructor.
 */
package com.normemex.voice.liveroom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.normemex.voice.liveroom.R;

/**
 * 高度不超过 maxHeight 属性的 ScrollView
 */
public class MaxHeightScrollView extends ScrollView {
    /**
     * Upper bound in pixels; it defaults to 300 converted by SizeUtils.dp2px when the attribute is not set.
     */
    private final int maxHeight;

    public MaxHeightScrollView(@NonNull Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, SizeUtils.dp2px(300f));
        // TypedArray instances are pooled, so the array is recycled once the single value has been
        // read.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with AT_MOST maxHeight, so the view takes its
        // content height up to the cap; for example, 500px of content with a 400px cap measures
        // 400 and scrolls. The parent's own height limit is not applied here.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
