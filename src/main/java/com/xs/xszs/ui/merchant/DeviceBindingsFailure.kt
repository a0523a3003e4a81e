/*
 * Wraps an error callback so that a failed device-binding request is passed on to it unchanged.
 */
package com.xs.xszs.ui.merchant

import com.xs.template.bean.ErrorMessage

internal class DeviceBindingsFailure(private val onError: (ErrorMessage) -> Unit) : (ErrorMessage) -> Unit {
    override fun invoke(message: ErrorMessage) {
        onError(message)
    }
}
