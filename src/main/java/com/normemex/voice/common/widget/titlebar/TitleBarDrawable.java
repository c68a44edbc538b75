/*
 * Builds a StateListDrawable from optional per-state drawables. The nested Builder stores one
 * drawable per state through chained setters. build() adds each non-null one in a fixed order:
 * pressed, focused, checked, enabled, selected, hovered, then default. A StateListDrawable shows
 * the first entry whose states match the view, so that order sets the priority.
 */
package com.normemex.voice.common.widget.titlebar;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

public final class TitleBarDrawable extends StateListDrawable {

    /**
     * A setter called again replaces the earlier drawable, and passing null leaves that state out
     * of the result.
     */
    public static final class Builder {

        private Drawable defaultDrawable;
        private Drawable checkedDrawable;
        private Drawable enabledDrawable;
        private Drawable focusedDrawable;
        private Drawable pressedDrawable;
        private Drawable selectedDrawable;
        private Drawable hoveredDrawable;

        public Builder setDefault(Drawable drawable) {
            this.defaultDrawable = drawable;
            return this;
        }

        public Builder setFocused(Drawable drawable) {
            this.focusedDrawable = drawable;
            return this;
        }

        public Builder setPressed(Drawable drawable) {
            this.pressedDrawable = drawable;
            return this;
        }

        public Builder setChecked(Drawable drawable) {
            this.checkedDrawable = drawable;
            return this;
        }

        public Builder setEnabled(Drawable drawable) {
            this.enabledDrawable = drawable;
            return this;
        }

        public Builder setSelected(Drawable drawable) {
            this.selectedDrawable = drawable;
            return this;
        }

        public Builder setHovered(Drawable drawable) {
            this.hoveredDrawable = drawable;
            return this;
        }

        /**
         * Returns a new drawable on each call. Example: a view that is both pressed and focused
         * shows the pressed entry, because it was added first. An enabled drawable, if set,
         * matches every enabled view, so the selected, hovered and default entries apply only
         * while the view is disabled.
         */
        public TitleBarDrawable build() {
            TitleBarDrawable drawable = new TitleBarDrawable();
            if (pressedDrawable != null) {
                drawable.addState(new int[]{
                        android.R.attr.state_pressed}, pressedDrawable);
            }
            if (focusedDrawable != null) {
                drawable.addState(new int[]{
                        android.R.attr.state_focused}, focusedDrawable);
            }
            if (checkedDrawable != null) {
                drawable.addState(new int[]{
                        android.R.attr.state_checked}, checkedDrawable);
            }
            if (enabledDrawable != null) {
                drawable.addState(new int[]{
                        android.R.attr.state_enabled}, enabledDrawable);
            }
            if (selectedDrawable != null) {
                drawable.addState(new int[]{
                        android.R.attr.state_selected}, selectedDrawable);
            }

            // The hovered entry is skipped below API level 14, even if one was set.
            if (hoveredDrawable != null && Build.VERSION.SDK_INT >= 14) {
                drawable.addState(new int[]{
                        android.R.attr.state_hovered}, hoveredDrawable);
            }

            if (defaultDrawable != null) {
                // An empty state set matches any state, so this entry must stay last or it would
                // hide every entry after it.
                drawable.addState(new int[]{}, defaultDrawable);
            }

            return drawable;
        }
    }

}
