/*
 * After a successful withdrawal request, opens the withdrawal result screen from the withdrawal
 * activity.
 */
package com.xs.xszs.ui.withdrawal

import org.jetbrains.anko.startActivity

internal class WithdrawalApplySuccess(private val activity: WithdrawalActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity<WithdrawalResultActivity>()
    }
}
