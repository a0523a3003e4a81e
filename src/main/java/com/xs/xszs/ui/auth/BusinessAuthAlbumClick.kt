/*
 * Click handler for the business dialog's album button: it picks an image under request code 0 and
 * uploads the path through the activity. After the upload callback it runs bankCardRecognition,
 * and it dismisses the dialog right after starting the pick.
 */
package com.xs.xszs.ui.auth

import android.widget.Button
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog

internal class BusinessAuthAlbumClick(private val activity: BusinessAuthActivity, private val dialog: BottomDialog) : (Button) -> Unit {

    override fun invoke(it: Button) {
        PhotoUtil.takePhotoWithSystemIntent(
                activity = activity,
                requestCode = 0,
                func = { path ->
                    activity.uploadPictures(fileUrl = path) {
                        activity.bankCardRecognition()
                    }
                })
        dialog.dismiss()
    }
}
