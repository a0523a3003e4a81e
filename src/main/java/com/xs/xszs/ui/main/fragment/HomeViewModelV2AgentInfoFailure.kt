/*
 * Wraps an ErrorMessage callback as a function object and forwards each message to it unchanged.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.template.bean.ErrorMessage

internal class HomeViewModelV2AgentInfoFailure(
    private val onError: (ErrorMessage) -> Unit
) : (ErrorMessage) -> Unit {
    override fun invoke(message: ErrorMessage) {
        onError(message)
    }
}
