/*
 * Runs when the user confirms the reopen dialog: it dismisses the dialog, then asks the view model
 * for the card list of the activity's shop.
 */
package com.xs.xszs.ui.terminal

import android.app.Dialog
import android.widget.TextView
import com.xs.xszs.bean.TerminalBindBean

/**
 * 确认对话框中的“确定”按钮点击。
 *
 * 职责：
 *   1. 关闭对话框并调用 cardCommonList 接口
 *   2. 通过 TerminalPublicCardStatusHandler 处理返回
 */
class SwipeCardReopenConfirmClick(
    private val dialog: Dialog,
    private val activity: TerminalManagementActivity,
    private val bean: TerminalBindBean
) : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        dialog.dismiss()
        // A null shopId is sent as an empty string, and TerminalPublicCardStatusHandler receives
        // the result for the same bean.
        activity.viewModel.cardCommonList(
            activity.shopId ?: "",
            TerminalPublicCardStatusHandler(activity, bean)
        )
    }
}
