/*
 * Click handler for the dialog's close icon, which only dismisses the given dialog.
 */
package com.xs.xszs.ui.auth

import android.widget.ImageView
import com.xs.xszs.widget.BottomDialog

//关闭弹框
internal class DialogDismissClick(private val dialog: BottomDialog) : Function1<ImageView, Unit> {
    override fun invoke(p1: ImageView) {
        dialog.dismiss()
    }

}
