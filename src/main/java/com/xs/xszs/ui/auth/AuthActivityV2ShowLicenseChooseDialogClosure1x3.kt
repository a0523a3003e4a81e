package com.xs.xszs.ui.auth

import android.widget.ImageView
import com.xs.xszs.widget.BottomDialog

internal class AuthActivityV2ShowLicenseChooseDialogClosure1x3(private val dialog: BottomDialog) : (ImageView) -> Unit {

    override fun invoke(it: ImageView) {
        dialog.dismiss()
    }
}
