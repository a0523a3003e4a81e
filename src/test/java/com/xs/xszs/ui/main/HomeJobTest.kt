/*
 * Checks the main screen for several agents signed in through Jobs: home figures, menus that
 * differ by role, the unread badge, the interstitial ad, the highlight board, the notice strip and
 * pop-ups, the me tab, and the monthly activity card. Where expected values are not fixed, they
 * are read through XsApiRepository, so the assertions follow the returned data. Two top-level
 * helpers lay out a RecyclerView to reach one item's view and read a TextView's text anywhere
 * under a view. The private helpers read menu names from the home adapter and the class of the
 * next started screen.
 */
package com.xs.xszs.ui.main

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.htwt.xszs.R
import com.xs.template.base.BaseAdapter
import com.xs.xszs.Jobs
import com.xs.xszs.bean.HomeMenuData
import com.xs.xszs.bean.HomeTradeInfo
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.base.H5UrlRouter
import com.xs.xszs.base.UrlEnum
import com.xs.xszs.ui.main.fragment.MessageCenterActivity
import com.xs.xszs.ui.main.fragment.MessageDetailsActivity
import com.xs.xszs.ui.salesman.SalesmanActivity
import com.xs.xszs.webview.WfmWebviewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** the item view at [pos], laid out first if the list has not been yet */
internal fun RecyclerView.item(pos: Int): View {
    // Lays out only when no holder exists yet. The list is measured 1080 wide and at most 4000
    // high, then laid out at the measured height; a position beyond that stays unbound and the
    // final !! fails.
    if (findViewHolderForAdapterPosition(pos) == null) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }
    return findViewHolderForAdapterPosition(pos)!!.itemView
}

/**
 * Fails at once if id is absent under this view.
 */
internal fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

/** 首页：按角色显示今日/本月数据与菜单，公告条、未读角标、插屏广告，月度奖励活动卡片 */
@RunWith(RobolectricTestRunner::class)
class HomeJobTest {

    // Every item in the home adapter is cast to HomeMenuData, so a different item type there would
    // fail the cast.
    private fun menuOf(main: MainCoreActivity) =
        (main.findViewById<RecyclerView>(R.id.rv_home)!!.adapter as BaseAdapter<*>).data.map { (it as HomeMenuData).menuName }

    // Takes the next started activity off the queue, so each call consumes one start.
    private fun startedClass(main: MainCoreActivity) = shadowOf(main).nextStartedActivity.component!!.className

    @Test
    fun providerHomeShowsFiguresMenuNoticesAndAd() {
        Jobs.signIn("13800000001")
        // The unread count is fetched before the screen starts, so the badge check can accept
        // zero, where no badge is required.
        val unread = runBlocking { XsApiRepository().selectUnreadNoticeNub().data }
        val main = Jobs.start(MainCoreActivity::class.java)
        val home = main.window.decorView
        // Waits for both the formatted today amount and a loaded menu, so the assertions below see
        // a filled screen.
        Jobs.waitUntil("home figures") { home.text(R.id.todayTradeAmountTv) == "1,580.00" && menuOf(main).isNotEmpty() }
        assertEquals("新闪示例服务商", home.text(R.id.shanghuName))
        assertEquals(listOf("代开商户", "发展商户", "我的商户", "机具管理", "每日一推", "业务员管理"), menuOf(main))
        // With zero unread the wait passes at once. Otherwise the badge must become visible and
        // then show the count.
        Jobs.waitUntil("unread badge") { unread == 0 || home.findViewById<View>(R.id.tv_message_count)!!.visibility == View.VISIBLE }
        if (unread > 0) assertEquals(unread.toString(), home.text(R.id.tv_message_count))

        val rv = main.findViewById<RecyclerView>(R.id.rv_home)!!
        // Item 0 is 代开商户, which opens the web screen with its URL. Item 5 is 业务员管理, which opens
        // SalesmanActivity.
        rv.item(0).findViewById<View>(R.id.ll_mine_item)!!.performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WfmWebviewActivity::class.java.name, web.component!!.className)
        assertEquals("https://h5.paysite.example/merchant/open", web.getStringExtra("url"))
        rv.item(5).findViewById<View>(R.id.ll_mine_item)!!.performClick()
        assertEquals(SalesmanActivity::class.java.name, startedClass(main))

        // the interstitial ad of space 02 opens its page
        Jobs.waitUntil("interstitial") { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.iv_insert_banner_img) != null } }
        ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.iv_insert_banner_img) != null }
            .findViewById<View>(R.id.iv_insert_banner_img)!!.performClick()
        assertEquals("https://h5.paysite.example/activity/yearend", shadowOf(main).nextStartedActivity.getStringExtra("url"))

        // The first tap opens the highlight. Tapping the parent board then moves the pager to page
        // 1.
        home.findViewById<View>(R.id.boardLayou1)!!.performClick() // the highlight pop-up
        home.findViewById<View>(R.id.boardLayouParent)!!.performClick()
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewPager)!!.currentItem)
        Jobs.waitUntil("notice strip") { home.findViewById<View>(R.id.noticeLayout)!!.visibility == View.VISIBLE }
        home.findViewById<View>(R.id.noticeLayout)!!.performClick()
        // follow fails unless the notice strip started the message center.
        Jobs.follow(main, MessageCenterActivity::class.java)
    }

    // This agent gets no 业务员管理 menu, sees dashes for income, has the trade board show yesterday's
    // amount, and finds the wallet and the me menu empty.
    @Test
    fun salesmanSeesOwnFiguresFiveMenusAndNoBalance() {
        Jobs.signIn("13800000002")
        val main = Jobs.start(MainCoreActivity::class.java)
        val home = main.window.decorView
        Jobs.waitUntil("home figures") { home.text(R.id.yesterDayIncomeTv) == "-" && menuOf(main).isNotEmpty() }
        assertEquals("0.00", home.text(R.id.todayTradeAmountTv))
        // The trade board's first entry carries yesterday's trade amount as text.
        val board = (main.findViewById<RecyclerView>(R.id.rv_home_trade)!!.adapter as BaseAdapter<*>).data.map { it as HomeTradeInfo }
        assertEquals("昨日交易额 ¥620.00", board[0].threeValue)
        assertEquals("-", home.text(R.id.monthlyIncomeTv))
        assertEquals(listOf("代开商户", "发展商户", "我的商户", "机具管理", "每日一推"), menuOf(main))
        // no notices: no empty notice strip
        assertEquals(View.GONE, home.findViewById<View>(R.id.noticeLayout)!!.visibility)

        // switchIndex(2) moves to the tab that shows the user name and wallet.
        main.switchIndex(2)
        Jobs.waitUntil("me tab") { home.text(R.id.tv_user_name) == "新闪示例服务商" }
        assertEquals(View.GONE, home.findViewById<View>(R.id.ll_wallet)!!.visibility)
        assertEquals(0, main.findViewById<RecyclerView>(R.id.rv_mine)!!.adapter!!.itemCount)
    }

    // ownFlag is N before joining. Confirming the join dialog turns it to Y and makes the card
    // show progress.
    @Test
    fun providerJoinsMonthlyActivityAndSeesProgress() {
        Jobs.signIn("13800000001")
        val api = XsApiRepository()
        assertEquals("N", runBlocking { api.haveActQuery().data.ownFlag })
        val main = Jobs.start(MainCoreActivity::class.java)
        val home = main.window.decorView
        Jobs.waitUntil("current activity") { home.text(R.id.tv_acName) == "月度交易冲量奖励" }
        home.findViewById<View>(R.id.tv_immediately_join)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDialogBillapply)!!.performClick()
        Jobs.waitUntil("progress") { home.text(R.id.tv_trading_volume).startsWith("交易量") }

        // The figures are fetched after joining, so the expected texts use the same data as the
        // card.
        val data = runBlocking { api.tradeDataQuery().data }
        assertEquals("Y", runBlocking { api.haveActQuery().data.ownFlag })
        assertEquals("交易量" + data.currSumTradeAmt, home.text(R.id.tv_trading_volume))
        assertEquals("/" + data.nextLevelAmt, home.text(R.id.tv_total))
        // The rules table holds 3 level rows but stays hidden until 奖励规则 is tapped below.
        assertEquals(3, home.findViewById<android.view.ViewGroup>(R.id.ll_level_content_act)!!.childCount)
        // the card's bar shows the month's share of the next level
        val bar = home.findViewById<ProgressBar>(R.id.progressBar)!!
        assertTrue(bar.isShown)
        assertFalse(bar.isIndeterminate)
        // Progress is the current amount over the next level amount, rounded half-up to 4
        // decimals, times 10000. For example, 2500 of 10000 gives 0.2500, so progress is 2500.
        assertEquals((java.math.BigDecimal(data.currSumTradeAmt).divide(java.math.BigDecimal(data.nextLevelAmt), 4, java.math.RoundingMode.HALF_UP).toDouble() * 10000).toInt(), bar.progress)
        // Progress must sit strictly between empty and full, so the data has to show a month that
        // is partly done.
        assertTrue(bar.progress in 1 until bar.max)
        // the rules table opens under 奖励规则
        assertFalse(home.findViewById<View>(R.id.ll_level_content_act)!!.isShown)
        home.findViewById<View>(R.id.ll_reward_rules)!!.performClick()
        assertTrue(home.findViewById<View>(R.id.ll_level_content_act)!!.isShown)
    }

    // For this agent a notice pop-up comes first and a bill pop-up after it. Each one opens its
    // own target.
    @Test
    fun noticePopUpsOpenTheNoticeThenTheInvoiceRecord() {
        Jobs.signIn("13800000013")
        val main = Jobs.start(MainCoreActivity::class.java)
        // Dismissed dialogs stay in getShownDialogs, so isShowing keeps only the open one that
        // contains id.
        fun shown(id: Int) = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
        Jobs.waitUntil("notice pop-up") { shown(R.id.tv_check_details) != null }
        assertEquals("实名认证提醒", shown(R.id.tv_check_details)!!.findViewById<TextView>(R.id.tv_msg_title)!!.text.toString())
        shown(R.id.tv_check_details)!!.findViewById<View>(R.id.tv_check_details)!!.performClick()
        val details = shadowOf(main).nextStartedActivity
        assertEquals(MessageDetailsActivity::class.java.name, details.component!!.className)
        // The details screen receives the id of the notice shown in the pop-up.
        assertEquals("N13A", details.getStringExtra("noticeId"))

        Jobs.waitUntil("bill pop-up") { shown(R.id.btnDialogBillConfirm) != null }
        shown(R.id.btnDialogBillConfirm)!!.findViewById<View>(R.id.btnDialogBillConfirm)!!.performClick()
        // The bill pop-up's confirm opens the invoice record URL given by H5UrlRouter.
        assertEquals(H5UrlRouter.url(UrlEnum.INVOICE_RECORD), shadowOf(main).nextStartedActivity.getStringExtra("url"))
    }

    // For this agent the activity counts opened merchants: 0 of 5, with a per-merchant reward
    // label and no earnings yet.
    @Test
    fun openedMerchantActivityShowsMerchantCountProgress() {
        Jobs.signIn("13800000013")
        val home = Jobs.start(MainCoreActivity::class.java).window.decorView
        Jobs.waitUntil("progress") { home.text(R.id.tv_trading_volume).startsWith("开户数") }
        assertEquals("开户数0", home.text(R.id.tv_trading_volume))
        assertEquals("/5", home.text(R.id.tv_total))
        assertEquals("单商户奖励金额", home.text(R.id.tv_reward_fenrun_label))
        assertEquals("0.00元", home.text(R.id.tv_month_earnings))
    }
}
