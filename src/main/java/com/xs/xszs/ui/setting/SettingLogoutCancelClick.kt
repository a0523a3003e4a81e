/*
 * Cancel handler for the logout dialog that only dismisses it, with no other effect.
 */
package com.xs.xszs.ui.setting

import android.app.Dialog
import android.widget.TextView

internal class SettingLogoutCancelClick(
    private val dialog: Dialog
) : (TextView) -> Unit {

    override fun invoke(it: TextView) {
        dialog.dismiss()
    }
}
