/*
 * Closes the given BottomDialog on every invocation and ignores the TextView argument.
 */
package com.xs.xszs.ui.agent.company

import android.widget.TextView
import com.xs.xszs.widget.BottomDialog

internal class AgentCompanySettlementPhotoDialogCancelClick(
    private val dialog: BottomDialog
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        dialog.dismiss()
    }
}
