/*
 * Handles the scan choice in the bottom sheet: it dismisses the sheet first, then asks the
 * activity to start code scanning.
 */
package com.xs.xszs.ui.terminal

import android.widget.TextView
import com.xs.xszs.widget.BottomDialog

/** 底部弹窗中的扫码按钮 → 关闭弹窗打开扫码 */
class NewTerminalScanClick(
    private val dialog: BottomDialog,
    private val activity: TerminalManagementActivity
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        dialog.dismiss()
        activity.scanCode()
    }
}
