/*
 * Wires the bottom sheet for the handheld authorization photo. The sheet offers album or camera
 * capture and closes after either choice. Album results return through callbackForTakePicture.
 * Camera captures target a file Uri kept on the activity.
 */
package com.xs.xszs.ui.agent.company

import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.showToast
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog
import java.io.File

class AgentCompanyAuthHandAuthorizationPhotoDialog constructor(
    private val activity: AgentCompanyAuthActivity
) : Function2<BottomDialog, View, Unit> {
    override fun invoke(dialog: BottomDialog, v: View) {
        // The shared sheet layout's title and sample image are replaced with the handheld
        // authorization example before the buttons are wired.
        v.findViewById<TextView>(com.xs.template.R.id.tv_title).also {
            it.text = "手持授权书示意图"
        }
        v.findViewById<ImageView>(R.id.iv_pic).also {
            it.setImageResource(R.drawable.ic_hand_authorization)
        }
        val btnAlbum: Button = v.findViewById(R.id.btn_auth_album)
        val btnCamera: Button = v.findViewById(R.id.btn_auth_camera)
        val ivCancel: ImageView = v.findViewById(R.id.iv_cancel)
        btnAlbum.click {
            // Uses request code 0 for the album path, and the picked Uri goes to the activity's
            // callbackForTakePicture.
            PhotoUtil.takePhotoWithSystemIntent(activity, 0) { path: Uri ->
                activity.callbackForTakePicture(path)
            }
            dialog.dismiss()
        }
        btnCamera.click {
            // The camera path needs mounted external storage; otherwise a toast is shown and no
            // capture starts.
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                // The file is named from the current millisecond time plus .jpg, in the external
                // storage root.
                val imgName = System.currentTimeMillis().toString() + ".jpg"
                val imgPath = Environment.getExternalStorageDirectory().toString() + "/" + imgName
                val imageUriPath = File(imgPath)
                // The target Uri is kept on the activity before the capture starts, and request
                // code 1 marks the camera path.
                activity.imageUri = Uri.fromFile(imageUriPath)
                activity.imageUri?.let { uri->
                    PhotoUtil.takePhotoWithSystemIntent(activity, uri, 1)
                }
            } else {
                showToast(activity.resources.getString(R.string.please_check_up_SD_card))
            }
            // The sheet closes in both branches, including after the storage toast.
            dialog.dismiss()
        }
        ivCancel.click {
            dialog.dismiss()
        }
    }

}
