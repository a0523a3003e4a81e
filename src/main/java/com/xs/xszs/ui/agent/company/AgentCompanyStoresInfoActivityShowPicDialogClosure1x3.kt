package com.xs.xszs.ui.agent.company

import android.widget.ImageView
import com.xs.xszs.widget.BottomDialog

internal class AgentCompanyStoresInfoActivityShowPicDialogClosure1x3(
    private val dialog: BottomDialog
) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        dialog.dismiss()
    }
}
