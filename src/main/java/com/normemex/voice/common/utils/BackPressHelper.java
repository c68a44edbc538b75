/*
 * Offers the back press to visible fragments depth first. For each added, visible fragment, its
 * child fragments are asked before the fragment itself. The search stops at the first
 * BackPressHandler that returns true.
 */
package com.normemex.voice.common.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.normemex.voice.common.utils.callback.BackPressHandler;

/**
 * 把返回键先交给页面里可见的、实现了BackPressHandler的Fragment（含子Fragment）
 */
public class BackPressHelper {

    /** @return true表示某个Fragment已处理 */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null || !fragment.isAdded() || !fragment.isVisible()) continue;
            // Children are asked first, so the innermost visible handler gets the press before its
            // parent.
            if (handleBackPress(fragment.getChildFragmentManager())) return true;
            if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).onBackPressed()) return true;
        }
        return false;
    }
}
