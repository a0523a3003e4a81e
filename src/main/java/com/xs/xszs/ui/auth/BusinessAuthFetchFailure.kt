/*
 * Error handler that ignores the ErrorMessage, even null, and just runs onError.
 */
package com.xs.xszs.ui.auth

import com.xs.template.bean.ErrorMessage

internal class BusinessAuthFetchFailure(private val onError: () -> Unit) : (ErrorMessage?) -> Unit {
    override fun invoke(msg: ErrorMessage?) {
        onError()
    }
}
