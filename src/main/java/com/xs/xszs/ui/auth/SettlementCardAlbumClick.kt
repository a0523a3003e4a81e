/*
 * Album button of the settlement card dialog: launches PhotoUtil with argument 0, uploads the
 * returned path, then runs bankCardRecognition on it.
 */
package com.xs.xszs.ui.auth

import android.widget.Button
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog

internal class SettlementCardAlbumClick(private val activity: AuthActivityV2, private val dialog: BottomDialog) : (Button) -> Unit {
    override fun invoke(button: Button) {
        PhotoUtil.takePhotoWithSystemIntent(activity, 0) { path ->
            activity.uploadPictures(path) {
                activity.bankCardRecognition()
            }
        }
        // Closes the dialog once the launch call returns, without waiting for the callback.
        dialog.dismiss()
    }
}
