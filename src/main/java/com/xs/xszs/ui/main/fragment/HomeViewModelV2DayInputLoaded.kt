/*
 * Adapts a DayInputBean callback into a function object that forwards each bean unchanged.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.DayInputBean

internal class HomeViewModelV2DayInputLoaded(private val onSuccess: (DayInputBean) -> Unit
) : (DayInputBean) -> Unit {
    override fun invoke(bean: DayInputBean) {
        onSuccess(bean)
    }
}
