/*
 * Handles the option picker's cancel button. It dismisses the picker without returning a
 * selection, and does nothing when no picker exists.
 */
package com.xs.xszs.ui.agent.company

import android.widget.TextView

internal class AgentCompanyAuthOptionPickerCancelClick(
    private val activity: AgentCompanyAuthActivity,
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        activity.pvCustomOptions?.dismiss()
    }
}
