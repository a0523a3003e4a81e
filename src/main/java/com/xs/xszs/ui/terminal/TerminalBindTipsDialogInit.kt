/*
 * Fills the bind tips dialog. It shows the returned message, lets cancel dismiss the dialog, and
 * lets confirm dismiss it and send a second request through devBindCard for the same device number
 * and name.
 */
package com.xs.xszs.ui.terminal

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.click

/**
 * 终端绑定提示对话框初始化逻辑。
 *
 * 显示提示信息并提供取消和确认选项。
 * 点击确认会重新发起绑定，成功后由 TipsBindSuccess 处理。
 *
 * @param rspMsg 从绑定请求返回的提示消息
 * @param devNo 要绑定的设备号
 */
class TerminalBindTipsDialogInit(
    private val rspMsg: String?,
    private val activity: TerminalManagementActivity,
    private val devNo: String?,
    private val terminalName: String?,
) : (Dialog, View) -> Unit {
    override fun invoke(d: Dialog, v: View) {
        val tvContent = v.findViewById<TextView>(R.id.tvContent)
        // If rspMsg is null, the content text is shown empty.
        tvContent.text = rspMsg
        val tvCancel = v.findViewById<TextView>(R.id.tvCancel)
        tvCancel.click(TipsCancelClick(d))
        val tvConfirm = v.findViewById<TextView>(R.id.tvConfirm)
        tvConfirm.click(TipsConfirmClick(d, activity, devNo, terminalName))
    }
}
