/*
 * Fills the settlement account screen, picks a bank and a branch through SelfSelectCityActivity,
 * and follows the check into SettlementAccountInfoResultActivity. pick hands each picker's result
 * back with receiveResult, because under Robolectric a finished activity's result is not delivered
 * on its own. open waits for the loading dialog to close before any field is typed. One test goes
 * from 校验中 to 校验成功 and on to withdrawal; the other is first stopped by a missing branch and then
 * sees the reason for the refusal.
 */
package com.xs.xszs.ui.merchants

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.xszs.Jobs
import com.xs.xszs.row
import com.xs.xszs.ui.card.SelfSelectCityActivity
import com.xs.xszs.ui.withdrawal.WithdrawalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.PAYOUT_MS

/** 结算账户信息 — the corporate account filled in with a picked bank and branch is checked; the result screen follows its status */
@RunWith(RobolectricTestRunner::class)
class SettlementAccountJobTest {

    /** picks [name] in the bank / branch picker [from] started by clicking [picker] and hands the choice back */
    private fun pick(from: Activity, picker: Int, bankType: Int, name: String) {
        from.findViewById<View>(picker)!!.performClick()
        val select = Jobs.follow(from, SelfSelectCityActivity::class.java)
        // The picker is told which list to show through BANK_TYPE, 0 for banks and 1 for branches
        // in these tests; -1 would mean the extra is missing.
        assertEquals(bankType, select.intent.getIntExtra(SelfSelectCityActivity.BANK_TYPE, -1))
        val list = select.findViewById<RecyclerView>(R.id.rv_city_list)!!
        Jobs.waitUntil("banks") { list.adapter!!.itemCount > 0 }
        list.row(name).performClick()
        // The picker's own result code and data reach from's onActivityResult, which fills the
        // bank or branch label that is checked afterwards.
        shadowOf(from).receiveResult(select.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
    }

    /** the account screen once its saved account has loaded (the loading dialog is gone) */
    private fun open(): SettlementAccountInfoActivity = Jobs.start(SettlementAccountInfoActivity::class.java).also {
        // Loading counts as done only once some dialog has been shown and the latest one no longer
        // shows; while no dialog has appeared yet, the first part keeps the wait going.
        Jobs.waitUntil("the saved account") { ShadowDialog.getShownDialogs().isNotEmpty() && !ShadowDialog.getLatestDialog().isShowing }
    }

    private fun title(a: Activity) = a.findViewById<TextView>(R.id.tv_check_title)!!.text.toString()

    @Test
    fun checkedAccountReachesTheResultAndGoesOnToWithdraw() {
        Jobs.signIn("13800000801")
        val info = open()
        info.findViewById<EditText>(R.id.et_account_name)!!.setText("周提现示例科技有限公司")
        info.findViewById<EditText>(R.id.et_bank_no)!!.setText("1100 2233 4455 66")
        pick(info, R.id.rl_bank_name, 0, "中国建设银行")
        assertEquals("中国建设银行", info.findViewById<TextView>(R.id.tv_bank_name)!!.text.toString())
        pick(info, R.id.rl_bank_name_branch, 1, "中国建设银行北京朝阳支行")
        assertEquals("中国建设银行北京朝阳支行", info.findViewById<TextView>(R.id.tv_bank_name_branch)!!.text.toString())

        assertEquals("下一步", info.findViewById<TextView>(R.id.btn_next_settle)!!.text.toString())
        info.findViewById<View>(R.id.btn_next_settle)!!.performClick()
        Jobs.waitUntil("checked") { shadowOf(info).peekNextStartedActivity() != null }
        val result = Jobs.follow(info, SettlementAccountInfoResultActivity::class.java)
        assertEquals("对公账户校验中", title(result))

        // Sleeps PAYOUT_MS before asking for the status again; the wait below expects 校验成功 after
        // this tap.
        Thread.sleep(PAYOUT_MS)
        result.findViewById<View>(R.id.tv_settle)!!.performClick()
        Jobs.waitUntil("paid out") { title(result) == "校验成功" }
        // The same button is tapped a second time, so the pause lets a click debounce pass; with
        // the status at 校验成功, this tap leads to WithdrawalActivity.
        Thread.sleep(600)
        result.findViewById<View>(R.id.tv_settle)!!.performClick()
        Jobs.follow(result, WithdrawalActivity::class.java)
    }

    @Test
    fun missingBranchIsAskedForAndARefusedCheckShowsWhy() {
        Jobs.signIn("13800000802")
        val info = open()
        info.findViewById<EditText>(R.id.et_account_name)!!.setText("别家示例有限公司")
        info.findViewById<EditText>(R.id.et_bank_no)!!.setText("1100 2233 4455 77")
        pick(info, R.id.rl_bank_name, 0, "中国工商银行")
        info.findViewById<View>(R.id.btn_next_settle)!!.performClick()
        // With no branch picked, the button only shows a toast and starts nothing.
        assertEquals("请选择开户支行", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(info).peekNextStartedActivity())

        pick(info, R.id.rl_bank_name_branch, 1, "中国工商银行北京东城支行")
        // Pauses before the second tap on btn_next_settle so it is not dropped as a repeat click.
        Thread.sleep(600)
        info.findViewById<View>(R.id.btn_next_settle)!!.performClick()
        Jobs.waitUntil("checked") { shadowOf(info).peekNextStartedActivity() != null }
        // A refused check still opens the result screen and leaves the form unfinished behind it.
        assertFalse(info.isFinishing)
        val result = Jobs.follow(info, SettlementAccountInfoResultActivity::class.java)
        assertEquals("校验失败", title(result))
        assertEquals("账户名称与企业名称不一致", result.findViewById<TextView>(R.id.tv_check_content)!!.text.toString())
        result.findViewById<View>(R.id.tv_settle)!!.performClick()
        // On a failed result, tv_settle only finishes the result screen and returns to the form.
        assertTrue(result.isFinishing)
    }
}
