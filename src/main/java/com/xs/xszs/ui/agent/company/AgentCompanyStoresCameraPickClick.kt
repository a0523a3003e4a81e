/*
 * Camera option of the store photo dialog: when external storage is mounted, it builds a
 * timestamp-named JPEG path there, keeps its file Uri on the activity and launches the camera with
 * request code 1.
 */
package com.xs.xszs.ui.agent.company

import android.net.Uri
import android.os.Environment
import android.widget.Button
import com.htwt.xszs.R
import com.xs.template.ext.showToast
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog
import java.io.File

internal class AgentCompanyStoresCameraPickClick(
    private val activity: AgentCompanyStoresInfoActivity,
    private val dialog: BottomDialog
) : (Button) -> Unit {
    override fun invoke(it: Button) {
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            // A current time of 12345 ms gives the name 12345.jpg at the external storage root.
            val fileName = "${(System.currentTimeMillis())}.jpg"
            val filePath = Environment.getExternalStorageDirectory().toString() + "/" + fileName
            // The Uri lives in a nullable activity property, which is why the launch below goes
            // through let.
            activity.imageUri = Uri.fromFile(File(filePath))
            activity.imageUri?.let { PhotoUtil.takePhotoWithSystemIntent(activity, it, 1) }
        } else {
            // When storage is not mounted, only a toast is shown and no camera is launched.
            showToast(activity.resources.getString(R.string.please_check_up_SD_card))
        }
        // Runs on both branches, so the dialog always closes.
        dialog.dismiss()
    }
}
