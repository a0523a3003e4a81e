package com.xs.xszs.ui.auth

import android.net.Uri

internal class AuthActivityV2ShowLicenseChooseDialogClosure1x1x1(private val activity: AuthActivityV2) : (Uri) -> Unit {
    override fun invoke(path: Uri) {
        activity.uploadPictures(path) {
            activity.handleLicensePic()
        }
    }
}
