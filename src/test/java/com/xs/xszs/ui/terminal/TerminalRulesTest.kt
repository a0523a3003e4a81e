/*
 * Checks two terminal rules against TerminalManagementActivity, which is started directly with
 * shopId M001. The dialog helper reads the latest dialog, so each lookup refers to whichever
 * dialog the previous click opened, first the add dialog and then the confirmation dialog. The
 * corporate-card state the second rule depends on is put on the server by calling XsApiRepository
 * on the test thread. Only after that is TerminalPageStartBind(true) posted on the default
 * EventBus. The test ends by checking the row status and closing the dialog about expected opening
 * time.
 */
package com.xs.xszs.ui.terminal

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.template.base.BaseAdapter
import com.xs.xszs.Jobs
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.bean.BankPubCardInfoRequest
import com.xs.xszs.bean.BankPubCheckRequest
import com.xs.xszs.bean.TerminalBindBean
import com.xs.xszs.bean.TerminalPageStartBind
import com.xs.xszs.ui.agent.company.AgentCompanyAuthSettlementActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.runBlocking

/** 需确认的绑定（"01"）确认后才绑定；对公账户未认证先去结算账户页，认证后开通刷卡 */
@RunWith(RobolectricTestRunner::class)
class TerminalRulesTest {

    /**
     * Always reads the collection list; the adapter data is used, so it reflects loads rather than
     * layout.
     */
    private fun TerminalManagementActivity.rows(): List<TerminalBindBean> =
        (findViewById<RecyclerView>(R.id.rvTerminalCollection)!!.adapter as BaseAdapter<TerminalBindBean>).data

    private fun dialogView(): View = ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.content)!!

    /**
     * Lays out the list on each call so that the row's view holder exists. An SN that is not in
     * the list gives index -1 and makes the !! throw.
     */
    private fun row(tm: TerminalManagementActivity, sn: String): View {
        val list = tm.findViewById<RecyclerView>(R.id.rvTerminalCollection)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(tm.rows().indexOfFirst { it.devNo == sn })!!.itemView
    }

    @Test
    fun confirmedBindThenCardSwipeOpensOnlyAfterCorporateCard() {
        Jobs.signIn("13800000001")
        val tm = Jobs.start(TerminalManagementActivity::class.java, Intent().putExtra("shopId", "M001"))
        Jobs.waitUntil("list") { tm.rows().isNotEmpty() }
        tm.findViewById<View>(R.id.tvNewTerminal)!!.performClick()
        dialogView().findViewById<View>(R.id.tvTerminalEdit)!!.performClick()
        dialogView().findViewById<EditText>(R.id.etTerminalSN)!!.setText("XSZS202612110002")
        dialogView().findViewById<EditText>(R.id.etTerminalName)!!.setText("刷卡机")
        dialogView().findViewById<View>(R.id.tvConfirm)!!.performClick()
        // The safe call is needed because, while waiting, the latest dialog can still be the add
        // dialog, which has no tvContent.
        Jobs.waitUntil("confirmation asked") { dialogView().findViewById<TextView>(R.id.tvContent)?.text == "该机具需绑定刷卡功能，请确认" }
        // The terminal must not be in the list until the confirmation is accepted.
        assertTrue(tm.rows().none { it.devNo == "XSZS202612110002" })
        // This tvConfirm belongs to the confirmation dialog, because it is now the latest one.
        dialogView().findViewById<View>(R.id.tvConfirm)!!.performClick()
        Jobs.waitUntil("bound after confirming") { tm.rows().any { it.devNo == "XSZS202612110002" } }

        // 刷卡开通：对公账户未认证 → 结算账户页（对公）
        assertEquals("刷卡开通", row(tm, "XSZS202612110002").findViewById<TextView>(R.id.openShuakaTv)!!.text)
        row(tm, "XSZS202612110002").findViewById<View>(R.id.openShuakaLayout)!!.performClick()
        // tv_yes is on the dialog opened by the card-swipe click.
        dialogView().findViewById<View>(R.id.tv_yes)!!.performClick()
        // peekNextStartedActivity does not consume the intent, so nextStartedActivity on the next
        // line still returns it.
        Jobs.waitUntil("settlement page") { shadowOf(tm).peekNextStartedActivity() != null }
        val next = shadowOf(tm).nextStartedActivity
        assertEquals(AgentCompanyAuthSettlementActivity::class.java.name, next.component!!.className)
        assertEquals("M001", next.getStringExtra("shopId"))
        // The settlement page must receive the shop id and account type "3".
        assertEquals("3", next.getStringExtra("settleAccountType"))

        // 对公账户打款验证通过后，验证页发出 TerminalPageStartBind → 开通刷卡，终端待审核
        runBlocking {
            // The card is added and checked through the API directly. The add must return code 200
            // and the check must report payStatus "2" before the event is posted.
            val api = XsApiRepository()
            assertEquals(200, api.addBankPubCard(BankPubCardInfoRequest("M001", "东城便利店（个体）", "BC", "北京东城支行", "102100000011", "中国工商银行", "102", "6222020000000001", "102", null)).code)
            assertEquals("2", api.commonCardCheck(BankPubCheckRequest("M001", "东城便利店（个体）", "BC", "北京东城支行", "102100000011", "中国工商银行", "102", "6222020000000001", "102", "0.01")).data.payStatus)
        }
        // Posted on the default bus, which tm must be subscribed to for the card-swipe opening to
        // start.
        EventBus.getDefault().post(TerminalPageStartBind(true))
        // Waits until the reloaded row reports status "02"; the row label must then read 待审核.
        Jobs.waitUntil("card swipe opened") { tm.rows().first { it.devNo == "XSZS202612110002" }.reportStatus == "02" }
        assertEquals("待审核", row(tm, "XSZS202612110002").findViewById<TextView>(R.id.tv_collection_binding)!!.text)
        // Searches every shown dialog for the last one that contains confirmLayout, since other
        // dialogs may have opened after it.
        val days = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.confirmLayout) != null }   // 预计开通时间
        days.findViewById<View>(R.id.confirmLayout)!!.performClick()
        // Clicking confirmLayout must dismiss that dialog.
        assertTrue(!days.isShowing)
    }
}
