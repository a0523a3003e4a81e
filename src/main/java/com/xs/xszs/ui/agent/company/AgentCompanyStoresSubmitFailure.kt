/*
 * Submit failure handler that makes the round submit button clickable again and ignores the error
 * message.
 */
package com.xs.xszs.ui.agent.company

import com.kproduce.roundcorners.RoundButton
import com.xs.template.bean.ErrorMessage

internal class AgentCompanyStoresSubmitFailure(
    private val view: RoundButton
) : (ErrorMessage?) -> Unit {
    override fun invoke(msg: ErrorMessage?) {
        view.isEnabled = true
    }
}
