/*
 * Button click callback that, when external storage is mounted, sets the activity's imageUri to a
 * new JPEG file in the storage root and passes it to PhotoUtil with 1; otherwise it shows a toast.
 * Either way, the dialog closes.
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

class AuthPicCameraClick(
    private val activity: AuthActivity,
    private val dialog: BottomDialog
) : (Button) -> Unit {

    override fun invoke(it: Button) {
        val state = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED == state) {
            // Named after the current milliseconds, e.g. 1234567890123.jpg, so each click normally
            // gets a new file.
            val imageName = System.currentTimeMillis().toString() + ".jpg"
            val imageRoad = Environment.getExternalStorageDirectory().toString() + "/" + imageName
            activity.imageUri = Uri.fromFile(File(imageRoad))
            activity.imageUri?.let { uri ->
                PhotoUtil.takePhotoWithSystemIntent(activity, uri, 1)
            }
        } else {
            showToast(
                activity.resources.getString(R.string.please_check_up_SD_card)
            )
        }
        dialog.dismiss()
    }
}
