/*
 * Wraps a Dialog shown at the bottom of the screen, at full width and content height on a
 * transparent background. Its creation, binding, showing and dismissing all go through onMain.
 */
package com.xs.xszs.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 底部弹出的对话框，内容取自布局 [layoutId]，由 [handle] 绑定控件。
 * 可在任意线程建立与调用（如 H5 的 JavaBridge 线程）：对话框的建立、绑定、显示与关闭都交给主线程，按调用的先后执行。
 */
class BottomDialog @JvmOverloads constructor(
    context: Context,
    layoutId: Int,
    themeResId: Int = 0
) {

    private lateinit var dialog: Dialog
    private lateinit var root: View

    /**
     * Because init also goes through onMain, a dialog built off the main thread exists only after
     * the posted block runs. Later posts from that thread queue behind it, so root and dialog are
     * set before handle, show or dismiss use them.
     */
    init {
        onMain {
            root = LayoutInflater.from(context).inflate(layoutId, null)
            dialog = Dialog(context, themeResId)
            dialog.setContentView(root)
            dialog.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    fun handle(block: (BottomDialog, View) -> Unit): BottomDialog {
        onMain { block(this, root) }
        return this
    }

    fun show() = onMain { dialog.show() }

    fun dismiss() = onMain { dialog.dismiss() }

    fun setCanceledOnTouchOutside(cancel: Boolean) = onMain { dialog.setCanceledOnTouchOutside(cancel) }

    private fun onMain(work: () -> Unit) {
        // On the main thread the work runs at once. On any other thread it is posted to the main
        // looper, which runs posts in the order they were made.
        if (Looper.myLooper() == Looper.getMainLooper()) work() else Handler(Looper.getMainLooper()).post(work)
    }
}
