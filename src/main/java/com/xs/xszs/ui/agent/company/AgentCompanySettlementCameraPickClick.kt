/*
 * Launches the camera with request code 1, aiming it at a new timestamp-named JPEG in the external
 * storage root whose Uri is kept in activity.imageUri. Without mounted storage it only shows a
 * toast, and the dialog is dismissed in both cases.
 */
package com.xs.xszs.ui.agent.company

import android.net.Uri
import android.os.Environment
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.showToast
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog
import java.io.File

// 打开摄像头拍照
internal class AgentCompanySettlementCameraPickClick(
    private val activity: AgentCompanyAuthSettlementActivity,
    private val dialog: BottomDialog
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            // Millisecond timestamps keep repeated shots from reusing one file name.
            val fileName = "${System.currentTimeMillis()}.jpg"
            val filePath = Environment.getExternalStorageDirectory().toString() + "/" + fileName
            val tempFile = File(filePath)
            // Kept on the activity, so the Uri outlives this handler.
            activity.imageUri = Uri.fromFile(tempFile)
            activity.imageUri?.let { path ->
                PhotoUtil.takePhotoWithSystemIntent(activity, path, 1)
            }
        } else {
            showToast(activity.resources.getString(R.string.please_check_up_SD_card))
        }
        dialog.dismiss()
    }
}
