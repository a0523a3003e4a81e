/*
 * Sets up the add-terminal dialog: it fills the SN field from a scan result when one is given,
 * makes the close icon dismiss the dialog, and passes both text fields to the confirm handler.
 */
package com.xs.xszs.ui.terminal

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.click

/**
 * 新增终端对话框初始化逻辑。
 *
 * 提供手动输入 SN + 终端名称两个字段。
 * codeResult 非空时直接填入 SN 输入框。
 */
class AddTerminalDialogInit(
    private val codeResult: String?,
    private val activity: TerminalManagementActivity
) : (Dialog, View) -> Unit {
    override fun invoke(dialog: Dialog, view: View) {
        val etTerminalSN = view.findViewById<EditText>(R.id.etTerminalSN)
        val etTerminalName = view.findViewById<EditText>(R.id.etTerminalName)
        // A null or blank scan result leaves the SN field as the layout defines it.
        if (!codeResult.isNullOrBlank()) etTerminalSN.setText(codeResult)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        imgClose.click(ImageCloseClick(dialog))
        val tvConfirm = view.findViewById<TextView>(R.id.tvConfirm)
        // The EditText views themselves are passed, so the handler reads whatever is typed when
        // confirm is tapped.
        tvConfirm.click(TerminalEditConfirmClick(etTerminalSN, etTerminalName, dialog, activity))
    }
}
