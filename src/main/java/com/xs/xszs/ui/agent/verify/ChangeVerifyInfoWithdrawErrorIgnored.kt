/*
 * A single shared no-op object. A withdraw error message is discarded, and nothing else runs.
 */
package com.xs.xszs.ui.agent.verify

import com.xs.template.bean.ErrorMessage

// Withdraw errors are ignored.
internal object ChangeVerifyInfoWithdrawErrorIgnored :
    Function1<ErrorMessage?, Unit> {
    override fun invoke(message: ErrorMessage?) {
    }
}
