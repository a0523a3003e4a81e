package com.xs.xszs.ui.agent.company

import android.widget.TextView

internal class AgentCompanyAuthActivityInitCustomOptionPickerClosure2x1(
    private val activity: AgentCompanyAuthActivity,
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        activity.pvCustomOptions?.dismiss()
    }
}
