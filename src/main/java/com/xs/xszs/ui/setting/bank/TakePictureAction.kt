/*
 * Opens the system image picker for the bank card photo with request code 0, and dismisses the
 * dialog at once, before any result arrives.
 */
package com.xs.xszs.ui.setting.bank

import android.content.Intent
import android.widget.TextView
import com.xs.xszs.widget.BottomDialog

// 从相册选择银行卡照片，结果由 onActivityResult(0) 处理
internal class TakePictureAction(
    private val activity: BindBankCardActivity,
    private val dialog: BottomDialog
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        activity.startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), 0)
        dialog.dismiss()
    }
}
