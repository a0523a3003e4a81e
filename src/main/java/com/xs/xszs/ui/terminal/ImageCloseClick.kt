/*
 * Dismisses the dialog it was built with when the close image is tapped; the image itself is not
 * used.
 */
package com.xs.xszs.ui.terminal

import android.app.Dialog
import android.widget.ImageView

/** 手动输入SN弹窗中的“关闭”按钮点击 → 关闭弹窗 */
class ImageCloseClick(
    private val dialog: Dialog
) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        dialog.dismiss()
    }
}
