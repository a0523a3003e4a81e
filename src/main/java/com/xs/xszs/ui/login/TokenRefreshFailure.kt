/*
 * On a failed token refresh, ignores the error and replaces the current screen with login.
 */
package com.xs.xszs.ui.login

import android.app.Activity
import com.xs.template.bean.ErrorMessage
import org.jetbrains.anko.startActivity

internal class TokenRefreshFailure(private val activity: Activity) : (ErrorMessage?) -> Unit {
    override fun invoke(value: ErrorMessage?) {
        activity.startActivity<LoginActivity>()
        activity.finish()
    }
}
