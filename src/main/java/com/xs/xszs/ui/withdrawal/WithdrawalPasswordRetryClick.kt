/*
 * Retry click handler: dismisses its dialog, then reopens the activity's password input dialog for
 * another attempt.
 */
package com.xs.xszs.ui.withdrawal

import android.app.Dialog
import android.widget.TextView

internal class WithdrawalPasswordRetryClick(private val dialog:Dialog,private val activity:WithdrawalActivity): (TextView) -> Unit{

    override fun invoke(tv : TextView) {
        dialog.dismiss()
        activity.inputPasswordDialog()
    }
}
