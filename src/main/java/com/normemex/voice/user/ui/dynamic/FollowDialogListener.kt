/*
 * Confirm listener for the bind-phone dialog. Confirming opens the bind route through
 * ComponentRouter with no callback; cancelling only dismisses the dialog.
 */
package com.normemex.voice.user.ui.dynamic

import com.billy.cc.core.component.IComponentCallback
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.dialog.ConfirmDialogs
import com.normemex.voice.common.utils.links.ComponentRouter

class FollowDialogListener : ConfirmDialogs.ConfirmListener {
    override fun onConfirm(dialog: BaseDialog) {
        ComponentRouter.openWithBind(null as IComponentCallback?)
    }

    override fun onCancel(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
