/*
 * Click callback that only dismisses the dialog given at construction, ignoring the tapped view.
 */
package com.xs.xszs.ui.terminal

import android.app.Dialog
import android.widget.TextView

internal class SwipeCardReopenDialogCancelClick(
    private val dialog: Dialog,
) : Function1<TextView, Unit> {
    override fun invoke(tv: TextView) {
        dialog.dismiss()
    }
}
