package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.DayInputBean

internal class HomeViewModelV2DayInputClosure2(private val onSuccess: (DayInputBean) -> Unit
) : (DayInputBean) -> Unit {
    override fun invoke(bean: DayInputBean) {
        onSuccess(bean)
    }
}
