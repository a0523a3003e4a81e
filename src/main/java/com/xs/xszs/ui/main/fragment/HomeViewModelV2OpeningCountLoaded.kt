/*
 * Adapts an OpenNumDataBean callback into a function object that forwards each bean unchanged.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.OpenNumDataBean

internal class HomeViewModelV2OpeningCountLoaded(private val onSuccess: (OpenNumDataBean) -> Unit
) : (OpenNumDataBean) -> Unit {
    override fun invoke(bean: OpenNumDataBean) {
        onSuccess(bean)
    }
}
