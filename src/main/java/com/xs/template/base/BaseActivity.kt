/*
 * Base activity that plays slide transitions on open and finish unless stopAnim() returns true,
 * and either stretches the window under the system bars or tints the status bar through
 * ImmersionBar, depending on isFullScreen. It keeps font scale at the default and sends both
 * back() and the back key through one rule: pop the fragment back stack, or finish when one or no
 * entries remain.
 */
package com.xs.template.base

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager

import androidx.annotation.IdRes

import com.gyf.immersionbar.ImmersionBar
import com.xs.template.R

/**
 * activity的基类
 */
abstract class BaseActivity : SwipeBackActivity() {

    /**
     * 是否开启全屏模式
     */
    protected var isFullScreen = false

    private var stopAnim = false

    /**
     * 设置是否全屏,需在super.onCreate之前调用
     */
    @JvmName("applyFullScreen")
    fun setFullScreen(fullScreen: Boolean) {
        isFullScreen = fullScreen
    }

    /**
     * Subclasses return true to skip both the enter transition in onCreate and the exit transition
     * in finish.
     */
    abstract fun stopAnim(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!stopAnim()) { //如果执行动画,一定要先设置之后才让overridePendingTransition生效
            // The new activity slides in from the right while the previous one leaves to the left,
            // and finish plays the mirror pair.
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
        if (isFullScreen) {
            // 布局延伸到整个屏幕,不受系统栏限制
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else {
            // Non-fullscreen activities get a white status bar with autoDarkModeEnable turned on,
            // and init() applies both settings.
            ImmersionBar.with(this).apply {
                statusBarColor(R.color.white)//状态栏底色
                autoDarkModeEnable(true)
            }.init()
        }
    }

    /**
     * 字体大小不跟随系统设置,fontScale还原为默认
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        // A non-default scale such as 1.3 from system settings is reset by overwriting the whole
        // configuration with defaults. Once the scale reads 1.0, later calls skip the update.
        if (resources.configuration.fontScale != 1.0f) {
            val configuration = Configuration()
            configuration.setToDefaults()
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    /**
     * 添加一个fragment
     *
     * @param fragment   fragment
     * @param layoutResId the xml id
     * @param tag         the fragment tag
     */
    fun addFragment(fragment: BaseFragment, @IdRes layoutResId: Int, tag: String) {
        supportFragmentManager.beginTransaction()
            .add(layoutResId, fragment, tag)
            .commit()
    }

    /**
     * 添加一个fragment，并且放入栈中
     *
     * @param fragment   fragment
     * @param layoutResId the xml id
     * @param tag         the fragment tag
     */
    fun addFragmentWithBackStack(fragment: BaseFragment, @IdRes layoutResId: Int, tag: String) {
        supportFragmentManager.beginTransaction()
            .add(layoutResId, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * 返回
     */
    fun back() {
        val fm = supportFragmentManager
        //如果fragment栈的数量是0,说明就没有fragment了,直接返回值走finish
        if (fm.backStackEntryCount == 1 || fm.backStackEntryCount == 0) { // 最后一个Fragment,finish
            finish()
        } else {
            try {
                // Pops synchronously, so the count is already updated for the next back press. Any
                // exception is ignored.
                fm.popBackStackImmediate() // pop top on stack
            } catch (e: Exception) {

            }
        }
    }

    /**
     * 返回方法的重写
     *
     * @param keyCode 返回键
     * @param event   event
     * @return 是否消耗了
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key follows the same rule as back() and returns true, so the superclass never
        // sees it. Other keys go to super.
        return if (KeyEvent.KEYCODE_BACK == keyCode) {
            val fm = supportFragmentManager
            //如果fragment栈的数量是０,说明就没有fragment了
            if (fm.backStackEntryCount == 1 || fm.backStackEntryCount == 0) { // 最后一个Fragment,finish
                finish()
            } else {
                try {
                    fm.popBackStackImmediate() // pop top on stack
                } catch (e: Exception) {

                }
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun finish() {
        super.finish()
        if (!stopAnim()) { //如果执行动画,一定要先设置之后才让,overridePendingTransition生效
            // Set after super.finish() so that it replaces this activity's exit animation.
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
        }
    }
}
