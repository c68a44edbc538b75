/*
 * Infers the soft keyboard showing and hiding from changes in the root view's visible window
 * height. A global layout listener, registered in the constructor, compares each visible-frame
 * height with the last recorded one. A drop of more than 200 pixels reports the keyboard shown,
 * and a rise of more than 200 reports it hidden, each with the size of the change. attach is the
 * public way to create the helper and supply the callbacks.
 */
package com.normemex.voice.user.event;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityHelper {
    private final View rootView;
    /**
     * Zero means no baseline yet. After the first layout pass it holds the height last used as a
     * reference.
     */
    int lastHeight;

    public KeyboardVisibilityHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //r will be populated with the coordinates of your view that area still visible.

                        rootView.getWindowVisibleDisplayFrame(r);

                        // Example: moving from a 1920-pixel visible frame to 1100 reports
                        // onKeyboardShown(820) and makes 1100 the new reference.
                        int height = r.height();
                        System.out.println("" + height);
                        // 首次回调时记录初始高度
                        if (lastHeight == 0) {
                            lastHeight = height;
                            return;
                        }
                        // 高度未变化，直接return
                        if (lastHeight == height) {
                            return;
                        }

                        // Changes of 200 pixels or less leave lastHeight untouched, so they add
                        // up. From 1800, a step to 1700 is ignored, and a later 1550 reports
                        // onKeyboardShown(250).
                        if (lastHeight - height > 200) {
                            if (listener != null) {
                                listener.onKeyboardShown(lastHeight - height);
                            }

                            lastHeight = height;
                            return;
                        }

                        if (height - lastHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardHidden(height - lastHeight);
                            }
                            lastHeight = height;
                            return;
                        }

                    }
                });
    }

    private KeyboardListener listener;

    /**
     * Private, so a listener can only be supplied through attach.
     */
    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * The helper is not returned; it stays reachable only through the layout listener it
     * registered on rootView.
     */
    public static void attach(View rootView, KeyboardListener listener) {
        final KeyboardVisibilityHelper helper = new KeyboardVisibilityHelper(rootView);
        helper.setListener(listener);
    }

    /**
     * delta is always a positive pixel count above 200.
     */
    public interface KeyboardListener {
        void onKeyboardShown(int delta);

        void onKeyboardHidden(int delta);
    }
}
