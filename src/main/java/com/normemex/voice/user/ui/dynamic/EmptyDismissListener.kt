/*
 * A PopupWindow dismiss listener that does nothing; getInstance hands out one shared instance, so
 * callers need not create their own.
 */
package com.normemex.voice.user.ui.dynamic

import android.widget.PopupWindow

class EmptyDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {}

    companion object {
        private val INSTANCE = EmptyDismissListener()
        fun getInstance(): EmptyDismissListener {
            return INSTANCE
        }
    }
}
