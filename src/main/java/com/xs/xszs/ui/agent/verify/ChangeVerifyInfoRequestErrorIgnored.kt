/*
 * A single shared no-op handler. The error message is dropped without any feedback.
 */
package com.xs.xszs.ui.agent.verify

import com.xs.template.bean.ErrorMessage

// Request errors are ignored.
internal object ChangeVerifyInfoRequestErrorIgnored :
    Function1<ErrorMessage?, Unit> {
    override fun invoke(message: ErrorMessage?) {
    }
}
