/*
 * Forwards each HaveActBean to the wrapped callback, which other code can read as a public
 * property.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.HaveActBean

internal class HomeViewModelV2JoinedActivityLoaded(val onSuccess: (HaveActBean) -> Unit) : (HaveActBean) -> Unit {
    override fun invoke(bean: HaveActBean) {
        this.onSuccess(bean)
    }
}
