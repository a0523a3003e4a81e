/*
 * OK button of the phone hint dialog; dismissing the dialog it holds is its only action.
 */
package com.xs.xszs.ui.agent.small

import android.app.Dialog
import android.widget.TextView

internal class SmallAuthPhoneHintOkClick(private val dialog: Dialog) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        dialog.dismiss()
    }
}
