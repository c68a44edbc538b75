/*
 * Handles the Boolean result of a stealth setting, updating the current user on success and
 * showing a short failure toast on false.
 */
package com.normemex.voice.livehall.ui.fragment

import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.normemex.voice.common.base.AppContext

/**
 * 隐身设置结果
 */
object StealthObserver : Observer<Boolean> {
    /**
     * As a singleton object, this one shared instance handles every source it observes.
     */
    override fun onChanged(o: Boolean?) {
        applyStealthState(o)
    }

    private fun applyStealthState(entity: Boolean?) {
        // A null result is ignored, with no state change and no toast.
        if (entity != null) {
            if (entity) {
                if (AppContext.getCurrentUser() != null) {
                    AppContext.getCurrentUser()?.stealth = 0
                }
            } else {
                ToastUtils.showShort("设置失败,请重试")
            }
        }
    }
}
