/*
 * Checks the add-terminal form when confirm is tapped and starts the bind request. Both fields are
 * trimmed, so input made only of spaces counts as empty. SN is checked before name, and until both
 * pass, the dialog stays open and shows a toast.
 */
package com.xs.xszs.ui.terminal

import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import com.xs.template.ext.showToast
import com.xs.template.widget.CustomToast
import com.xs.xszs.bean.TerminalBindRequest

/**
 * 新增终端对话框中的“确定”按钮点击。
 *
 * 校验流程：
 *   1. SN 号非空 → 校验
 *   2. 终端名称非空 → 校验
 *   3. 调用绑定接口
 */
class TerminalEditConfirmClick(
    private val etTerminalSN: EditText,
    private val etTerminalName: EditText,
    private val dialog: Dialog,
    private val activity: TerminalManagementActivity
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        // The Editable is trimmed and then converted, so " A1 " becomes "A1" before it is checked
        // and sent.
        val sn = etTerminalSN.text.trim().toString()
        val name = etTerminalName.text.trim().toString()
        when {
            sn.isBlank() -> showToast("设备SN号不能为空", CustomToast.INFO)
            name.isBlank() -> showToast("请设定终端名称", CustomToast.INFO)
            else -> {
                // The dialog is dismissed only after both checks pass; on invalid input it stays
                // open so the user can correct the fields.
                dialog.dismiss()
                // 发起绑定，传递 sn 和 name 供结果处理使用
                activity.tmViewModel.devBind(
                    TerminalBindRequest(sn, name, activity.shopId),
                    TerminalBindResultHandler(activity, sn, name)
                )
            }
        }
    }
}
