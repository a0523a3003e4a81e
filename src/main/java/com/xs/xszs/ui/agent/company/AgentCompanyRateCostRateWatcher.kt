/*
 * Copies each edit of the cost-rate field into the rate bean, then re-derives the activity's
 * enable flag from that bean and the view model.
 */
package com.xs.xszs.ui.agent.company

import android.text.Editable
import com.xs.template.ext.isBlank
import com.xs.template.ext.isNotBlank
import com.xs.xszs.bean.CommonTextWatcher
import com.xs.xszs.bean.RateInfoBean

class AgentCompanyRateCostRateWatcher internal constructor(
    private val bean: RateInfoBean,
    private val activity: AgentCompanyRateAuthActivity
) : CommonTextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // A null Editable becomes the string "null" here, because Kotlin's toString on a null
        // receiver returns that text.
        bean.costRate = s.toString()
        // Enable is true only when the cost rate passes the blank check and the rate info's expiry
        // date passes the non-blank check.
        activity.viewModel.enable.value = !isBlank(bean.costRate)&&isNotBlank(activity.viewModel.rateInfos.value?.expiryDate)
    }
}
