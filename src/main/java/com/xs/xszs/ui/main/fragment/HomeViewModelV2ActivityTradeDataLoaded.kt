/*
 * Wraps a TradeDataBean callback as a function object that passes each bean straight through
 * unchanged.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.TradeDataBean

internal class HomeViewModelV2ActivityTradeDataLoaded(private val onSuccess: (TradeDataBean) -> Unit
) : (TradeDataBean) -> Unit {
    override fun invoke(bean: TradeDataBean) {
        onSuccess(bean)
    }
}
