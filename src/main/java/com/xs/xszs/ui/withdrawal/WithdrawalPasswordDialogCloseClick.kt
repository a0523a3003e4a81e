/*
 * Close-icon click handler that only dismisses the dialog given at construction.
 */
package com.xs.xszs.ui.withdrawal

import android.app.Dialog
import android.widget.ImageView

internal class WithdrawalPasswordDialogCloseClick(private val dialog: Dialog) : (ImageView) -> Unit {
    override fun invoke(iv:ImageView) {
        dialog.dismiss()
    }
}
