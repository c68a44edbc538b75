/*
 * An empty FrameLayout: all three constructors chain to the three-argument one, whose initView
 * adds nothing, so the widget shows only children added to it elsewhere.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoomLiveFensViewWidget extends FrameLayout {

    public RoomLiveFensViewWidget(@NonNull Context context) {
        this(context, null);
    }

    public RoomLiveFensViewWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomLiveFensViewWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }
}
