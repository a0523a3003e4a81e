/*
 * Routes the bind response by its code: "00" shows a success toast and reloads the terminal list,
 * and "01" opens the tips dialog.
 */
package com.xs.xszs.ui.terminal

import com.xs.template.ext.showToast
import com.xs.template.widget.CustomToast
import com.xs.xszs.bean.CommonRspBean

/**
 * 终端绑定结果处理。
 *
 * - rspCod == "00"：提示绑定成功并刷新终端列表
 * - rspCod == "01"：弹出提示对话框，由用户决定是否继续绑定
 */
class TerminalBindResultHandler(
    private val activity: TerminalManagementActivity,
    private val sn: String,
    private val name: String
) : (CommonRspBean?) -> Unit {
    override fun invoke(bean: CommonRspBean?) {
        // A null bean gives a null rspCod, which matches neither branch, so nothing happens. Any
        // other code is ignored in the same way.
        val rspCod = bean?.rspCod
        when {
            rspCod == "00" -> {
                showToast("绑定成功", CustomToast.SUCCESS)
                activity.requestTerminal()
            }
            // The SN and name kept from the first request are passed on so the tips dialog can
            // bind them again.
            rspCod == "01" -> activity.bindTipsDialog(bean?.rspMsg, sn, name)
        }
    }
}
