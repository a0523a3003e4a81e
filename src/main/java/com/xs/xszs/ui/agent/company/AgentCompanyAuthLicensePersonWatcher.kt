/*
 * Copies each edit of its field into the view model's licensePerson, then calls the activity's
 * refreshBtn.
 */
package com.xs.xszs.ui.agent.company

import android.text.Editable
import com.xs.xszs.bean.CommonTextWatcher

class AgentCompanyAuthLicensePersonWatcher(private val input: AgentCompanyAuthActivity) : CommonTextWatcher {
    override fun afterTextChanged(s: Editable?) {
        input.authViewModel.licensePerson.value = s.toString()
        input.refreshBtn()
    }
}
