/*
 * Success callback for the second bind request from the tips dialog: it shows a success toast and
 * asks the activity to reload its terminal list.
 */
package com.xs.xszs.ui.terminal

import com.xs.template.ext.showToast
import com.xs.template.widget.CustomToast

/**
 * 重新绑定成功回调（弹窗提示“确定”后触发）：
 *   1. 提示绑定成功
 *   2. 刷新终端列表
 */
class TipsBindSuccess(
    private val activity: TerminalManagementActivity
) : () -> Unit {
    override fun invoke() {
        showToast("绑定成功", CustomToast.SUCCESS)
        activity.requestTerminal()
    }
}
