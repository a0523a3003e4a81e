/*
 * After hiding the keyboard, opens the activity's date dialog seeded with the licence validity
 * start and end currently held by the view model.
 */
package com.xs.xszs.ui.agent.company

import android.widget.LinearLayout
import com.xs.template.ext.hideKeyboard

internal class AgentCompanyAuthBusinessTermClick(private val input: AgentCompanyAuthActivity) : (LinearLayout) -> Unit {
    override fun invoke(it: LinearLayout) {
        it.hideKeyboard()
        val start = input.authViewModel.licenseValidationStart.value
        val end = input.authViewModel.licenseValidationEnd.value
        input.pickDateDialog(start,end)
    }
}
