// Stand-in for UltimateBarX (com.gitee.zackratos:UltimateBarX, not served): status / navigation bar colour,
// light icons and fit-window on the window flags.
package com.zackratos.ultimatebarx.ultimatebarx

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import java.util.WeakHashMap

/**
 * Each apply call stores a copy of the config for the activity and sets the bar colour and
 * system-UI flags. It then makes the content view's first child fit system windows unless either
 * bar's stored config turned fitWindow off; a bar never applied counts as fitting. This stub takes
 * only a FragmentActivity, whereas UltimateBarX can also be started from a Fragment.
 */
class UltimateBarX private constructor(private val activity: FragmentActivity, private var config: BarConfig) {

    fun transparent() = apply { config.transparent() }

    fun colorRes(res: Int) = apply { config.colorRes(res) }

    fun color(color: Int) = apply { config.color(color) }

    fun fitWindow(fitWindow: Boolean) = apply { config.fitWindow(fitWindow) }

    fun light(light: Boolean) = apply { config.light(light) }

    fun config(config: BarConfig) = apply { this.config = config.copy() }

    fun applyStatusBar() {
        statusConfigs[activity] = config.copy()
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = colorOf(config)
        var flags = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        flags = if (config.fitWindow) flags and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv()
        else flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        flags = if (config.light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        window.decorView.systemUiVisibility = flags
        fitContent()
    }

    fun applyNavigationBar() {
        navigationConfigs[activity] = config.copy()
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = colorOf(config)
        var flags = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        flags = if (config.fitWindow) flags and View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION.inv()
        else flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags = if (config.light) flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            else flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
        window.decorView.systemUiVisibility = flags
        fitContent()
    }

    /** 只有两条系统栏都要求避开时，内容才让出系统栏的位置 */
    private fun fitContent() {
        val fit = (statusConfigs[activity]?.fitWindow ?: true) && (navigationConfigs[activity]?.fitWindow ?: true)
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        content.getChildAt(0)?.fitsSystemWindows = fit
    }

    private fun colorOf(config: BarConfig): Int =
        config.color ?: if (config.colorRes != 0) ContextCompat.getColor(activity, config.colorRes) else 0

    companion object {
        private val statusConfigs = WeakHashMap<FragmentActivity, BarConfig>()
        private val navigationConfigs = WeakHashMap<FragmentActivity, BarConfig>()

        /** 从默认设置开始 */
        @JvmStatic
        fun with(activity: FragmentActivity) = UltimateBarX(activity, BarConfig.newInstance())

        /** 从这个页面上次的状态栏设置开始 */
        @JvmStatic
        fun get(activity: FragmentActivity) =
            UltimateBarX(activity, statusConfigs[activity]?.copy() ?: BarConfig.newInstance())
    }
}
