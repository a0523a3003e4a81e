/*
 * Copies each edit of its field into the view model's licenseNo, then calls the activity's
 * refreshBtn.
 */
package com.xs.xszs.ui.agent.company

import android.text.Editable
import com.xs.xszs.bean.CommonTextWatcher

class AgentCompanyAuthCreditCodeWatcher(private val input: AgentCompanyAuthActivity) : CommonTextWatcher {
    override fun afterTextChanged(s: Editable?) {
        input.authViewModel.licenseNo.value = s.toString()
        input.refreshBtn()
    }
}
