/*
 * Submit success handler: runs the supplied onSuccess callback first, then re-enables the submit
 * button, and ignores the response body.
 */
package com.xs.xszs.ui.agent.company

import com.kproduce.roundcorners.RoundButton
import com.xs.template.bean.CommonBlankRequest

internal class AgentCompanyStoresSubmitSuccess(
    private val onSuccess: () -> Unit,
    private val view: RoundButton
) : (CommonBlankRequest?) -> Unit {
    override fun invoke(it: CommonBlankRequest?) {
        onSuccess()
        view.isEnabled = true
    }
}
