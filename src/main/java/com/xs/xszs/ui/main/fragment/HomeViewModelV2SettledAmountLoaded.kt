/*
 * Adapts a PerformanceAmountResponse callback into a function object that forwards each response,
 * unchanged, straight to the callback.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.PerformanceAmountResponse

internal class HomeViewModelV2SettledAmountLoaded(
    private val onSuccess: (PerformanceAmountResponse) -> Unit
) : (PerformanceAmountResponse) -> Unit {
    override fun invoke(response: PerformanceAmountResponse) {
        onSuccess(response)
    }
}
