/*
 * Wraps an OpenActBean callback, which stays public as a property, and forwards each bean to it.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.OpenActBean

internal class HomeViewModelV2AvailableActivityLoaded(val onSuccess: (OpenActBean) -> Unit
) : (OpenActBean) -> Unit {
    override fun invoke(bean: OpenActBean) {
        onSuccess(bean)
    }
}
