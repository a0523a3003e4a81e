/*
 * Closes the given bottom dialog when its TextView option is clicked.
 */
package com.xs.xszs.ui.setting.bank

import android.widget.TextView
import com.xs.xszs.widget.BottomDialog

internal class CancelAction(private val dialog: BottomDialog) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        dialog.dismiss()
    }
}
