/*
 * Hides the keyboard and asks the view model to run getAcc. It shows the MCC picker from the
 * lambda passed to that call.
 */
package com.xs.xszs.ui.agent.company

import android.widget.LinearLayout
import com.xs.template.ext.hideKeyboard

internal class AgentCompanyAuthBusinessTypeClick(
    private val activity: AgentCompanyAuthActivity,
) : (LinearLayout) -> Unit {
    override fun invoke(layout: LinearLayout) {
        hideKeyboard(layout)
        activity.authViewModel.getAcc {
            activity.showMccPicker()
        }
    }
}
