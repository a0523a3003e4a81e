/*
 * Dismisses the tips dialog it was created for when cancel is tapped.
 */
package com.xs.xszs.ui.terminal

import android.app.Dialog
import android.widget.TextView

/** 绑定提示对话框中的“取消”按钮点击 → 关闭对话框 */
class TipsCancelClick(
    private val dialog: Dialog
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        dialog.dismiss()
    }
}
