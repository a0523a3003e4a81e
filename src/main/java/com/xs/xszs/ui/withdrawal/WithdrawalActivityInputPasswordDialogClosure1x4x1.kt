package com.xs.xszs.ui.withdrawal

import org.jetbrains.anko.startActivity

internal class WithdrawalActivityInputPasswordDialogClosure1x4x1(private val activity: WithdrawalActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity<WithdrawalResultActivity>()
    }
}
