/*
 * Handles a failed submit. Code "1057" shows the message content in the activity's hint dialog.
 * Any other code, or a null message, shows the content as an info toast.
 */
package com.xs.xszs.ui.agent.company

import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.showToast
import com.xs.template.widget.CustomToast

internal class AgentCompanyAuthSubmitFailure(
    private val activity: AgentCompanyAuthActivity,
) : (ErrorMessage?) -> Unit {
    override fun invoke(message: ErrorMessage?) {
        if (message?.code == "1057") {
            activity.hintDialog(message.content!!)
        } else {
            showToast(message?.content, CustomToast.INFO)
        }
    }
}
