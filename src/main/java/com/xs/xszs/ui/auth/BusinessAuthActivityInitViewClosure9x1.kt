package com.xs.xszs.ui.auth

import org.jetbrains.anko.startActivity

internal class BusinessAuthActivityInitViewClosure9x1(private val activity: BusinessAuthActivity) : () -> Unit {

    override fun invoke() {
        activity.startActivity<BusinessAuthStatusActivity>("status" to "0")
        activity.finish()
    }
}
