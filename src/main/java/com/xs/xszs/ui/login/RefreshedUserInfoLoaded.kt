/*
 * Handles a refreshed user-info response by always opening AdActivity and finishing the current
 * one. If the response has a base user, five of its fields are saved to shared preferences and
 * class_type is class_main. Otherwise class_type is class_login.
 */
package com.xs.xszs.ui.login

import android.app.Activity
import com.xs.template.utils.SpHelper
import com.xs.xszs.bean.UserInfoResponse
import com.xs.xszs.ui.AdActivity
import org.jetbrains.anko.startActivity

internal class RefreshedUserInfoLoaded(
    private val activity: Activity,
    private val model: LoginViewModel
) : (UserInfoResponse?) -> Unit {
    override fun invoke(value: UserInfoResponse?) {

        val data = value?.baseUser

        if (data != null) {
            // Null fields are saved as empty strings.
            SpHelper.saveValue("login_role", data.role ?: "")
            SpHelper.saveValue("login_orgLv", data.orgLvl ?: "")
            SpHelper.saveValue("merBusPicSwitch", data.merBusPicSwitch ?: "")
            SpHelper.saveValue("KEY_USERID", data.userId ?: "")
            SpHelper.saveValue("user_name", data.userName ?: "")
            activity.startActivity<AdActivity>(
                Pair("class_type", "class_main"),
                Pair("data", model.adData.value)
            )
            activity.finish()
        } else {
            activity.startActivity<AdActivity>(
                Pair("class_type", "class_login"),
                Pair("data", model.adData.value)
            )
            activity.finish()
        }
    }
}
