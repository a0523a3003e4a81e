/*
 * A stateless dialog initializer kept as a single object; it makes a tap on the confirm layout
 * dismiss the dialog through ConfirmLayoutDismiss.
 */
package com.xs.xszs.ui.terminal

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import com.htwt.xszs.R
import com.xs.template.ext.click

/**
 * 弹窗初始化：点击 confirmLayout 关闭弹窗。
 */
object TerminalEstimatedDaysDialogInit : (Dialog, View) -> Unit {
    override fun invoke(d: Dialog, v: View) {
        val confirmLayout = v.findViewById<LinearLayout>(R.id.confirmLayout)
        confirmLayout.click(ConfirmLayoutDismiss(d))
    }
}
