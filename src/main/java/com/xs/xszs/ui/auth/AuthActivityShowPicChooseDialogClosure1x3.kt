package com.xs.xszs.ui.auth

import android.widget.ImageView
import com.xs.xszs.widget.BottomDialog

class AuthActivityShowPicChooseDialogClosure1x3(
    private val dialog: BottomDialog,
) : (ImageView) -> Unit {

    override fun invoke(it: ImageView) {
        dialog.dismiss()
    }
}
