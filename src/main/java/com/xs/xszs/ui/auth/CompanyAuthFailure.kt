/*
 * Passes the message content to onError, or an empty string when the message or its content is
 * null.
 */
package com.xs.xszs.ui.auth

import com.xs.template.bean.ErrorMessage

internal class CompanyAuthFailure(private val onError: (String) -> Unit) : (ErrorMessage?) -> Unit {
    override fun invoke(msg: ErrorMessage?) {
        onError(msg?.content ?: "")
    }
}
