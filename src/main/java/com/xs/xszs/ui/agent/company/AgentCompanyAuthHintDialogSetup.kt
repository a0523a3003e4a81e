/*
 * Fills a confirm dialog with the caller's message. The negative button only closes the dialog.
 * The positive button closes it first and then calls the activity's companyRequest with "1".
 */
package com.xs.xszs.ui.agent.company

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.click

internal class AgentCompanyAuthHintDialogSetup(
    private val msg: String,
    private val activity: AgentCompanyAuthActivity,
) : (Dialog, View) -> Unit {
    override fun invoke(dialog: Dialog, v: View) {
        v.findViewById<TextView>(com.xs.template.R.id.tv_title).text = "温馨提示"
        v.findViewById<TextView>(R.id.tv_content).text = msg
        v.findViewById<TextView>(R.id.tv_negative).text = "继续填写"
        v.findViewById<TextView>(R.id.tv_negative).click {
            dialog.dismiss()
        }
        v.findViewById<TextView>(R.id.tv_positive).click {
            dialog.dismiss()
            activity.companyRequest("1")
        }
    }
}
