// Stand-in for CustomPopwindow 2.x (com.example.zhouwei.library, not served): obfuscated name of
// CustomPopWindow, a built android.widget.PopupWindow (a = showAsDropDown, b = showAtLocation,
// c = dissmiss) and its builder a_2 (PopupWindowBuilder).
package com.example.zhouwei.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class b {
    final PopupWindow popupWindow;

    b(a_2 builder) {
        int width = builder.width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : builder.width;
        int height = builder.height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : builder.height;
        popupWindow = new PopupWindow(builder.contentView, width, height);
        popupWindow.setFocusable(builder.focusable);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // A background lets outside touches dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (builder.onDismissListener != null) popupWindow.setOnDismissListener(builder.onDismissListener);
    }

    /** showAsDropDown */
    public b a(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    /** showAtLocation */
    public b b(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    /** dissmiss */
    public void c() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    public static class a_2 {
        final Context context;
        View contentView;
        int width;
        int height;
        boolean focusable = true;
        boolean outsideTouchable = true;
        PopupWindow.OnDismissListener onDismissListener;

        public a_2(Context context) {
            this.context = context;
        }

        /** setView */
        public a_2 a(View view) {
            contentView = view;
            return this;
        }

        /** size */
        public a_2 a(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** setFocusable */
        public a_2 a(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /** setOutsideTouchable */
        public a_2 b(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        /** setOnDissmissListener */
        public a_2 a(PopupWindow.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        /** create */
        public b a() {
            return new b(this);
        }
    }
}
