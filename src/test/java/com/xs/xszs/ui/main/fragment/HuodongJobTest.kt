/*
 * Hosts the activity-centre fragment alone in a themed AppCompatActivity, since no main-screen tab
 * contains it. It checks the fragment against data read from the API before the fragment is added:
 * the current year's reward and year label, one banner, and one activity. That activity's join
 * label must follow the agent's isJoin flag.
 */
package com.xs.xszs.ui.main.fragment

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.htwt.xszs.R
import com.xs.template.utils.AmountUtil
import com.xs.xszs.Jobs
import com.xs.xszs.bean.SelectAllActivityRewardRequestBean
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.ui.main.item
import com.xs.xszs.ui.main.text
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** 活动中心（不在任何页签里）：轮播图、今年的活动奖励、服务商的活动列表及参加状态 */
@RunWith(RobolectricTestRunner::class)
class HuodongJobTest {

    @Test
    fun activityCentreShowsBannersRewardAndActivities() {
        Jobs.signIn("13800000001")
        val api = XsApiRepository()
        val year = Calendar.getInstance()[Calendar.YEAR]
        val reward = runBlocking { api.selectAllActivityReward(SelectAllActivityRewardRequestBean(year)).data }
        // single() fails unless the API returns exactly one activity. Its isJoin value decides the
        // expected label below.
        val joined = runBlocking { api.queryAgentActivity().data }.single().isJoin
        // The theme is set on the unstarted activity before setup(), because AppCompat views need
        // an AppCompat theme when they are created.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HuodongFragment()).commitNow()
        val page = host.window.decorView

        // The reward line shows profitAmountMonth of the current year, prefixed with "¥" and
        // comma-formatted.
        Jobs.waitUntil("reward") { page.text(R.id.huodongIncomeTv) == "¥" + AmountUtil.formatAmountWithComma(reward.profitAmountMonth) }
        assertEquals("${year}年", page.text(R.id.huodongYearTv))
        Jobs.waitUntil("banners") { (page.findViewById<ViewPager>(R.id.huodongViewPager)!!.adapter?.count ?: 0) == 1 }
        val list = page.findViewById<RecyclerView>(R.id.rvHuodongContent)!!
        Jobs.waitUntil("activities") { (list.adapter?.itemCount ?: 0) == 1 }
        assertEquals("月度交易冲量奖励", list.item(0).text(R.id.tvHuodongName))
        // Only "1" counts as joined; any other value expects "待参加".
        assertEquals(if (joined == "1") "已参加" else "待参加", list.item(0).text(R.id.tvHuodongJoin))
    }
}
