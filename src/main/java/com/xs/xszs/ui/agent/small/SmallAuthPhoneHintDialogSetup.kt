/*
 * Setup callback for the phone hint dialog. It looks up tv_ok in the inflated view and binds it to
 * a handler that dismisses the given dialog.
 */
package com.xs.xszs.ui.agent.small

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.click

internal object SmallAuthPhoneHintDialogSetup: (Dialog, View) -> Unit {
    override fun invoke(dialog: Dialog, view: View) {
        // The cast throws if tv_ok is missing or is not a TextView.
        val okBtn = view.findViewById<View>(R.id.tv_ok) as TextView
        okBtn.click (
                SmallAuthPhoneHintOkClick(dialog)
        )
    }
}
