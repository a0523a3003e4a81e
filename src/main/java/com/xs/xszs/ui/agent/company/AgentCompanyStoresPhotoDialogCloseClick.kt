/*
 * Close-icon handler for a bottom dialog: dismisses the dialog it was built with and ignores the
 * clicked view.
 */
package com.xs.xszs.ui.agent.company

import android.widget.ImageView
import com.xs.xszs.widget.BottomDialog

internal class AgentCompanyStoresPhotoDialogCloseClick(
    private val dialog: BottomDialog
) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        dialog.dismiss()
    }
}
