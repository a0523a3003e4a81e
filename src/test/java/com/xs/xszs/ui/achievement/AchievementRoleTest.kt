/*
 * Robolectric tests that host AchievementFragment in a bare AppCompatActivity under two accounts
 * and check which rows are shown for each. Each test taps rows and opens the screen each tap
 * starts with Jobs.follow. Text that loads asynchronously is polled with Jobs.waitUntil, and the
 * test asserts on it once it appears. The second test also starts AchievementActivity twice with
 * different type extras and compares the two totals. It then goes from the first service-provider
 * row to the income page.
 */
package com.xs.xszs.ui.achievement

import android.content.Intent
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.xszs.Jobs
import com.xs.xszs.ui.main.fragment.AchievementFragment
import com.xs.xszs.ui.main.fragment.AchievementItemPagerFragmentV2
import com.xs.xszs.ui.merchant.MerchantDataAnalysisActivity
import com.xs.xszs.ui.serviceprovider.RecommendedIncomeActivity
import com.xs.xszs.ui.serviceprovider.ServiceProviderAchievementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 旧业绩页按角色和参数分支：业务员只看自己的商户；服务商看笔数、终端绑定，直营 / 团队各看各的，推荐服务商进收益明细 */
@RunWith(RobolectricTestRunner::class)
class AchievementRoleTest {

    @Test
    fun salesmanSeesOnlyHisOwnMerchants() {
        // Sign-in comes before the host starts, so the fragment added below is created under this
        // account.
        Jobs.signIn("13800000002")
        val host = Jobs.start(AppCompatActivity::class.java)
        val fragment = AchievementFragment()
        // commitNow attaches the fragment synchronously, so its views can be looked up through the
        // host on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(View.GONE, host.findViewById<View>(R.id.ll_team)!!.visibility)
        assertEquals(View.INVISIBLE, host.findViewById<View>(R.id.bangdingcishulayout)!!.visibility)
        assertTrue(fragment.childFragmentManager.fragments.any { it is AchievementItemPagerFragmentV2 })
        // each page shows only its own block: the trade amounts or the merchant counts
        val pages = fragment.childFragmentManager.fragments.filterIsInstance<AchievementItemPagerFragmentV2>().mapNotNull { it.view }
        assertTrue(pages.isNotEmpty())
        // For each page, the number of blocks that are VISIBLE must be exactly 1. Both visible or
        // both hidden fails, and the !! throws if a page lacks either id.
        pages.forEach { page -> assertEquals(1, listOf(R.id.linTurnover, R.id.linNumberMerchants).count { page.findViewById<View>(it)!!.visibility == View.VISIBLE }) }

        host.findViewById<View>(R.id.yonghuxinzenglayout)!!.performClick()
        val screen = Jobs.follow(host, MerchantDataAnalysisActivity::class.java)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_tuandui)!!.visibility)
        Jobs.waitUntil("new merchants") { screen.findViewById<TextView>(R.id.tv_zongji)!!.text == "总计 1" }
        assertEquals("直属用户 1", screen.findViewById<TextView>(R.id.tv_zhishuyonghu)!!.text.toString())
        // 点开商户新增的那天（3 天前）：当天直属 1、团队 0
        val list = screen.findViewById<ExpandableListView>(R.id.list)!!
        // getGroupView builds a fresh view for group index 2 (the third group). Clicking its
        // group_layout is what asks the list to expand, so the expansion is polled below rather
        // than assumed.
        list.expandableListAdapter.getGroupView(2, false, null, list).findViewById<View>(R.id.group_layout)!!.performClick()
        Jobs.waitUntil("day expanded") { list.isGroupExpanded(2) }
        // The first child of group 2 is built with isLastChild true. tv_money1 is the direct count
        // and tv_money2 the team count for that day.
        val child = list.expandableListAdapter.getChildView(2, 0, true, null, list)
        assertEquals("1", child.findViewById<TextView>(R.id.tv_money1)!!.text.toString())
        assertEquals("0", child.findViewById<TextView>(R.id.tv_money2)!!.text.toString())
    }

    @Test
    fun providerSeesCountsBindsDirectAndTeamTotalsAndProviderIncome() {
        Jobs.signIn("13800000001")
        val host = Jobs.start(AppCompatActivity::class.java)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, AchievementFragment()).commitNow()
        host.findViewById<View>(R.id.jiaoyibishulayout)!!.performClick()
        val count = Jobs.follow(host, MerchantDataAnalysisActivity::class.java)
        // The exact string includes the count 60, so the wait fails if any other count is shown.
        Jobs.waitUntil("trade count") { count.findViewById<TextView>(R.id.tv_jiaoyi_num)!!.text == "交易(笔) 60" }
        host.findViewById<View>(R.id.bangdingcishulayout)!!.performClick()
        val binds = Jobs.follow(host, MerchantDataAnalysisActivity::class.java)
        // The regex requires a positive integer without a leading zero: "总计 0" never matches,
        // while "总计 12" does.
        Jobs.waitUntil("terminal binds") { binds.findViewById<TextView>(R.id.tv_bind_num)!!.text.matches(Regex("总计 [1-9]\\d*")) }

        // Each call starts a new AchievementActivity with the given type extra. It waits until the
        // trade TextView is non-empty and returns that text.
        fun trade(type: Int): String {
            val a = Jobs.start(AchievementActivity::class.java, Intent().putExtra("ACHIEVEMENT_ACTIVITY_KEY_TYPE", type))
            val tv = a.findViewById<TextView>(R.id.tv_achievement_trade)!!
            Jobs.waitUntil("totals of type $type") { !tv.text.isNullOrEmpty() }
            return tv.text.toString()
        }
        // Type 1 is fetched first, then type 2, each in its own activity. The test passes only if
        // the two totals differ.
        assertNotEquals(trade(1), trade(2))

        val provider = Jobs.start(ServiceProviderAchievementActivity::class.java)
        val rows = provider.findViewById<RecyclerView>(R.id.rv_service_provider)!!
        // Waits until the RecyclerView has laid out a holder for position 0; before that,
        // findViewHolderForAdapterPosition returns null.
        Jobs.waitUntil("provider rows") { rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.v_click1)!!.performClick()
        val income = Jobs.follow(provider, RecommendedIncomeActivity::class.java)
        assertEquals("下级推荐收益", income.findViewById<TextView>(R.id.tv_center_common_title)!!.text.toString())
    }
}
