/*
 * Adapts an OperationMenuBean callback into a function object that forwards each bean unchanged to
 * it.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.OperationMenuBean

internal class HomeViewModelV2OperationMenuLoaded(private val onSuccess: (OperationMenuBean) -> Unit
) : (OperationMenuBean) -> Unit {
    override fun invoke(bean: OperationMenuBean) {
        onSuccess(bean)
    }
}
