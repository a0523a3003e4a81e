/*
 * Handles the submit button by calling companyAuth only when checkBusinessAuthInfo passes, and
 * passes it a callback.
 */
package com.xs.xszs.ui.auth

import com.kproduce.roundcorners.RoundButton
import org.jetbrains.anko.startActivity

internal class BusinessAuthSubmitClick(private val activity: BusinessAuthActivityV2) : (RoundButton) -> Unit {
    override fun invoke(btnSubmit: RoundButton) {
        if (activity.viewModel.checkBusinessAuthInfo())
            activity.viewModel.companyAuth({
                // The callback opens the status screen with status "1", then finishes this
                // activity.
                activity.startActivity<BusinessAuthStatusActivity>("status" to "1")
                activity.finish()
            })
    }


}
