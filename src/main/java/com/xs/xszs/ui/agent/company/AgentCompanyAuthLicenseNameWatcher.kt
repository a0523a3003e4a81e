/*
 * Copies each edit of its field into the view model's licenseName, then calls refreshBtn.
 */
package com.xs.xszs.ui.agent.company

import android.text.Editable
import com.xs.xszs.bean.CommonTextWatcher

class AgentCompanyAuthLicenseNameWatcher(private val input: AgentCompanyAuthActivity) : CommonTextWatcher {
    override fun afterTextChanged(s: Editable?) {
        input.authViewModel.licenseName.value = s.toString()
        input.refreshBtn()
    }
}
