/*
 * Puts BtConnectRippleLayout and BtScanningView into a real activity and plays their animations by
 * advancing the main looper's clock. The ripple test starts the spread and checks the wave
 * children partway through. It then reports a failed connection and expects the listener to fire
 * and the fail logo to show, and a restart brings back the normal logo. The scanning test checks
 * the height that comes from a 400 px width, and that start, a draw pass and stop switch
 * isAnimRunning on and off.
 */
package com.talnevel.utilslib.widget.anim

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.talnevel.utilslib.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** 蓝牙连接水波动画与扫描动画：布局、播放、连接结果 */
@RunWith(RobolectricTestRunner::class)
class BtAnimViewsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val root = FrameLayout(activity).also { activity.setContentView(it) }

    /**
     * Robolectric's paused looper runs queued tasks and animator frames only as this moves the
     * clock, so play(1000) advances every running animation by one second.
     */
    private fun play(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun rippleSpreadsWhileConnectingThenShowsTheResult() {
        val ripple = BtConnectRippleLayout(activity)
        root.addView(ripple, ViewGroup.LayoutParams(600, 600))
        var ended = false
        ripple.setOnBtConnectAnimListener { ended = true }
        ripple.startRippleAnimation()
        play(1000)
        // Every child that is not an ImageView counts as a wave; the single ImageView is the logo
        // checked further down.
        val waves = (0 until ripple.childCount).map { ripple.getChildAt(it) }.filter { it !is ImageView }
        assertEquals(6, waves.size)
        // In the 600 px square, each of the six waves is expected to be visible and 120 px wide.
        assertTrue(waves.all { it.visibility == View.VISIBLE && it.width == 120 })
        // A scaleX above 1 after one second shows the first wave has already started to grow.
        assertTrue(waves[0].scaleX > 1f)
        ripple.startConnectedAnimation(false)
        // Reporting the result stops the ripple at once, before any time has passed.
        assertFalse(ripple.isRippleAnimationRunning)
        // Four seconds on the clock is enough here for the result animation to end and call the
        // listener.
        play(4000)
        assertTrue(ended)
        val logo = (0 until ripple.childCount).map { ripple.getChildAt(it) }.filterIsInstance<ImageView>().single()
        assertEquals(R.drawable.bt_fail, shadowOf(logo.drawable).createdFromResId)
        // Restarting swaps the logo from the fail image back to the normal one straight away, with
        // no time played.
        ripple.startRippleAnimation()
        assertEquals(R.drawable.bt, shadowOf(logo.drawable).createdFromResId)
    }

    @Test
    fun scanningViewSizesFromItsWidthAndSweeps() {
        val scanning = BtScanningView(activity)
        root.addView(scanning, ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT))
        play(100)
        // With a WRAP_CONTENT height, a 400 px width measures to 250 px high, five eighths of the
        // width.
        assertEquals(400 to 250, scanning.width to scanning.height)
        scanning.startAnim()
        assertTrue(scanning.isAnimRunning)
        // A draw pass onto a bitmap of the view's size runs onDraw while the sweep is running; the
        // test only needs it not to throw.
        scanning.draw(Canvas(Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888)))
        scanning.stopAnim()
        assertFalse(scanning.isAnimRunning)
    }
}
