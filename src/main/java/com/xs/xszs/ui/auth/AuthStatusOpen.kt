/*
 * Opens AuthStatusActivity with no extras, then finishes the current activity so Back does not
 * return to it.
 */
package com.xs.xszs.ui.auth

import org.jetbrains.anko.internals.AnkoInternals

internal class AuthStatusOpen(private val activity: AuthActivityV2) : () -> Unit {
    override fun invoke() {
        AnkoInternals.internalStartActivity(activity, AuthStatusActivity::class.java, arrayOf())
        activity.finish()
    }
}
