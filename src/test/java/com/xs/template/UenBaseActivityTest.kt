/*
 * Builds MainActivity to check the shell its base class adds. The page layout must sit inside the
 * fl_content_base_ui frame, and setTitleText must fill the centre title. The activity must also be
 * recorded as the top unfinished task, and tapping the left title icon must finish it.
 */
package com.xs.template

import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** 所有页面的外壳：标题栏 + 内容区，标题栏左侧返回关闭页面 */
@RunWith(RobolectricTestRunner::class)
class UenBaseActivityTest {

    @Test
    fun pageContentSitsUnderTitleBarAndBackArrowClosesPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val content = activity.findViewById<FrameLayout>(R.id.fl_content_base_ui)!!
        // tvContent's grandparent is the frame itself, so the page's root lies directly inside the
        // frame.
        assertSame(content, activity.findViewById<TextView>(R.id.tvContent)!!.parent.parent)
        activity.setTitleText("检查更新")
        assertEquals("检查更新", activity.findViewById<TextView>(R.id.tv_center_common_title)!!.text.toString())
        assertSame(activity, UenApp.getTopTaskNoFinish())
        activity.findViewById<android.view.View>(R.id.iv_left_common_title)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
