package com.xs.xszs.ui.auth

import android.widget.Button
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog

internal class AuthActivityV2ShowLicenseChooseDialogClosure1x1(private val activity: AuthActivityV2,
                                                               private val dialog: BottomDialog) : (Button) -> Unit {

    override fun invoke(it: Button) {
        PhotoUtil.takePhotoWithSystemIntent(
                activity = activity,
                requestCode = 0,
                func = AuthActivityV2ShowLicenseChooseDialogClosure1x1x1(activity))
        dialog.dismiss()
    }
}
