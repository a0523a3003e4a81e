/*
 * Minus-button handler that calls the activity's controlEt with false for its edit field and rate
 * bean; the plus handler passes true.
 */
package com.xs.xszs.ui.agent.company

import android.view.View
import android.widget.EditText
import com.xs.xszs.bean.RateInfoBean

internal class AgentCompanyRateMinusClick(
    private val activity: AgentCompanyRateAuthActivity,
    private val et: EditText,
    private val bean: RateInfoBean
) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.controlEt(et, false, bean)
    }
}
