/*
 * Re-enables the submit button after a response, then forwards the bean to onSuccess only when its
 * apply status is "3".
 */
package com.xs.xszs.ui.agent.small

import com.kproduce.roundcorners.RoundButton
import com.xs.template.ext.showToast
import com.xs.xszs.bean.SmallVBean

internal class SmallAuthSubmitted(
    private val view: RoundButton,
    private val onSuccess: (SmallVBean) -> Unit,
) : Function1<SmallVBean?, Unit> {
    override fun invoke(bean: SmallVBean?) {
        view.isEnabled = true
        // A null bean also takes the toast path.
        if (bean?.applyStatus == "3") {
            onSuccess(bean)
        } else {
            showToast(bean?.applyResult)
        }
    }

}
