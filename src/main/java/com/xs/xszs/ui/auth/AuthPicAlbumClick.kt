/*
 * Button click callback that hands the activity, the value 0 and a closure over the activity to
 * PhotoUtil, then dismisses the bottom dialog.
 */
package com.xs.xszs.ui.auth

import android.widget.Button
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog

class AuthPicAlbumClick(
    private val activity: AuthActivity,
    private val dialog: BottomDialog
) : (Button) -> Unit {

    override fun invoke(it: Button) {
        PhotoUtil.takePhotoWithSystemIntent(
            activity,
            0,
            AuthActivityShowPicChooseDialogClosure1x1x1(activity)
        )
        dialog.dismiss()
    }
}
