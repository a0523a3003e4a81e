// Stand-in for UltimateBarX (com.gitee.zackratos:UltimateBarX, not served): status / navigation bar colour,
// light icons and fit-window on the window flags.
package com.zackratos.ultimatebarx.ultimatebarx.bean

import androidx.annotation.ColorRes

/** 一条系统栏的设置：颜色、是否让内容避开系统栏、是否用深色图标 */
class BarConfig {
    @ColorRes
    internal var colorRes: Int = 0
    internal var color: Int? = null
    internal var fitWindow: Boolean = true
    internal var light: Boolean = false

    fun fitWindow(fitWindow: Boolean) = apply { this.fitWindow = fitWindow }

    fun colorRes(@ColorRes res: Int) = apply { this.colorRes = res; this.color = null }

    fun color(color: Int) = apply { this.color = color; this.colorRes = 0 }

    fun light(light: Boolean) = apply { this.light = light }

    fun transparent() = apply { fitWindow = false; color(android.graphics.Color.TRANSPARENT) }

    internal fun copy() = BarConfig().also {
        it.colorRes = colorRes; it.color = color; it.fitWindow = fitWindow; it.light = light
    }

    companion object {
        @JvmStatic
        fun newInstance() = BarConfig()
    }
}
