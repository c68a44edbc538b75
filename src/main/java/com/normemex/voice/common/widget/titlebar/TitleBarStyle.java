/*
 * Getters only: a title bar takes its drawables, sizes, text sizes, colours, title gravity, layout
 * mode and status-bar tone from one implementation of this interface, so changing the look means
 * supplying another implementation.
 */
package com.normemex.voice.common.widget.titlebar;

import android.graphics.drawable.Drawable;

/**
 * 标题栏的外观：尺寸、颜色和各部分的背景
 */
public interface TitleBarStyle {

    Drawable getBackground();

    Drawable getBackIcon();

    Drawable getDivider();

    Drawable getTextButtonBackground();

    Drawable getActionBackground();

    int getDividerHeight();

    int getTitleHorizontalPadding();

    int getTitleBarHeight();

    float getTitleTextSize();

    float getPrimaryTextSize();

    float getSecondaryTextSize();

    int getTitleTextColor();

    int getSubtitleTextColor();

    int getActionTextColor();

    int getTitleGravity();

    int getLayoutMode();

    boolean isLightStatusBar();
}
