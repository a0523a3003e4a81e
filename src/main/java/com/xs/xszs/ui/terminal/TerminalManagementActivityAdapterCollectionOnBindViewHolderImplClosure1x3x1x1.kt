package com.xs.xszs.ui.terminal

import android.app.Dialog
import android.widget.TextView

internal class TerminalManagementActivityAdapterCollectionOnBindViewHolderImplClosure1x3x1x1(
    private val dialog: Dialog,
) : Function1<TextView, Unit> {
    override fun invoke(tv: TextView) {
        dialog.dismiss()
    }
}
