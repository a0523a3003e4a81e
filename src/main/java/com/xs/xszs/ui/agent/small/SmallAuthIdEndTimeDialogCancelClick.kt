/*
 * Cancel button of the ID end-time dialog: it only dismisses the dialog and leaves the end-time
 * field unchanged.
 */
package com.xs.xszs.ui.agent.small

import android.widget.TextView
import com.xs.xszs.widget.BottomDialog

internal class SmallAuthIdEndTimeDialogCancelClick(private val dialog: BottomDialog) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        dialog.dismiss()
    }
}
