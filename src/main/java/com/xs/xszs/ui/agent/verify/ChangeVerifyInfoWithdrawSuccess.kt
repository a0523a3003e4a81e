/*
 * Adapts a no-argument success callback to a response handler and calls it for any response,
 * including null.
 */
package com.xs.xszs.ui.agent.verify

import com.xs.template.bean.CommonBlankRequest

internal class ChangeVerifyInfoWithdrawSuccess(private val success: () -> Unit) : Function1<CommonBlankRequest?, Unit> {
    override fun invoke(request: CommonBlankRequest?) {
        success()
    }

}
