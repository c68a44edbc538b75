// Stand-in for AndroidUtilCode's KeyboardUtils: hideSoftInput(Activity / View);
// registerSoftInputChangedListener reports the soft keyboard height each time it changes,
// measured from the window's visible frame (less the navigation bar) on every layout pass.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    public static void registerSoftInputChangedListener(Activity activity,
                                                        final OnSoftInputChangedListener listener) {
        final View decor = activity.getWindow().getDecorView();
        // This stub never removes the listener and offers no unregisterSoftInputChangedListener,
        // as the library does, so it stays on the decor view's observer.
        final int[] last = {softInputHeight(decor)};
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = softInputHeight(decor);
                if (height != last[0]) {
                    last[0] = height;
                    listener.onSoftInputChanged(height);
                }
            }
        });
    }

    private static int softInputHeight(View decor) {
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int covered = decor.getBottom() - visible.bottom;
        // the navigation bar also lies below the visible frame; only what covers more is keyboard
        int id = decor.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navBar = id != 0 ? decor.getResources().getDimensionPixelSize(id) : 0;
        return covered > navBar ? covered - navBar : 0;
    }
}
