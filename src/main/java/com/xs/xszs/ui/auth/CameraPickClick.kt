/*
 * Handles the camera button. If external storage is mounted, it builds a file Uri for a new photo,
 * stores it in activity.imageUri and asks PhotoUtil to capture into it. Otherwise it shows a
 * storage toast, and the dialog closes in both cases.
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

/**
 * @Description : 选择摄像头
 */
internal class CameraPickClick(
    private val activity: BusinessAuthActivityV2,
    private val dialog: BottomDialog
) : Function1<Button, Unit> {
    override fun invoke(p1: Button) {
        val state = Environment.getExternalStorageState()
        //获取外部存储可用状态
        if (Environment.MEDIA_MOUNTED == state) {
            //创建照片名，存放到sd卡，使用当前时间戳命名图片
            val imagePath = System.currentTimeMillis().toString() + ".jpg"
            val path = Environment.getExternalStorageDirectory().toString() + "/" + imagePath
            activity.imageUri = Uri.fromFile(File(path))
            val outputImage = activity.imageUri
            if (outputImage != null) {
                PhotoUtil.takePhotoWithSystemIntent(activity, outputImage, 1)
            }
        } else {
            showToast(activity.resources.getString(R.string.please_check_up_SD_card))
        }
        dialog.dismiss()

    }

}
