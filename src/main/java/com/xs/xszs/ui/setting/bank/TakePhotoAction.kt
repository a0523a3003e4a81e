/*
 * Handles the take-photo option of the bank card dialog. If external storage is mounted, it points
 * activity.imageUri at a new .jpg named by the current time in the storage root and starts the
 * camera with request code 1. Otherwise it shows a toast. The dialog is dismissed in either case.
 */
package com.xs.xszs.ui.setting.bank

import android.net.Uri
import android.os.Environment
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.showToast
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog
import java.io.File

// 打开摄像头拍银行卡，结果由 onActivityResult(1) 处理
internal class TakePhotoAction(
    private val activity: BindBankCardActivity,
    private val dialog: BottomDialog
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val file = File(Environment.getExternalStorageDirectory(), "${System.currentTimeMillis()}.jpg")
            activity.imageUri = Uri.fromFile(file)
            activity.imageUri?.let { uri -> PhotoUtil.takePhotoWithSystemIntent(activity, uri, 1) }
        } else {
            showToast(activity.resources.getString(R.string.please_check_up_SD_card))
        }
        dialog.dismiss()
    }
}
