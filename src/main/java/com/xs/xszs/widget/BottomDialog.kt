package com.xs.xszs.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 底部弹出的对话框，内容取自布局 [layoutId]，由 [handle] 绑定控件
 */
class BottomDialog @JvmOverloads constructor(
    context: Context,
    layoutId: Int,
    themeResId: Int = 0
) : Dialog(context, themeResId) {

    private val root: View = LayoutInflater.from(context).inflate(layoutId, null)

    init {
        setContentView(root)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun handle(block: (BottomDialog, View) -> Unit): BottomDialog {
        block(this, root)
        return this
    }
}
