/*
 * Discards the error and just runs the supplied onError callback.
 */
package com.xs.xszs.ui.login

import com.xs.template.bean.ErrorMessage

internal class VersionCheckFailure(private val onError: () -> Unit) : (ErrorMessage?) -> Unit {
    override fun invoke(value: ErrorMessage?) {
        onError()
    }
}
