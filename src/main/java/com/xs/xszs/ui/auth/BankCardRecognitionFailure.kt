/*
 * Error callback that ignores the ErrorMessage, null or not, and only runs onError.
 */
package com.xs.xszs.ui.auth

import com.xs.template.bean.ErrorMessage

internal class BankCardRecognitionFailure(private val onError: () -> Unit): (ErrorMessage?) -> Unit {

    override fun invoke(message: ErrorMessage?) {
        onError.invoke()
    }
}
