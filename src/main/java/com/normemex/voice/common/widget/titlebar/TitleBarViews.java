/*
 * Static factories for the title bar's child views, plus compat wrappers for loading drawables and
 * setting backgrounds. The root is a horizontal LinearLayout sized for a FrameLayout parent. Title
 * and action TextViews carry LinearLayout params for that root, with the title weighted to take
 * the width the actions leave. The divider carries FrameLayout params so it can sit in the same
 * FrameLayout, pinned to the bottom edge.
 */
package com.normemex.voice.common.widget.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

final class TitleBarViews {

    static LinearLayout createRootLayout(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return root;
    }

    static View createDividerView(Context context) {
        View division = new View(context);
        // The height of 1 is one raw pixel, not a dp value.
        division.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        return division;
    }

    static TextView createTitleView(Context context) {
        TextView titleView = new TextView(context);
        // Width MATCH_PARENT with weight 1 lets the title fill whatever width the wrap-content
        // action views beside it leave in the horizontal root.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        titleView.setLayoutParams(layoutParams);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setFocusable(true);
        titleView.setClickable(true);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        return titleView;
    }

    static TextView createMarqueeTitleView(Context context) {
        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        titleView.setLayoutParams(layoutParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setFocusable(true);
        titleView.setSingleLine();
        // Marquee scrolling runs only while the view is selected, hence setSelected(true); on the
        // other branch the text is cut with an ellipsis at the end.
        if (Build.VERSION.SDK_INT >= 2) {
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setSelected(true);
        } else {
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }

        return titleView;
    }

    static TextView createActionView(Context context) {
        TextView actionView = new TextView(context);
        // Wrap-content width keeps each action only as wide as its text and icons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        actionView.setLayoutParams(layoutParams);
        actionView.setGravity(Gravity.CENTER_VERTICAL);
        actionView.setFocusable(true);
        actionView.setClickable(true);
        actionView.setSingleLine();
        actionView.setEllipsize(TextUtils.TruncateAt.END);
        return actionView;
    }

    /**
     * True when the view shows non-empty text or has any of its four compound drawables set.
     * Example: empty text with only a left icon returns true, while empty text with no icons
     * returns false.
     */
    static boolean hasContent(TextView tv) {
        CharSequence text = tv.getText();
        if (!"".equals(text.toString())) {
            return true;
        }

        Drawable[] compoundDrawables = tv.getCompoundDrawables();
        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses Context.getDrawable on API 21 and up, and otherwise the older Resources.getDrawable,
     * which takes no theme.
     */
    static Drawable getCompatDrawable(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(resId);
        }
        return context.getResources().getDrawable(resId);
    }

    /**
     * setBackground exists from API 16; earlier releases only have setBackgroundDrawable.
     */
    static void setCompatBackground(View v, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(drawable);
        } else {
            //noinspection deprecation
            v.setBackgroundDrawable(drawable);
        }
    }

}
