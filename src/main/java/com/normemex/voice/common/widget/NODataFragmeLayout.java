/*
 * Switches between a content view and an empty-state hint depending on whether an EmptyChecker
 * reports no data. The XML declares the content as the child; onFinishInflate appends
 * layout_no_data after it, finds the hint text and image, applies the styled attributes read in
 * the constructor, and searches the content for an EmptyChecker. Switching works only when exactly
 * two children result, content first. A global layout listener calls refreshVisibility on every
 * layout pass, which also dismisses LoadingDialog once the outcome is known.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normemex.voice.common.R;
import com.normemex.voice.common.dialog.LoadingDialog;
import com.normemex.voice.common.utils.LogUtil;

/**
 * 数据为空的处理方式
 */

public class NODataFragmeLayout extends FrameLayout {

    private TextView hintView;
    private ImageView hintImage;
    private EmptyChecker emptyChecker;

    private final boolean hintEnabled;
    private final String hintText;
    private final int hintBgRes;
    private final float tipsTopMargin;

    /**
     * Attribute values are kept in final fields because the hint views they apply to exist only
     * after onFinishInflate.
     */
    public NODataFragmeLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        hintEnabled = false;

        // 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NODataFragmeLayout);
        hintText = ta.getString(R.styleable.NODataFragmeLayout_content_hiht);
        // -1 when the attribute is missing; setHihtBg ignores any value not above 0, leaving the
        // layout's own image.
        hintBgRes = ta.getResourceId(R.styleable.NODataFragmeLayout_background_hiht, -1);
        tipsTopMargin = ta.getDimension(R.styleable.NODataFragmeLayout_tips_to_top, 0);
        LogUtil.error("--iconMarginTop----" + tipsTopMargin);
        ta.recycle();

        // Runs on every layout pass of the tree; the visibility checks in refreshVisibility keep
        // repeated passes from changing anything once the target state is reached.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshVisibility();
            }
        });
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        NODataFragmeLayout nodataFree = (NODataFragmeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_no_data, this, true);
        hintView = (TextView) findViewById(R.id.tv_hiht);
        hintImage = (ImageView) findViewById(R.id.iv_hiht_bg);

        setHihtBg(hintBgRes);
        setHihtText(hintText);

        // The top margin is only set when the image sits in a LinearLayout; setLayoutParams runs
        // either way and requests a new layout.
        if (tipsTopMargin > 0) {
            ViewGroup.LayoutParams imgLayoutParams = hintImage.getLayoutParams();
            if (imgLayoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) (imgLayoutParams)).topMargin = (int) tipsTopMargin;
            }
            hintImage.setLayoutParams(imgLayoutParams);
        }

        // Child 0 is the XML content and child 1 the inflated hint; with any other count
        // emptyChecker stays null and refreshVisibility does nothing.
        if (getChildCount() == 2) {
            ViewGroup view = (ViewGroup) getChildAt(0);
            if (view instanceof EmptyChecker) {
                emptyChecker = (EmptyChecker) view;
            } else {
                emptyChecker = findEmptyChecker(view);
            }

        }
    }

    /**
     * Depth-first search in child order that returns the first child that is both an EmptyChecker
     * and a ViewGroup; other ViewGroups are searched recursively, plain views are skipped, and
     * null means none was found.
     */
    private EmptyChecker findEmptyChecker(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (!(view.getChildAt(i) instanceof EmptyChecker) && view.getChildAt(i) instanceof ViewGroup) {
                EmptyChecker nested = findEmptyChecker((ViewGroup) view.getChildAt(i));
                if (nested != null) {
                    return nested;
                }
            } else if (view.getChildAt(i) instanceof EmptyChecker && (view.getChildAt(i) instanceof ViewGroup)) {
                return (EmptyChecker) view.getChildAt(i);
            }
        }
        return null;
    }

    public void refreshVisibility() {
        if (getChildCount() == 2 && emptyChecker != null) {
            final View v1 = getChildAt(0);
            final View v2 = getChildAt(1);

            // Empty while loading: content stays invisible but keeps its space, and the hint stays
            // hidden until loading ends.
            if (emptyChecker.isEmpty() && LoadingDialog.isShowing()) {
                v1.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.GONE);
            } else if (emptyChecker.isEmpty() && v1.getVisibility() != View.GONE) {
                LoadingDialog.dismiss();
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.VISIBLE);
            } else if (!emptyChecker.isEmpty() && v1.getVisibility() != View.VISIBLE) {
                v1.setVisibility(View.VISIBLE);
                // The hint is hidden only after the content has laid out; the listener removes
                // itself after its first call.
                v1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        v1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        LoadingDialog.dismiss();
                        v2.setVisibility(View.GONE);
                    }
                });
            }

        }
    }

    /**
     * 设置提示文字
     **/
    public void setHihtText(String text) {
        // Needs onFinishInflate to have run, since hintView is assigned there.
        this.hintView.setText(text);
    }

    public void setHihtBg(int bgResId) {
        if (bgResId > 0) {
            hintImage.setImageResource(bgResId);
        }
    }

    /**
     * Implemented by the content view, or a ViewGroup inside it, to tell this layout whether to
     * show the hint.
     */
    public interface EmptyChecker {
        public boolean isEmpty();
    }
}
