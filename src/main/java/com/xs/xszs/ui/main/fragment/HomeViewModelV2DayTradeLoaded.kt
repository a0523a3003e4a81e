/*
 * Adapts a DayTradeBean callback into a function object that forwards each bean unchanged.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.DayTradeBean

internal class HomeViewModelV2DayTradeLoaded(private val onSuccess: (DayTradeBean) -> Unit
) : (DayTradeBean) -> Unit {
    override fun invoke(bean: DayTradeBean) {
        onSuccess(bean)
    }
}
