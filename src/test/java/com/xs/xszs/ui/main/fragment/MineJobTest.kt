/*
 * Opens the main screen on its "mine" page, the page extra 2 checked as ViewPager item 2, for two
 * accounts. The certified provider's balance, available balance, name and id are compared with the
 * API or fixed values. Then each of the first three menu rows, the wallet button and the settings
 * icon is checked for where it leads. For the uncertified provider, the bank-card row must show a
 * certification alert, and the alert's positive button must start the certification screen.
 */
package com.xs.xszs.ui.main.fragment

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.htwt.xszs.R
import com.xs.template.utils.AmountUtil
import com.xs.xszs.Jobs
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.ui.auth.AuthActivityV2
import com.xs.xszs.ui.bill.BillActivity
import com.xs.xszs.ui.main.MainCoreActivity
import com.xs.xszs.ui.main.item
import com.xs.xszs.ui.main.text
import com.xs.xszs.ui.setting.SettingActivity
import com.xs.xszs.ui.setting.bank.BankCardListActivity
import com.xs.xszs.webview.WfmWebviewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** “我的”页：服务商的机构信息、余额与菜单行；未实名时银行卡先提示去认证 */
@RunWith(RobolectricTestRunner::class)
class MineJobTest {

    /**
     * Signs in before starting the screen, and fails early if the page extra did not select item
     * 2.
     */
    private fun mine(phone: String): MainCoreActivity {
        Jobs.signIn(phone)
        val main = Jobs.start(MainCoreActivity::class.java, Intent().putExtra("page", 2))
        assertEquals(2, main.findViewById<ViewPager>(R.id.viewPager)!!.currentItem)
        return main
    }

    /**
     * Taps the menu row at pos and returns the class name of the next started activity, or null if
     * none started. Robolectric removes that intent from its queue, so each call sees only its own
     * tap.
     */
    private fun MainCoreActivity.clickRow(pos: Int): String? {
        findViewById<RecyclerView>(R.id.rv_mine)!!.item(pos).findViewById<View>(R.id.ll_mine_item)!!.performClick()
        return shadowOf(this).nextStartedActivity?.component?.className
    }

    @Test
    fun providerSeesBalanceAndRowsOpenTheirScreens() {
        val main = mine("13800000001")
        val balance = runBlocking { XsApiRepository().getOrgAccountBalance().data }
        val page = main.window.decorView
        Jobs.waitUntil("balance") { page.text(R.id.tv_remind_money) == "¥" + AmountUtil.formatAmountWithComma(balance.balance) }
        assertEquals("可提现余额 ¥" + AmountUtil.formatAmountWithComma(balance.availableBalance), page.text(R.id.tv_out_money))
        Jobs.waitUntil("name") { page.text(R.id.tv_user_name) == "新闪示例服务商" }
        assertEquals("A100001", page.text(R.id.tv_user_id))

        // Rows 0 to 2 must open bills, bank cards and the web view, in that order.
        assertEquals(BillActivity::class.java.name, main.clickRow(0))
        assertEquals(BankCardListActivity::class.java.name, main.clickRow(1))
        assertEquals(WfmWebviewActivity::class.java.name, main.clickRow(2))
        page.findViewById<View>(R.id.tv_user_wallet)!!.performClick()
        // The wallet button opens a dialog rather than an activity.
        assertEquals(true, ShadowDialog.getLatestDialog()?.isShowing)
        page.findViewById<View>(R.id.iv_setting)!!.performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun uncertifiedProviderIsSentToCertificationInsteadOfBankCards() {
        val main = mine("13800000013")
        Jobs.waitUntil("basic info") { main.window.decorView.text(R.id.tv_user_name) == "未认证示例服务商" }
        // null means the bank-card row started nothing, and the alert below is shown instead.
        assertEquals(null, main.clickRow(1))
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("请进行实名认证", shadowOf(alert).message.toString())
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var auth: Intent? = null
        // The certification screen may start after the button tap, so the wait keeps reading the
        // queue. Each read removes the intent, so the one found is kept in auth.
        Jobs.waitUntil("certification") { auth = shadowOf(main).nextStartedActivity; auth != null }
        assertEquals(AuthActivityV2::class.java.name, auth!!.component!!.className)
        assertEquals("01", auth!!.getStringExtra("auth_status"))
    }
}
