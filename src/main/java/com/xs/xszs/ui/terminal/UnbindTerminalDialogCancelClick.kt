/*
 * Dismisses the given dialog when its cancel text is tapped; the tapped view is not used.
 */
package com.xs.xszs.ui.terminal

import android.app.Dialog
import android.widget.TextView

/** 解绑编辑弹窗中的“取消”按钮点击 → 关闭弹窗 */
class UnbindTerminalDialogCancelClick(
    private val dialog: Dialog
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        dialog.dismiss()
    }
}
