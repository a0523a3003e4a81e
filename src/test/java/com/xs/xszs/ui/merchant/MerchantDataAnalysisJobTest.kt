/*
 * Drives the old achievement screen from a bare host activity into the trade-amount analysis. It
 * then checks that switching the range to months changes the total, the date label and one month's
 * direct-sale detail. The default-range total is read first so it can be compared with the month
 * total afterwards. The expected month total is fetched through XsApiRepository with the same
 * start and end the picker shows, so the screen's text is checked against that query.
 */
package com.xs.xszs.ui.merchant

import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.htwt.xszs.R
import com.xs.xszs.Jobs
import com.xs.xszs.bean.QueryPayeeBillBean
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.ui.achievement.AchievementActivity
import com.xs.xszs.ui.main.fragment.AchievementFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** 旧业绩页：业绩模块 → 交易额分析，选按月的时间段后显示该时段的数字，某月的直营详情按支付方式 */
@RunWith(RobolectricTestRunner::class)
class MerchantDataAnalysisJobTest {

    @Test
    fun tradeAmountShowsTheFiguresOfAChosenRange() {
        Jobs.signIn("13800000001")
        val host = Jobs.start(AppCompatActivity::class.java)
        // The fragment is added to a plain AppCompatActivity so its jiaoyielayout row can be
        // clicked without any other home screen around it.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, AchievementFragment()).commitNow()
        host.findViewById<View>(R.id.jiaoyielayout)!!.performClick()
        val screen = Jobs.follow(host, MerchantDataAnalysisActivity::class.java)
        val total = screen.findViewById<TextView>(R.id.tv_total_money)!!
        // Both parts must hold before the default figures are read: the total label has its 总计
        // prefix and the list has at least one group.
        Jobs.waitUntil("default range") { total.text.startsWith("总计 ") && screen.findViewById<ExpandableListView>(R.id.list)!!.expandableListAdapter.groupCount > 0 }
        val byDays = total.text.toString()
        // the rows as the screen lays them out (each row has its own tv_date)
        val rows = screen.findViewById<ExpandableListView>(R.id.list)!!
        // Measuring at 1080 by 1600 and then laying out makes the list create its row views, so
        // childCount is above 0 only after these two calls.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1600)
        assertTrue(rows.childCount > 0)

        // 时间段：打开时是当前的起止日期，点开始日期可改，切到按月，确定
        val days = screen.findViewById<TextView>(R.id.tv_date)!!.text.toString()
        screen.findViewById<View>(R.id.tv_date_layout)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog opens on the range the screen already shows, with its start and end joined by
        // a hyphen.
        assertEquals(days, dialog.findViewById<TextView>(R.id.startTv)!!.text.toString() + "-" + dialog.findViewById<TextView>(R.id.endTv)!!.text.toString())
        dialog.findViewById<View>(R.id.startTv)!!.performClick()
        dialog.findViewById<View>(R.id.wheelRbMonth)!!.performClick()
        val start = dialog.findViewById<TextView>(R.id.startTv)!!.text.toString()
        val end = dialog.findViewById<TextView>(R.id.endTv)!!.text.toString()
        // Exactly one dot means the start is in year.month form after switching to months; the
        // query below replaces the dots with hyphens, so yyyy.MM becomes yyyy-MM.
        assertEquals(1, TimePickManager.countChar(start, '.'))
        dialog.findViewById<View>(R.id.wheelOk)!!.performClick()
        val expected = runBlocking {
            XsApiRepository().queryPayeeBill(QueryPayeeBillBean(start.replace('.', '-'), end.replace('.', '-'), "month", 1, 10)).data.totalAmount
        }
        Jobs.waitUntil("month range") { total.text.toString() == "总计 $expected" }
        assertNotEquals(byDays, total.text.toString())
        assertEquals("$start-$end", screen.findViewById<TextView>(R.id.tv_date)!!.text.toString())
        // 本月展开 → 直营交易额详情：按支付方式的金额（直营商户本月微信 1580.00）
        val list = screen.findViewById<ExpandableListView>(R.id.list)!!
        list.expandGroup(0)
        // getChildView is called straight on the adapter with no recycled view, and the arrow in
        // the first child of group 0 opens the detail dialog that the next wait reads.
        list.expandableListAdapter.getChildView(0, 0, true, null, list).findViewById<View>(R.id.iv_arrow1_layout)!!.performClick()
        Jobs.waitUntil("bill detail") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_wechat)?.text == "1580.00" }
    }
}
