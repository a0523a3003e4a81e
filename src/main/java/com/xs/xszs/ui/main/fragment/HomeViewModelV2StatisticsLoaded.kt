/*
 * Adapts a HomeStatisticsResponse callback into a function object that forwards each response
 * unchanged to the callback.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.HomeStatisticsResponse

internal class HomeViewModelV2StatisticsLoaded(
    private val onSuccess: (HomeStatisticsResponse) -> Unit
) : (HomeStatisticsResponse) -> Unit {
    override fun invoke(response: HomeStatisticsResponse) {
        this.onSuccess(response)
    }
}
