/*
 * A re-upload link with the same effect as tapping the authorization card: it sets
 * "power_attorney" and reopens the picture chooser.
 */
package com.xs.xszs.ui.agent.company

import android.widget.TextView
import com.xs.template.ext.hideKeyboard

internal class AgentCompanyAuthAuthorizationReuploadClick(private val input: AgentCompanyAuthActivity) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        it.hideKeyboard()
        input.uploadType = "power_attorney"
        input.showPicChoose()
    }
}
