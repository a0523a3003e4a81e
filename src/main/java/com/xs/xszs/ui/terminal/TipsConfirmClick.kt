/*
 * Runs on the tips dialog's confirm. It dismisses the dialog, then sends devBindCard with the
 * device number, the name and the current shop id, and TipsBindSuccess handles success.
 */
package com.xs.xszs.ui.terminal

import android.app.Dialog
import android.widget.TextView
import com.xs.xszs.bean.TerminalBindRequest

/**
 * 绑定提示对话框中的确认按钮点击。
 *
 * 关闭对话框并执行重新绑定请求。
 */
class TipsConfirmClick(
    private val dialog: Dialog,
    private val activity: TerminalManagementActivity,
    private val devNo: String?,
    private val terminalName: String?
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        dialog.dismiss()
        activity.tmViewModel.devBindCard(
            TerminalBindRequest(devNo, terminalName, activity.shopId),
            TipsBindSuccess(activity)
        )
    }
}
