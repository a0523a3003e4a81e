/*
 * Re-enables the submit button when a request fails, whatever error message arrives.
 */
package com.xs.xszs.ui.agent.small

import com.kproduce.roundcorners.RoundButton
import com.xs.template.bean.ErrorMessage

internal class SmallAuthSubmitFailureButtonEnable(private val view: RoundButton) :
    Function1<ErrorMessage?, Unit> {
    override fun invoke(message: ErrorMessage?) {
        view.isEnabled = true
    }
}
