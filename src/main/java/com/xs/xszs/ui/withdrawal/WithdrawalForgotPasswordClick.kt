/*
 * Click handler for a text view in a withdrawal dialog: it dismisses the dialog first, then opens
 * the password activity with type 2 rather than type 1.
 */
package com.xs.xszs.ui.withdrawal

import android.app.Dialog
import android.widget.TextView
import com.xs.xszs.ui.setting.password.SettingOrForgetPasswordActivity

import org.jetbrains.anko.startActivity

internal class WithdrawalForgotPasswordClick(private val dialog:Dialog,private val activity:WithdrawalActivity) :
        (TextView) -> Unit {

    override fun invoke(tv : TextView) {
        dialog.dismiss()
        activity.startActivity<SettingOrForgetPasswordActivity>("KEY_SETTING_OR_FORGET_PASSWORD_TYPE" to 2)
    }
}
