/*
 * Handles cancel on the business-term picker. It dismisses pvCustomTime without returning a
 * selection.
 */
package com.xs.xszs.ui.agent.company

import android.widget.TextView

//时间点击取消
internal class AgentCompanyAuthTermPickerCancelClick(private val activity: AgentCompanyAuthActivity): (TextView?) -> Unit {
    override fun invoke(it: TextView?) {
        activity.pvCustomTime?.dismiss()
    }
}
