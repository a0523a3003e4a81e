/*
 * Wraps an error callback as a function value, passing each ErrorMessage unchanged to onError.
 */
package com.xs.xszs.ui.setting.password

import com.xs.template.bean.ErrorMessage

internal class WithdrawalPasswordChangeFailure(private val onError: (ErrorMessage) -> Unit):(ErrorMessage)->Unit{

    override fun invoke(errorMessage: ErrorMessage) {
        onError(errorMessage)
    }
}
