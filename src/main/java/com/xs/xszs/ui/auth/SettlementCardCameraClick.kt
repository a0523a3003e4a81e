/*
 * Camera button of the settlement card dialog: aims a capture at a new file on external storage,
 * or shows a toast when that storage is not mounted.
 */
package com.xs.xszs.ui.auth

import android.net.Uri
import android.os.Environment
import android.widget.Button
import com.htwt.xszs.R
import com.xs.template.ext.showToast
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog
import java.io.File

internal class SettlementCardCameraClick(private val activity: AuthActivityV2, private val dialog: BottomDialog) : (Button) -> Unit {
    override fun invoke(button: Button) {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // Capture into a timestamp-named file at the root of external storage
            val imageName = "${System.currentTimeMillis()}.jpg"
            // A clock reading of 123456 ms yields the storage root path followed by /123456.jpg.
            val imageFile = Environment.getExternalStorageDirectory().toString() + "/" + imageName
            // Stored on the activity before launch so the activity still holds the target file
            // afterwards.
            activity.imageUri = Uri.fromFile(File(imageFile))
            activity.imageUri?.let {
                PhotoUtil.takePhotoWithSystemIntent(activity, it, 1)
            }
        } else {
            // No capture starts and imageUri keeps its previous value.
            showToast(activity.resources.getString(R.string.please_check_up_SD_card))
        }
        // Runs in both branches.
        dialog.dismiss()
    }
}
