// Stand-in for UltimateBarX (com.gitee.zackratos:UltimateBarX, not served): status / navigation bar colour,
// light icons and fit-window on the window flags.
package com.zackratos.ultimatebarx.ultimatebarx

import android.view.View
import android.view.ViewGroup

/** 状态栏高度 */
val View.statusBarHeight: Int
    get() {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

/** 给 view 的上边距加上状态栏高度（固定高度的 view 同时加高） */
fun View.addStatusBarTopPadding() {
    val height = statusBarHeight
    setPadding(paddingLeft, paddingTop + height, paddingRight, paddingBottom)
    val lp = layoutParams ?: return
    if (lp.height > 0) {
        lp.height += height
        layoutParams = lp
    } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
        requestLayout()
    }
}
