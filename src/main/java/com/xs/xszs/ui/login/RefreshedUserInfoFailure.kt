/*
 * Handles a failed user-info refresh by choosing the next screen from the error code.
 */
package com.xs.xszs.ui.login

import android.app.Activity
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.showToast
import com.xs.xszs.ui.main.MainCoreActivity
import org.jetbrains.anko.startActivity

internal class RefreshedUserInfoFailure(private val activity: Activity) : (ErrorMessage?) -> Unit {
    override fun invoke(value: ErrorMessage?) {
        // Only code 401 shows a toast and returns to login. Any other code, or a null error, still
        // goes on to the main screen.
        when (value?.code) {
            "401" -> {
                showToast("服务商状态异常\n请联系客服")
                activity.startActivity<LoginActivity>()
                activity.finish()
            }
            else -> {
                activity.startActivity<MainCoreActivity>()
                activity.finish()
            }
        }
    }
}
