/*
 * A centered Dialog subclass whose content view is inflated from a layout. handle runs a binding
 * block on the root immediately and returns the dialog for chaining.
 */
package com.xs.xszs.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View

/**
 * 居中的通用对话框，内容取自布局 [layoutId]，由 [handle] 绑定控件
 */
class CommonDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int,
    layoutId: Int,
    cancelable: Boolean = true
) : Dialog(context, themeResId) {

    /**
     * Declared before the init block, so root is already inflated when setContentView runs.
     */
    private val root: View = LayoutInflater.from(context).inflate(layoutId, null)

    init {
        setContentView(root)
        setCancelable(cancelable)
    }

    fun handle(block: (CommonDialog, View) -> Unit): CommonDialog {
        block(this, root)
        return this
    }
}
