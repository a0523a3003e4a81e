/*
 * Activity base that finishes itself on a rightward swipe starting at the left edge, watched in
 * dispatchTouchEvent before any child sees the event. Every event still goes on to super, so
 * children receive the gesture too, except the ACTION_UP that finishes the activity.
 */
package com.xs.template.base

import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import kotlin.math.abs

/**
 * 支持从屏幕左边缘向右滑动返回（关闭当前页面）的 Activity
 */
open class SwipeBackActivity : AppCompatActivity() {

    private var swipeBackEnable = true
    private var downX = 0f
    private var downY = 0f
    private var tracking = false

    /**
     * 是否开启滑动返回
     */
    fun setSwipeBackEnable(enable: Boolean) {
        swipeBackEnable = enable
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (swipeBackEnable) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // The edge zone is EDGE_SIZE_DP scaled by density, e.g. 60 px at density 3.
                    downX = ev.x
                    downY = ev.y
                    // 只有从左边缘按下才开始跟踪
                    tracking = ev.x <= EDGE_SIZE_DP * resources.displayMetrics.density
                }
                MotionEvent.ACTION_UP -> if (tracking) {
                    tracking = false
                    val dx = ev.x - downX
                    val width = window.decorView.width
                    // With a width of 1080 px, dx must exceed 360 px and also the vertical drift;
                    // a width of 0 before layout never triggers.
                    if (width > 0 && dx > width / 3f && dx > abs(ev.y - downY)) {
                        finish()
                        return true
                    }
                }
                MotionEvent.ACTION_CANCEL -> tracking = false
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        /** 左边缘触发区域宽度（dp） */
        private const val EDGE_SIZE_DP = 20
    }
}
