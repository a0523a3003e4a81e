/*
 * Fills in an unbind confirmation dialog when called with the dialog and its view. It shows the
 * serial number, wires cancel, and on confirm sends an unbind request with the entered reason.
 */
package com.xs.xszs.ui.terminal

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.showToast
import com.xs.template.widget.CustomToast
import com.xs.xszs.bean.TerminalUnBindRequest

class UnbindTerminalDialogInit(val sn: String?, val activity: TerminalManagementActivity) :
    Function2<Dialog, View, Unit> {
    override fun invoke(dialog: Dialog, view: View) {
        view.findViewById<TextView>(R.id.tv_sn).apply {
            // A null sn shows up as the text null through string interpolation.
            text = "您确定要解绑设备\n${sn}吗？"
        }
        view.findViewById<TextView>(R.id.tvCancel).apply {
            click(UnbindTerminalDialogCancelClick(dialog))
        }
        view.findViewById<TextView>(R.id.tvUnbind).apply {
            click {
                val unbindReason = view.findViewById<EditText>(R.id.etUnbindReason).text.trim().toString()
                // The dialog closes before the request is sent, so success is reported by a toast
                // and a reload of the terminal list.
                dialog.dismiss()
                activity.tmViewModel.unBind(TerminalUnBindRequest(sn, unbindReason, activity.shopId)) {
                    showToast("解绑成功", CustomToast.SUCCESS)
                    activity.requestTerminal()
                }
            }
        }
    }
}
