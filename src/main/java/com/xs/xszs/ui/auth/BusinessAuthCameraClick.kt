/*
 * Click handler for the business dialog's camera button: with external storage mounted, it builds
 * a millisecond-timestamp .jpg path in the storage root, stores the file Uri on the activity, and
 * passes it to PhotoUtil with request code 1. Otherwise it shows a toast. The dialog is dismissed
 * either way.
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

internal class BusinessAuthCameraClick(private val activity: BusinessAuthActivity, private val dialog: BottomDialog) : (Button) -> Unit {

    override fun invoke(it: Button) {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val fileName: String = System.currentTimeMillis().toString() + ".jpg"
            val filePath: String = Environment.getExternalStorageDirectory().toString() + "/" + fileName
            val out: File = File(filePath)
            activity.imageUri = Uri.fromFile(out)

            // The safe call is needed because imageUri is a nullable property on the activity.
            activity.imageUri?.let {
                PhotoUtil.takePhotoWithSystemIntent(activity,
                        it,
                        1)
            }
        } else {
            showToast(activity.resources.getString(R.string.please_check_up_SD_card))
        }
        dialog.dismiss()
    }
}
