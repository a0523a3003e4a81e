/*
 * Wires the ID card bottom sheet. The sheet shows sample images for the side chosen by photoType
 * and offers album or camera capture. Album results return through callbackForTakePicture. Camera
 * capture is handed to the activity's card detector rather than a file Uri.
 */
package com.xs.xszs.ui.agent.company

import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog

class AgentCompanyAuthIdCardPhotoDialog constructor(
    private val activity: AgentCompanyAuthActivity
) : Function2<BottomDialog, View, Unit> {
    override fun invoke(dialog: BottomDialog, v: View) {
        val btnAlbum: Button = v.findViewById(R.id.btn_auth_album)
        val btnCamera: Button = v.findViewById(R.id.btn_auth_camera)
        val ivCancel: ImageView = v.findViewById(R.id.iv_cancel)
        // Both images are set before any button is wired, so the sheet opens already showing the
        // right side.
        val ivTop: ImageView = v.findViewById(R.id.iv_sample_auth)
        val ivExample: ImageView = v.findViewById(R.id.iv_sample_bottom_auth)
        // photo type "2" shows the front side samples, anything else the back side
        if(activity.photoType == "2"){
            ivTop.setImageResource(R.drawable.ic_idcard_front)
            ivExample.setImageResource(R.drawable.ic_sample_front)
        }else{
            ivTop.setImageResource(R.drawable.ic_idcard_back)
            ivExample.setImageResource(R.drawable.ic_sample_back)
        }
        btnAlbum.click {
            // Uses request code 0 for the album path, and the picked Uri goes to
            // callbackForTakePicture.
            PhotoUtil.takePhotoWithSystemIntent(activity, 0) { path: Uri ->
                activity.callbackForTakePicture(path)
            }
            dialog.dismiss()
        }
        btnCamera.click {
            // The camera button starts idCardDetectManager.startGetLicense instead of building a
            // storage file as the other photo sheets do.
            activity.idCardDetectManager.startGetLicense()
            dialog.dismiss()
        }
        ivCancel.click {
            dialog.dismiss()
        }
    }

}
