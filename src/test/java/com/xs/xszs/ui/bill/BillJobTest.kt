package com.xs.xszs.ui.bill

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.xszs.Jobs
import com.xs.xszs.row
import com.xs.xszs.rows
import java.time.YearMonth
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** 账单明细 — a month picked in the picker lists that month's bills, a trade type narrows the list to it, 全部 widens it again */
@RunWith(RobolectricTestRunner::class)
class BillJobTest {

    /** (month header, the trade type names of its day rows) of each bill item shown */
    private fun shown(list: RecyclerView): List<Pair<String, List<String>>> = list.rows().map { item ->
        val days = item.findViewById<ViewGroup>(R.id.ll_fill_day)!!
        // Each bill item pairs its month header with its day rows' type names, in display order.
        item.findViewById<TextView>(R.id.tv_month)!!.text.toString() to
            (0 until days.childCount).map { days.getChildAt(it).findViewById<TextView>(R.id.tv_type_name)!!.text.toString() }
    }

    @Test
    fun monthAndTradeTypeNarrowTheBills() {
        Jobs.signIn("13800000001")
        // the stand-in moves its seeded bills (2026-12, 2026-11) to this month and the last
        val now = YearMonth.now()
        // YearMonth prints as yyyy-MM, the same form as the month headers.
        val (month, last) = now.toString() to now.minusMonths(1).toString()
        val activity = Jobs.start(BillActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.rv_bill)!!
        Jobs.waitUntil("bills") { list.adapter!!.itemCount > 0 }
        // The newest month comes first.
        assertEquals(listOf(month, last), shown(list).map { it.first })

        list.rows()[0].findViewById<View>(R.id.tv_month)!!.performClick()
        // Calendar months are zero-based, so monthValue - 2 is last month, e.g. March (3) gives 1,
        // February. In January, -1 rolls back to December of the previous year. Day 1 keeps a long
        // month from rolling over.
        activity.pvCustomTime!!.setDate(Calendar.getInstance().apply { set(now.year, now.monthValue - 2, 1) })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_bill_confirm)!!.performClick()
        Jobs.waitUntil("last month") { shown(list).map { it.first } == listOf(last) }
        // Sorted because the order of the day rows is not part of the check.
        assertEquals(listOf("提现", "提现手续费"), shown(list).single().second.sorted())

        assertEquals("全部", activity.findViewById<TextView>(R.id.tv_all_type)!!.text.toString())
        activity.findViewById<View>(R.id.tv_all_type)!!.performClick()
        val types = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_trading_type)!!
        types.row("激活返现").performClick()
        assertEquals("激活返现", activity.findViewById<TextView>(R.id.tv_all_type)!!.text.toString())
        // isNotEmpty stops all() from passing on an empty list.
        Jobs.waitUntil("activation bills") { shown(list).isNotEmpty() && shown(list).all { it.second == listOf("激活返现") } }
        assertEquals(listOf(month), shown(list).map { it.first })

        // back to all types: the first entry of the filter
        Thread.sleep(510) // the filter ignores a second tap within 500 ms
        activity.findViewById<View>(R.id.tv_all_type)!!.performClick()
        // The first type dialog can still be in the shown list, so the last one still showing the
        // type list is used.
        val again = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.rv_trading_type) != null }
            .findViewById<RecyclerView>(R.id.rv_trading_type)!!
        assertEquals("全部", again.rows().first().findViewById<TextView>(R.id.tv_trading_name)!!.text.toString())
        again.row("全部").performClick()
        assertEquals("全部", activity.findViewById<TextView>(R.id.tv_all_type)!!.text.toString())
        Jobs.waitUntil("all bills") { shown(list).map { it.first } == listOf(month, last) }
        // containsAll is used because the month may hold more types than these two.
        assertTrue(shown(list)[0].second.containsAll(listOf("分润入账", "激活返现")))
    }
}
