/*
 * Ignores the Editable and reads et_id_no through takeTextWithOutSpace. That result is stored as
 * certNo, and refreshBtn is called after.
 */
package com.xs.xszs.ui.agent.company

import android.text.Editable
import android.widget.EditText
import com.htwt.xszs.R
import com.xs.template.ext.takeTextWithOutSpace
import com.xs.xszs.bean.CommonTextWatcher

class AgentCompanyAuthIdNumberWatcher(private val input: AgentCompanyAuthActivity) : CommonTextWatcher {
    override fun afterTextChanged(s: Editable?) {
        input.authViewModel.certNo.value = input.findViewById<EditText>(R.id.et_id_no).takeTextWithOutSpace()
        input.refreshBtn()
    }
}
