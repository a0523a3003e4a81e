/*
 * Starts the authorization template download only when the view model holds a non-blank template
 * URL. Otherwise it shows a toast and returns without downloading.
 */
package com.xs.xszs.ui.agent.company

import android.widget.TextView
import com.xs.template.ext.hideKeyboard
import com.xs.template.ext.showToast

internal class AgentCompanyAuthAuthorizationTemplateClick(private val input: AgentCompanyAuthActivity) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        it.hideKeyboard()

        val url = input.authViewModel.authorizationTmpUrl.value
        if (url.isNullOrBlank()) {
            showToast("未获取到授权书模板地址")
            return
        }
        input.downloadAuthorizationTemplate()
    }
}
