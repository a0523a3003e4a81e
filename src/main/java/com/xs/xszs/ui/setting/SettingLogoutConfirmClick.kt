/*
 * Confirms logout by dismissing the dialog, wiping stored preferences and cached data, and
 * restarting at the login screen.
 */
package com.xs.xszs.ui.setting

import android.app.Dialog
import android.content.Intent
import android.widget.TextView

import com.xs.template.UenApp
import com.xs.template.utils.SpHelper
import com.xs.xszs.base.DataCacheManager
import com.xs.xszs.ui.login.LoginActivity

internal class SettingLogoutConfirmClick(
    private val dialog: Dialog,
    private val activity: SettingActivity
) : (TextView) -> Unit {

    override fun invoke(it: TextView) {
        dialog.dismiss()

        SpHelper.clear()
        // The privacy flag is written after the wipe so that it is explicitly false rather than
        // absent on the next launch.
        SpHelper.saveValue("privacy_agreement", false)
        UenApp.removeAll()
        DataCacheManager.clear()

        activity.startActivity(Intent(UenApp.application, LoginActivity::class.java))

        // The settings screen is finished so that back navigation from login cannot return to it.
        activity.finish()
    }
}
