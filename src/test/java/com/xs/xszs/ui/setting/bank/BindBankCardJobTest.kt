/*
 * Opens the card list for a signed-in account, goes on to BindBankCardActivity, and binds a new
 * card. The card number is looked up to fill the bank name. The branch is picked in
 * ChooseBankBranchActivity by search, and that result is delivered back with receiveResult. After
 * binding, the list activity is paused and resumed so it reloads and shows the new card's number,
 * bank and type.
 */
package com.xs.xszs.ui.setting.bank

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.xszs.Jobs
import com.xs.xszs.row
import com.xs.xszs.ui.common.ChooseBankBranchActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** 银行卡 → 更换银行卡 — a typed card number finds its bank, a searched branch is chosen, the card is bound and listed */
@RunWith(RobolectricTestRunner::class)
class BindBankCardJobTest {

    @Test
    fun typedCardFindsItsBankAndBindsWithTheChosenBranch() {
        Jobs.signIn("13800000801")
        // buildActivity keeps the controller so the same list can be paused and resumed after
        // binding.
        val cards = Robolectric.buildActivity(BankCardListActivity::class.java).setup()
        val number = cards.get().findViewById<TextView>(R.id.tv_card_number)!!
        Jobs.waitUntil("the bound card") { number.text.isNotEmpty() }
        // A bound card shows the card frame and hides the empty view.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.fl_bank_card, R.id.ll_empty_bank_list).map { cards.get().findViewById<View>(it)!!.visibility })
        cards.get().findViewById<View>(R.id.tv_center_right_title)!!.performClick()
        val bind = Jobs.follow(cards.get(), BindBankCardActivity::class.java)

        // a number cut short after a full one is the one checked
        bind.findViewById<EditText>(R.id.et_bank_no_add_bank)!!.setText("6222021234560801")
        // The second setText replaces the 16-digit number, so the 10-digit one is what the bank
        // lookup sees and refuses.
        bind.findViewById<EditText>(R.id.et_bank_no_add_bank)!!.setText("6222021234")
        bind.findViewById<View>(R.id.tv_bank_name_add_bank)!!.performClick()
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast())
        // Pauses before clicking tv_bank_name_add_bank a second time so a click debounce does not
        // drop the click.
        Thread.sleep(600)
        bind.findViewById<EditText>(R.id.et_bank_no_add_bank)!!.setText("6222021234560801")
        bind.findViewById<View>(R.id.tv_bank_name_add_bank)!!.performClick()
        Jobs.waitUntil("the card's bank") { bind.findViewById<TextView>(R.id.tv_bank_name_add_bank)!!.text.toString() == "中国工商银行" }
        bind.findViewById<EditText>(R.id.et_phone_add_bank)!!.setText("13800000801")

        bind.findViewById<View>(R.id.tv_bank_branch_name_add_bank)!!.performClick()
        val branches = Jobs.follow(bind, ChooseBankBranchActivity::class.java)
        // The branch list is opened for the parent bank number that the lookup returned.
        assertEquals("102100099996", branches.intent.getStringExtra("parentBankNo"))
        val list = branches.findViewById<RecyclerView>(R.id.rv_choose_bank)!!
        Jobs.waitUntil("the bank's branches") { list.adapter!!.itemCount == 2 }
        branches.findViewById<EditText>(R.id.et_bank_choose)!!.setText("浦东")
        // Advancing the main looper by 300 ms lets the search posted after typing run, narrowing
        // two branches to the one matching 浦东.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        Jobs.waitUntil("the searched branch") { list.adapter!!.itemCount == 1 }
        list.row("中国工商银行上海浦东支行").performClick()
        assertTrue(branches.isFinishing)
        // The picker's result code and data go to bind's onActivityResult, which fills the branch
        // label.
        shadowOf(bind).receiveResult(branches.intent, shadowOf(branches).resultCode, shadowOf(branches).resultIntent)
        assertEquals("中国工商银行上海浦东支行", bind.findViewById<TextView>(R.id.tv_bank_branch_name_add_bank)!!.text.toString())

        // the branch picked last still enables binding
        val button = bind.findViewById<View>(R.id.btn_bind_card)!!
        // The button must be enabled even though the branch was the last field filled.
        assertTrue(button.isEnabled)
        button.performClick()
        Jobs.waitUntil("bound") { bind.isFinishing }

        // Pause and resume make the list load again; the wait then expects the new 16-digit
        // number.
        cards.pause().resume()
        Jobs.waitUntil("the new card") { number.text.toString() == "6222021234560801" }
        assertEquals("中国工商银行", cards.get().findViewById<TextView>(R.id.tv_card_name)!!.text.toString())
        assertEquals("储蓄卡", cards.get().findViewById<TextView>(R.id.tv_card_type)!!.text.toString())
    }
}
