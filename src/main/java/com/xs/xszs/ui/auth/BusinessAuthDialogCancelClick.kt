/*
 * Click handler for the business dialog's cancel image that only dismisses the dialog.
 */
package com.xs.xszs.ui.auth

import android.widget.ImageView
import com.xs.xszs.widget.BottomDialog

internal class BusinessAuthDialogCancelClick(private val dialog: BottomDialog) : (ImageView) -> Unit {

    override fun invoke(it: ImageView) {
        dialog.dismiss()
    }
}
