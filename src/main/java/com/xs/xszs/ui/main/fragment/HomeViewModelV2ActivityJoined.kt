/*
 * Wraps a no-argument callback as a CommonBlankRequest handler that ignores the request and calls
 * the callback.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.template.bean.CommonBlankRequest

internal class HomeViewModelV2ActivityJoined(private val onSuccess: () -> Unit
) : (CommonBlankRequest) -> Unit {
    override fun invoke(request: CommonBlankRequest) {
        onSuccess()
    }
}
