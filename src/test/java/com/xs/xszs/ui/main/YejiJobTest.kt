/*
 * Checks the main screen's achievement tab against figures fetched from the same API repository
 * the screen uses. It covers the 7-day and 30-day totals, a day row opening its detail screen, the
 * chart's labels and layout, and the period and role controls. After the direct role is chosen, a
 * day row opens the income screen listing that day's merchants. Each expected value comes from
 * total(), so screen and test read the same backend data. Adapter position row + 1 shows
 * achieveList[row], because position 0 is the header with the period tabs and chart.
 */
package com.xs.xszs.ui.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.template.utils.AmountUtil
import com.xs.xszs.Jobs
import com.xs.xszs.rows
import com.xs.xszs.bean.AchievementQueryTotalRequest
import com.xs.xszs.bean.AchievementQueryTotalResponse
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.ui.serviceprovider.RecommendedIncomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** 业绩页：7/30 天合计、换角色、点某天看明细，数字与后台一致 */
@RunWith(RobolectricTestRunner::class)
class YejiJobTest {

    /**
     * Blocks on the repository call and returns its data. days is the period (7 or 30) and type
     * the role: this test uses 0 with the all role and 1 after choosing direct.
     */
    private fun total(days: Int, type: Int): AchievementQueryTotalResponse =
        runBlocking { XsApiRepository().achievementQueryTotal(AchievementQueryTotalRequest(days, type)).data }

    @Test
    fun tabShowsTotalsByPeriodAndRoleAndADayOpensItsDetail() {
        Jobs.signIn("13800000001")
        val main = Jobs.start(MainCoreActivity::class.java)
        main.findViewById<View>(R.id.ll_shop_main)!!.performClick()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<AchievementFragmentV3>().single().requireView()
        val list = tab.findViewById<RecyclerView>(R.id.list)!!
        // shown() is the header's left number, or null while the header is not bound. money()
        // formats an amount with AmountUtil so it can be compared as text.
        fun shown() = list.findViewById<TextView>(R.id.numberLeftTv)?.text?.toString()
        fun money(s: String?) = AmountUtil.formatAmountWithComma(s)

        val week = total(7, 0)
        // Both sides are formatted strings, so the wait passes only when the screen formats the
        // total the same way as AmountUtil.formatAmountWithComma.
        Jobs.waitUntil("7-day total") { shown() == money(week.totalTradeAmount) }
        // 有交易的最早一天（不是今天）：打开总业绩明细，数字相同
        val row = week.achieveList!!.indexOfLast { it.tradeCount != "0" }
        // Scrolling first lets RecyclerView bind the row. findViewHolderForAdapterPosition returns
        // null for positions that are not laid out.
        list.scrollToPosition(row + 1)
        Jobs.waitUntil("day row") { list.findViewHolderForAdapterPosition(row + 1) != null }
        val rowView = list.findViewHolderForAdapterPosition(row + 1)!!.itemView
        assertEquals(week.achieveList!![row].tradeDate, rowView.findViewById<TextView>(R.id.dateTv)!!.text.toString())
        rowView.findViewById<View>(R.id.contentRootLayout)!!.performClick()
        val detail = Jobs.follow(main, TotalYejiDetailActivity::class.java)
        // The detail screen's top total must equal that same day's amount formatted. The trade
        // count below is compared unformatted.
        Jobs.waitUntil("day detail") {
            detail.findViewById<TextView>(R.id.topTotalMoney)?.text?.toString() == money(week.achieveList!![row].tradeAmount)
        }
        assertEquals(week.achieveList!![row].tradeCount, detail.findViewById<TextView>(R.id.topBiNum)!!.text.toString())

        // Scrolling back to 0 brings the header, with the period tabs and chart, into the layout
        // again.
        list.scrollToPosition(0)
        Jobs.waitUntil("header") { list.findViewById<View>(R.id.thirtydaysTv) != null }
        // the chart: values down the left ("0" at the bottom), its line from the first date to the last
        val chart = list.findViewById<View>(R.id.zhexianLayout)!!
        fun chartView(id: Int) = chart.findViewById<View>(id)!!
        // The highest day is chosen by the parsed amount. A null amount fails the test through !!.
        val top = week.achieveList!!.maxByOrNull { it.tradeAmount!!.toDouble() }!!
        // The top label shows the highest amount and the bottom label "0". The first date label is
        // tradeDate of entry 0 with its first five characters dropped.
        assertEquals(listOf(money(top.tradeAmount), "0", week.achieveList!![0].tradeDate!!.substring(5)),
            listOf(R.id.top1Tv, R.id.top4Tv, R.id.weekday1).map { chart.findViewById<TextView>(it)!!.text.toString() })
        // Layout checks: the date labels must span over two thirds of the chart (over 600 px on a
        // 900 px chart), the bottom line must sit more than half the height below the top line,
        // and the top label must end left of its line.
        assertTrue(chartView(R.id.weekday6).right - chartView(R.id.weekday1).left > chart.width * 2 / 3)
        assertTrue(chartView(R.id.top4Line).top - chartView(R.id.top1Line).top > chart.height / 2)
        assertTrue(chartView(R.id.top1Tv).right <= chartView(R.id.top1Line).left && chartView(R.id.top1Line).height > 0)
        // the day tabs and the role picker are labelled and can be tapped
        for ((id, label) in listOf(R.id.sevendaysTv to "7天", R.id.thirtydaysTv to "30天", R.id.ninetydaysTv to "90天")) {
            val tv = list.findViewById<TextView>(id)!!
            assertEquals(label, tv.text.toString())
            assertTrue(tv.width > 0)
        }
        val roleLayout = list.findViewById<View>(R.id.roleLayout)!!
        assertTrue(roleLayout.height > 0)
        // roleTv's direct parent must be roleLayout, so tapping the layout covers the label.
        assertEquals(roleLayout, list.findViewById<View>(R.id.roleTv)!!.parent)
        list.findViewById<View>(R.id.thirtydaysTv)!!.performClick()
        val month = total(30, 0)
        // The two totals must differ, otherwise the 30-day wait below could pass on the 7-day
        // figure still on screen.
        assertNotEquals(week.totalTradeAmount, month.totalTradeAmount)
        Jobs.waitUntil("30-day total") { shown() == money(month.totalTradeAmount) }

        // 角色：直营
        list.findViewById<View>(R.id.roleLayout)!!.performClick()
        // The latest dialog is the role picker opened by the tap above, and its four choices are
        // checked in order.
        val roles = ShadowDialog.getLatestDialog()
        assertEquals(listOf("全部", "直营", "团队", "推荐服务商"),
            listOf(R.id.dlgAll, R.id.dlgZhiyin, R.id.dlgTuandui, R.id.dlgRecommend).map { roles.findViewById<TextView>(it)!!.text.toString() })
        roles.findViewById<View>(R.id.dlgZhiyin)!!.performClick()
        val direct = total(30, 1)
        // As with the period switch, different totals keep the wait from passing on the previous
        // figure.
        assertNotEquals(month.totalTradeAmount, direct.totalTradeAmount)
        Jobs.waitUntil("direct total") { shown() == money(direct.totalTradeAmount) }
        assertEquals("直营", list.findViewById<TextView>(R.id.roleTv)!!.text.toString())
        list.scrollToPosition(row + 1)
        Jobs.waitUntil("direct day row") { list.findViewHolderForAdapterPosition(row + 1) != null }
        list.findViewHolderForAdapterPosition(row + 1)!!.itemView.findViewById<View>(R.id.contentRootLayout)!!.performClick()
        val income = Jobs.follow(main, RecommendedIncomeActivity::class.java)
        Jobs.waitUntil("direct merchants of the day") { income.findViewById<View>(R.id.rv_income)!!.visibility == View.VISIBLE }
        // the day's direct merchants add up to the day's direct amount; each pay type by the name the screen gives its icon
        val shops = income.findViewById<RecyclerView>(R.id.rv_income)!!.rows()
        // Exactly one merchant row is expected. Its amount label is "交易额：¥" plus that day's direct
        // amount, so a single merchant carries the whole day.
        assertEquals(listOf("交易额：¥" + money(direct.achieveList!![row].tradeAmount)), shops.map { it.findViewById<TextView>(R.id.tv_trade_amount)!!.text.toString() })
        // Flattens each merchant's nested pay-type list into its names. An empty result fails, as
        // does any name outside the six allowed.
        val payTypes = shops.flatMap { shop -> shop.findViewById<RecyclerView>(R.id.rv_trade_statistics)!!.rows().map { it.findViewById<TextView>(R.id.tv_name_income)!!.text.toString() } }
        assertTrue(payTypes.isNotEmpty() && payTypes.all { it in listOf("云闪付大额", "云闪付小额", "云闪付", "支付宝", "微信支付", "新闪支付") })
    }
}
