/*
 * Checks that the recommended-provider choice in the role picker depends on the stored
 * "login_orgLv". At "2", YejiActivity's picker hides it; at "1", AchievementFragmentV3's picker
 * shows it. Choosing it for this account shows 0.00 both as the total and on a day row. That day
 * then opens the income screen with page_type 4 and an empty list. The level is written before
 * each screen is built, and AchievementFragmentV2 is only checked for its header appearing.
 */
package com.xs.xszs.ui.main

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.template.utils.SpHelper
import com.xs.xszs.Jobs
import com.xs.xszs.ui.serviceprovider.RecommendedIncomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** 业绩角色：“推荐服务商”只给一级机构；没有推荐服务商业绩时合计为 0，某天进推荐服务商业绩 */
@RunWith(RobolectricTestRunner::class)
class YejiRoleTest {

    @Test
    fun recommendedProviderRoleOnlyForFirstLevelOrgAndEmptyWhenNone() {
        Jobs.signIn("13800000001")
        // Written after sign-in and before the first screen starts, so that screen's picker sees
        // the level "2".
        SpHelper.saveValue("login_orgLv", "2")
        val old = Jobs.start(YejiActivity::class.java)
        val oldList = old.findViewById<RecyclerView>(R.id.list)!!
        Jobs.waitUntil("yeji header") { oldList.findViewById<View>(R.id.roleTypeLayout) != null }
        // The older screen's picker is opened through roleTypeLayout, and its dlgRecommend must be
        // GONE.
        oldList.findViewById<View>(R.id.roleTypeLayout)!!.performClick()
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.dlgRecommend)!!.visibility)
        val v2 = Jobs.start(AppCompatActivity::class.java)
        // commitNow adds the fragment to a plain AppCompatActivity at once, so its view exists
        // before the wait.
        v2.supportFragmentManager.beginTransaction().add(android.R.id.content, AchievementFragmentV2()).commitNow()
        Jobs.waitUntil("v2 header") { v2.findViewById<View>(R.id.roleTypeLayout) != null }

        SpHelper.saveValue("login_orgLv", "1")
        val host = Jobs.start(AppCompatActivity::class.java)
        // The same hosting is used for V3 after switching the stored level to "1".
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, AchievementFragmentV3()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.list)!!
        Jobs.waitUntil("v3 header") { list.findViewById<View>(R.id.roleLayout) != null }
        list.findViewById<View>(R.id.roleLayout)!!.performClick()
        val recommend = ShadowDialog.getLatestDialog().findViewById<View>(R.id.dlgRecommend)!!
        assertEquals(View.VISIBLE, recommend.visibility)
        recommend.performClick()
        Jobs.waitUntil("recommended providers") { list.findViewById<TextView>(R.id.roleTv)?.text == "推荐服务商" }
        // Both total and day amount must read exactly "0.00" when the role has no achievements.
        Jobs.waitUntil("zero total") { list.findViewById<TextView>(R.id.numberLeftTv)?.text == "0.00" }
        list.scrollToPosition(1)
        Jobs.waitUntil("day row") { list.findViewHolderForAdapterPosition(1) != null }
        val day = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("0.00", day.findViewById<TextView>(R.id.tradeAmountSingle)!!.text.toString())
        day.findViewById<View>(R.id.contentRootLayout)!!.performClick()
        val income = Jobs.follow(host, RecommendedIncomeActivity::class.java)
        // getIntExtra defaults to 0, so a missing extra fails. The income screen must be opened
        // with page_type 4 for this role.
        assertEquals(4, income.intent.getIntExtra("page_type", 0))
        // the day's rows match its total: none
        Jobs.waitUntil("the day's rows") { ShadowDialog.getLatestDialog()?.isShowing == false }
        // No rows, and the empty-data image is visible.
        assertEquals(0, income.findViewById<RecyclerView>(R.id.rv_income)!!.adapter!!.itemCount)
        assertEquals(View.VISIBLE, income.findViewById<View>(R.id.ivEmptyData)!!.visibility)
    }
}
