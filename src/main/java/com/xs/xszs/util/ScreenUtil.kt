/*
 * Converts dp to pixels, and reads the screen width and status bar height from display metrics and
 * resources.
 */
package com.xs.xszs.util

import android.content.Context
import android.content.res.Resources

/**
 * 屏幕尺寸换算
 */
object ScreenUtil {

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** 状态栏高度 */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // An id of 0 means the dimen is not found, so the height is 0.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
