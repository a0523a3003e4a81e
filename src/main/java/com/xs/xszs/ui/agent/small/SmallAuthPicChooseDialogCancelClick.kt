/*
 * Cancel icon of the picture choice dialog; it only dismisses the dialog and starts no photo
 * request.
 */
package com.xs.xszs.ui.agent.small

import android.widget.ImageView
import com.xs.xszs.widget.BottomDialog

internal class SmallAuthPicChooseDialogCancelClick(private val dialog: BottomDialog) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        dialog.dismiss()
    }
}
