/*
 * Click handler for a layout that has an empty body, so invoking it changes nothing.
 */
package com.xs.xszs.ui.agent.company

import android.widget.RelativeLayout

internal object AgentCompanyRateExpiryDateEmptyClick : (RelativeLayout?) -> Unit {
    override fun invoke(layout: RelativeLayout?) {
    }
}
