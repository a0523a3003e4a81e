/*
 * Opens BusinessAuthStatusActivity with extra status "0", then finishes the current activity.
 */
package com.xs.xszs.ui.auth

import org.jetbrains.anko.startActivity

internal class BusinessAuthStatusOpen(private val activity: BusinessAuthActivityV2) : () -> Unit {

    override fun invoke() {
        activity.startActivity<BusinessAuthStatusActivity>("status" to "0")
        activity.finish()
    }
}
