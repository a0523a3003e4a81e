package com.xs.xszs.ui.main.fragment

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.xszs.Jobs
import com.xs.xszs.bean.Page
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.ui.main.item
import com.xs.xszs.ui.main.text
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** 消息中心：读一条未读消息后未读数减一，左滑删除的消息从列表和后台消失 */
@RunWith(RobolectricTestRunner::class)
class MessageJobTest {

    @Test
    fun readingDropsUnreadCountAndDeletedNoticeIsGone() {
        Jobs.signIn("13800000001")
        val api = XsApiRepository()
        val unread = runBlocking { api.selectUnreadNoticeNub().data }
        val center = Jobs.start(MessageCenterActivity::class.java)
        Jobs.waitUntil("messages") { center.adapter.data.isNotEmpty() }
        val rv = center.findViewById<RecyclerView>(R.id.rv_message)!!

        // 10 a page: pulling up at the end of the list (an unread red dot among the rows) brings page 2
        assertTrue(unread > 0 && center.adapter.data.size == 10)
        // Page 2 is fetched from the backend before the pull, so its ids become the expected tail
        // of the list.
        val next = runBlocking { api.queryPageData(Page(2, 10)).data }.map { it.id }
        rv.scrollToPosition(9)
        // Idling the main looper applies the scroll before the drag starts.
        shadowOf(Looper.getMainLooper()).idle()
        pullUp(center.findViewById(R.id.smart_refresh)!!)
        Jobs.waitUntil("page 2") { center.adapter.data.size == 10 + next.size }
        assertEquals(next, center.adapter.data.drop(10).map { it.id })

        // Searches both pages; if no row is unread, indexOfFirst gives -1 and item(-1) fails.
        val pos = center.adapter.data.indexOfFirst { it.readType == "0" }
        assertEquals(View.VISIBLE, rv.item(pos).findViewById<View>(R.id.msg_read)!!.visibility)
        (rv.item(pos).findViewById<ViewGroup>(R.id.swipe_content)!!).getChildAt(0).performClick()
        val details = Jobs.follow(center, MessageDetailsActivity::class.java)
        Jobs.waitUntil("details") { details.window.decorView.text(R.id.msg_content) == center.adapter.data[pos].noticeContent }
        // Opening the details marks the notice read on the backend, lowering its unread count by
        // one.
        assertEquals(unread - 1, runBlocking { api.selectUnreadNoticeNub().data })

        // The last row came from page 2, which is why page 2 is queried again to confirm the
        // deletion.
        val last = center.adapter.data.size - 1
        val victim = center.adapter.data[last].id
        (rv.item(last).findViewById<ViewGroup>(R.id.swipe_right)!!).getChildAt(0).performClick()
        assertEquals("删除", ShadowDialog.getLatestDialog().window!!.decorView.text(R.id.tv_right))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right)!!.performClick()
        Jobs.waitUntil("deleted") { center.adapter.data.none { it.id == victim } }
        assertFalse(runBlocking { api.queryPageData(Page(2, 10)).data }.any { it.id == victim })
    }

    /**
     * Drags upward from 10 px above the bottom in ten 60 px steps (600 px total), then releases;
     * each event is recycled after dispatch.
     */
    private fun pullUp(layout: View) {
        val x = layout.width / 2f
        val y = layout.height - 10f
        fun send(action: Int, at: Float) = MotionEvent.obtain(0, 0, action, x, at, 0).run { layout.dispatchTouchEvent(this); recycle() }
        send(MotionEvent.ACTION_DOWN, y)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, y - i * 60f)
        send(MotionEvent.ACTION_UP, y - 600f)
    }
}
