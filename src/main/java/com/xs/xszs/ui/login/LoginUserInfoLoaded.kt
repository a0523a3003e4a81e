/*
 * Handles a user-info response by choosing the next screen. If the response has a base user, five
 * of its fields are saved to shared preferences and the main screen opens. Otherwise the login
 * screen opens again. In both cases the current activity finishes.
 */
package com.xs.xszs.ui.login

import android.app.Activity
import com.xs.template.utils.SpHelper
import com.xs.xszs.bean.UserInfoResponse
import com.xs.xszs.ui.main.MainCoreActivity
import org.jetbrains.anko.startActivity

internal class LoginUserInfoLoaded(private val activity: Activity) : (UserInfoResponse?) -> Unit {
    override fun invoke(response: UserInfoResponse?) {
        val value = response?.baseUser
        if (value != null) {
            // Null fields are stored as empty strings, never skipped.
            SpHelper.saveValue("login_role", value.role ?: "")
            SpHelper.saveValue("login_orgLv", value.orgLvl ?: "")
            SpHelper.saveValue("merBusPicSwitch", value.merBusPicSwitch ?: "")
            SpHelper.saveValue("KEY_USERID", value.userId ?: "")
            SpHelper.saveValue("user_name", value.userName ?: "")
            activity.startActivity<MainCoreActivity>()
            activity.finish()
        } else {
            activity.startActivity<LoginActivity>()
            activity.finish()
        }
    }
}
