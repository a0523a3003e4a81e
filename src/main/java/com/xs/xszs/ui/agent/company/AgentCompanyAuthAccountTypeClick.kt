/*
 * A LinearLayout click handler that hides the keyboard before asking the activity to open its
 * custom option picker.
 */
package com.xs.xszs.ui.agent.company

import android.widget.LinearLayout
import com.xs.template.ext.hideKeyboard

internal class AgentCompanyAuthAccountTypeClick(private val input: AgentCompanyAuthActivity) : (LinearLayout) -> Unit {
    override fun invoke(it: LinearLayout) {
        it.hideKeyboard()
        input.initCustomOptionPicker()
    }
}
