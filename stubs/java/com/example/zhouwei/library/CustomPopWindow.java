// Stand-in for CustomPopwindow 2.x CustomPopWindow (one type with the obfuscated b) and its
// PopupWindowBuilder (one type with b.a_2): the real names and covariant obfuscated ones.
package com.example.zhouwei.library;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopWindow extends b {
    CustomPopWindow(PopupWindowBuilder builder) {
        super(builder);
    }

    @Override
    public CustomPopWindow a(View anchor, int xOff, int yOff) {
        super.a(anchor, xOff, yOff);
        return this;
    }

    @Override
    public CustomPopWindow b(View parent, int gravity, int x, int y) {
        super.b(parent, gravity, x, y);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        return a(anchor, xOff, yOff);
    }

    public static class PopupWindowBuilder extends b.a_2 {
        public PopupWindowBuilder(Context context) {
            super(context);
        }

        public PopupWindowBuilder setView(View view) {
            return a(view);
        }

        public PopupWindowBuilder size(int width, int height) {
            return a(width, height);
        }

        public CustomPopWindow create() {
            return a();
        }

        @Override
        public PopupWindowBuilder a(View view) {
            super.a(view);
            return this;
        }

        @Override
        public PopupWindowBuilder a(int width, int height) {
            super.a(width, height);
            return this;
        }

        @Override
        public PopupWindowBuilder a(boolean focusable) {
            super.a(focusable);
            return this;
        }

        @Override
        public PopupWindowBuilder b(boolean touchable) {
            super.b(touchable);
            return this;
        }

        @Override
        public PopupWindowBuilder a(PopupWindow.OnDismissListener listener) {
            super.a(listener);
            return this;
        }

        @Override
        public CustomPopWindow a() {
            return new CustomPopWindow(this);
        }
    }
}
