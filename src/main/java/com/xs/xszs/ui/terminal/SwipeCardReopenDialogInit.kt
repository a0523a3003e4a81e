/*
 * Configures the reopen confirmation dialog so that only its buttons can end it. The no button
 * goes to SwipeCardReopenDialogCancelClick, and the yes button goes to SwipeCardReopenConfirmClick
 * with the same activity and bean.
 */
package com.xs.xszs.ui.terminal

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.xszs.bean.TerminalBindBean

/**
 * 确认对话框初始化逻辑。
 *
 * 坑：
 * - setCancelable(false) + setCanceledOnTouchOutside(false) 防止误触关闭
 * - 取消按钮和确定按钮分别绑定 dismiss 和确认逻辑
 */
class SwipeCardReopenDialogInit(
    private val activity: TerminalManagementActivity,
    private val bean: TerminalBindBean
) : (Dialog, View) -> Unit {
    override fun invoke(d: Dialog, v: View) {
        // Because cancelable is false, the back key cannot dismiss the dialog. Together with the
        // next line, which blocks outside taps, the user must pick one of the two buttons.
        d.setCancelable(false)
        d.setCanceledOnTouchOutside(false)
        val tvNo = v.findViewById<TextView>(R.id.tv_no)
        tvNo.click(SwipeCardReopenDialogCancelClick(d))
        val tvYes = v.findViewById<TextView>(R.id.tv_yes)
        tvYes.click(SwipeCardReopenConfirmClick(d, activity, bean))
    }
}
