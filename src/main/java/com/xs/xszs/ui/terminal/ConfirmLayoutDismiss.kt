/*
 * Dismisses the given dialog when its confirm layout is tapped; the tapped layout itself is not
 * used.
 */
package com.xs.xszs.ui.terminal

import android.app.Dialog
import android.widget.LinearLayout

/** 弹窗点击“确定”区域 → 关闭弹窗 */
class ConfirmLayoutDismiss(
    private val dialog: Dialog
) : (LinearLayout) -> Unit {
    override fun invoke(it: LinearLayout) {
        dialog.dismiss()
    }
}
