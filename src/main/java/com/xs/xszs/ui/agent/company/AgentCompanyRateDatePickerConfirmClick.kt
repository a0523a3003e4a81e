/*
 * Confirm handler for the rate activity's time picker: returnData runs before dismiss, so the
 * chosen value is handed back before the picker closes.
 */
package com.xs.xszs.ui.agent.company

import android.widget.TextView

internal class AgentCompanyRateDatePickerConfirmClick(
    private val activity: AgentCompanyRateAuthActivity
) : (TextView?) -> Unit {
    override fun invoke(it: TextView?) {
        activity.pvCustomTime?.returnData()
        activity.pvCustomTime?.dismiss()
    }
}
