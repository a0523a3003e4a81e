/*
 * Handles the manual-entry choice in the bottom sheet: it dismisses the sheet first, then asks the
 * activity to open the terminal edit dialog.
 */
package com.xs.xszs.ui.terminal

import android.widget.TextView
import com.xs.xszs.widget.BottomDialog

/** 底部弹窗中的手动输入按钮 → 关闭弹窗打开编辑对话框 */
class NewTerminalManualEntryClick(
    private val dialog: BottomDialog,
    private val activity: TerminalManagementActivity
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        dialog.dismiss()
        activity.terminalEditDialog()
    }
}
