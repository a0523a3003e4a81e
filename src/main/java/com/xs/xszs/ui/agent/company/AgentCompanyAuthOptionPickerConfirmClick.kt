/*
 * Handles the option picker's confirm button. returnData runs before dismiss so the selection
 * reaches the picker's listener before the picker closes. A null picker makes this a no-op.
 */
package com.xs.xszs.ui.agent.company

import android.widget.TextView

internal class AgentCompanyAuthOptionPickerConfirmClick(
    private val activity: AgentCompanyAuthActivity,
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        activity.pvCustomOptions?.returnData()
        activity.pvCustomOptions?.dismiss()
    }
}
