/*
 * Wires the business licence bottom sheet, which offers album or camera capture and closes after
 * either choice or the close icon. Album results return through callbackForTakePicture. Camera
 * captures target a file Uri kept on the activity.
 */
package com.xs.xszs.ui.agent.company

import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.showToast
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog
import java.io.File

internal class AgentCompanyAuthLicensePhotoDialog(
    private val activity: AgentCompanyAuthActivity
): (BottomDialog, View)->Unit{
//内容布局添加dialog布局控件
    override fun invoke(dialog: BottomDialog, v: View) {
        // The close control is looked up as iv_auth_close, unlike the other photo sheets, which
        // use iv_cancel.
        val btn_dialog_auth_album = v.findViewById<View>(R.id.btn_auth_album) as Button
        val btn_dialog_auth_camera = v.findViewById<View>(R.id.btn_auth_camera) as Button
        val iv_dialog_auth_close = v.findViewById<View>(R.id.iv_auth_close) as ImageView
        //相册
        btn_dialog_auth_album.click {
            // Uses request code 0 for the album path, and the picked Uri goes to the activity's
            // callbackForTakePicture.
            PhotoUtil.takePhotoWithSystemIntent(activity, 0) { path: Uri ->
                activity.callbackForTakePicture(path)
            }
            dialog.dismiss()
        }
        //照相机
        btn_dialog_auth_camera.click {
            // 判断是否挂载了SD卡
            val storageState = Environment.getExternalStorageState()
            // The camera path needs mounted external storage; otherwise a toast is shown and no
            // capture starts.
            if (storageState == Environment.MEDIA_MOUNTED) {
                val imageFileName = System.currentTimeMillis().toString() + ".jpg"
                // The file is named from the current millisecond time plus .jpg, directly in the
                // external storage root.
                val savePath = Environment.getExternalStorageDirectory().toString() + "/" + imageFileName
                // The target Uri is kept on the activity before capture, and request code 1 marks
                // the camera path.
                activity.imageUri = Uri.fromFile(File(savePath))
                activity.imageUri?.let { PhotoUtil.takePhotoWithSystemIntent(activity, it, 1) }
            } else {
                showToast(activity.resources.getString(R.string.please_check_up_SD_card))
            }
            // The sheet closes in both branches, including after the storage toast.
            dialog.dismiss()
        }
        //关闭
        iv_dialog_auth_close.click {
            dialog.dismiss()
        }
    }

}
