/*
 * Tests the withdrawal screen with two accounts: 13800000801 has a payment password and
 * 13800000802 does not. balance() reads the org balance straight from XsApiRepository, so a test
 * can compare it before and after a withdrawal. withdraw() starts WithdrawalActivity, waits until
 * card and balance are loaded, and types the amount. dialogWith() polls until the latest dialog
 * shows a given view, and type() enters a password by clicking the safe-keyboard keys whose text
 * matches each digit.
 */
package com.xs.xszs.ui.withdrawal

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.xszs.Jobs
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.texts
import com.xs.xszs.ui.setting.password.SettingOrForgetPasswordActivity
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** 提现 — fees shown before the password, a wrong password gets the error dialog, the right one withdraws */
@RunWith(RobolectricTestRunner::class)
class WithdrawalJobTest {

    /**
     * assertEquals on BigDecimal uses equals, which also compares scale, so 1.0 and 1.00 differ.
     * Subtracting BigDecimal("100") keeps the larger scale, so the expected value keeps the scale
     * of the first read.
     */
    private fun balance() = BigDecimal(runBlocking { XsApiRepository().getOrgAccountBalance() }.data.balance)

    /** the withdrawal screen with balance and card loaded and [amount] typed in */
    private fun withdraw(amount: String): WithdrawalActivity {
        val activity = Jobs.start(WithdrawalActivity::class.java)
        // Typing before both loads finish could have the amount checked against a balance that is
        // not there yet.
        Jobs.waitUntil("balance and card") { activity.cardId != null && activity.findViewById<TextView>(R.id.tv_withdrawal_desc)!!.text.isNotEmpty() }
        activity.findViewById<EditText>(R.id.et_withdrawal_amount)!!.setText(amount)
        return activity
    }

    /** the dialog showing the view [id], once it is up */
    private fun dialogWith(id: Int): Dialog {
        // The let-and-compare form turns "no dialog yet" (null) into false instead of throwing.
        Jobs.waitUntil("dialog") { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(id) != null } == true }
        return ShadowDialog.getLatestDialog()
    }

    /** types [password] on the dialog's safe keyboard */
    private fun type(dialog: Dialog, password: String) {
        val keys = dialog.findViewById<ViewGroup>(R.id.wfm_safe_keyboard)!!
        // For each character, clicks the key whose texts are exactly that character. first throws
        // if no key shows it.
        password.forEach { c -> (0 until keys.childCount).map { keys.getChildAt(it) }.first { texts(it) == listOf("$c") }.performClick() }
    }

    @Test
    fun wrongPasswordShowsTheErrorDialogAndTheRightOneWithdraws() {
        Jobs.signIn("13800000801")
        val before = balance()
        val activity = withdraw("100")
        activity.findViewById<View>(R.id.btn_withdrawal)!!.performClick()
        val password = dialogWith(R.id.wfm_safe_keyboard)
        // Worked figures for 100: a 2.00 fee and 6.00 tax leave 92.00 to be received, all shown
        // before any password is typed.
        assertEquals("¥2.00", password.findViewById<TextView>(R.id.tv_fee)!!.text.toString())
        assertEquals("¥6.00", password.findViewById<TextView>(R.id.tv_taxFee)!!.text.toString())
        assertEquals("¥92.00", password.findViewById<TextView>(R.id.tv_realWithdrawAmount)!!.text.toString())

        type(password, "000000")
        // A wrong password replaces the keyboard with a dialog that offers 重试.
        assertEquals("重试", dialogWith(R.id.tv_retry).findViewById<TextView>(R.id.tv_retry)!!.text.toString())
        dialogWith(R.id.tv_retry).findViewById<View>(R.id.tv_retry)!!.performClick()
        // The failed attempt must leave the balance unchanged.
        assertEquals(before, balance())
        // Retry brings the keyboard dialog back, so it is looked up again rather than reused.
        type(dialogWith(R.id.wfm_safe_keyboard), "246810")
        Jobs.waitUntil("withdrawn") { shadowOf(activity).peekNextStartedActivity() != null }
        Jobs.follow(activity, WithdrawalResultActivity::class.java)
        // The balance drops by the full 100, not by the 92.00 received.
        assertEquals(before - BigDecimal("100"), balance())
    }

    @Test
    fun withoutAPasswordItIsSetFirstAndAForgottenOneIsReset() {
        Jobs.signIn("13800000802")
        val unset = withdraw("100.01")
        // 100.01 is more than this account can withdraw: the message appears and the button is
        // disabled. Typing 50 re-enables it.
        assertEquals("金额超出可提现金额", unset.findViewById<TextView>(R.id.tv_withdrawal_balance)!!.text.toString())
        assertFalse(unset.findViewById<View>(R.id.btn_withdrawal)!!.isEnabled)
        unset.findViewById<EditText>(R.id.et_withdrawal_amount)!!.setText("50")
        unset.findViewById<View>(R.id.btn_withdrawal)!!.performClick()
        Jobs.waitUntil("set password") { shadowOf(unset).peekNextStartedActivity() != null }
        // With no password set, the button opens the password screen with type 1 instead of the
        // keyboard.
        assertEquals(1, Jobs.follow(unset, SettingOrForgetPasswordActivity::class.java).intent.getIntExtra("KEY_SETTING_OR_FORGET_PASSWORD_TYPE", 0))

        Jobs.signIn("13800000801")
        val forgot = withdraw("20")
        forgot.findViewById<View>(R.id.btn_withdrawal)!!.performClick()
        // A wrong password for this account offers 忘记密码, which opens the same screen with type 2.
        type(dialogWith(R.id.wfm_safe_keyboard), "111111")
        assertEquals("忘记密码", dialogWith(R.id.tv_forgot_password).findViewById<TextView>(R.id.tv_forgot_password)!!.text.toString())
        dialogWith(R.id.tv_forgot_password).findViewById<View>(R.id.tv_forgot_password)!!.performClick()
        assertEquals(2, Jobs.follow(forgot, SettingOrForgetPasswordActivity::class.java).intent.getIntExtra("KEY_SETTING_OR_FORGET_PASSWORD_TYPE", 0))
    }
}
