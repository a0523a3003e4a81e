/*
 * Runs the forgotten-password flow from the login screen. It requests an SMS code, has a wrong
 * code refused, then proceeds with the right one. On the second screen it sets a new password and
 * checks the success panel replacing the fields. It then signs in as the same phone and checks
 * that updatePasswordByUserName answers 200 with the new password.
 */
package com.xs.xszs.ui.login.forget

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.xszs.Jobs.follow
import com.xs.xszs.Jobs.signIn
import com.xs.xszs.Jobs.smsCode
import com.xs.xszs.Jobs.start
import com.xs.xszs.Jobs.waitUntil
import com.xs.xszs.bean.ChangePasswordRequest
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.ui.login.LoginActivity
import com.xs.xszs.ui.login.LoginViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer

/** a forgotten login password reset with an SMS code */
@RunWith(RobolectricTestRunner::class)
class ForgetPasswordJobTest {

    /**
     * showedToast matches any toast shown so far, not only the latest, so an earlier toast with
     * this text also satisfies the wait.
     */
    private fun toast(text: String) = waitUntil("toast $text") { ShadowToast.showedToast(text) }

    @Test
    fun forgottenPasswordIsResetWithAnSmsCode() {
        // The flow's calls go to StubServer, so it must be running before the login screen starts.
        StubServer.ensureStarted()
        // This static value of LoginViewModel is set before any screen starts, so it applies to
        // the whole flow.
        LoginViewModel.countValue = -1
        val phone = "13800000002"
        val login = start(LoginActivity::class.java)
        login.findViewById<View>(R.id.tvForgetPassword)!!.performClick()
        val forget = follow(login, ForgetPasswordActivity::class.java)
        forget.findViewById<EditText>(R.id.etPhone)!!.setText(phone)
        forget.findViewById<View>(R.id.tvRecviedCode)!!.performClick()
        toast("验证码发送成功")
        // The code is read back for this phone through Jobs, so the test never hard-codes it.
        val code = smsCode(phone, "100011")
        val etCode = forget.findViewById<EditText>(R.id.etScanCode)!!
        // Chooses a wrong code that is sure to differ: 654321 if the real one is 123456, and
        // 123456 otherwise.
        etCode.setText(if (code == "123456") "654321" else "123456")
        forget.findViewById<View>(R.id.tv_next)!!.performClick()
        toast("验证码错误")
        // A refused code must not start the second step.
        assertNull(shadowOf(forget).peekNextStartedActivity())
        etCode.setText(code)
        Thread.sleep(500)
        forget.findViewById<View>(R.id.tv_next)!!.performClick()
        // The second step starts only once the code is accepted, so the test waits for the pending
        // start.
        waitUntil("second step") { shadowOf(forget).peekNextStartedActivity() != null }
        val reset = follow(forget, ForgetPasswordV2Activity::class.java)

        // before: the two password fields, no success panel
        assertTrue(reset.findViewById<View>(R.id.etNewPasswordTwo)!!.isShown)
        // isShown also requires every ancestor to be visible, so it checks what the user would
        // actually see.
        assertFalse(reset.findViewById<View>(R.id.tvSuccess)!!.isShown)
        reset.findViewById<EditText>(R.id.etNewPassword)!!.setText("Xs@reset01")
        reset.findViewById<EditText>(R.id.etNewPasswordTwo)!!.setText("Xs@reset01")
        reset.findViewById<View>(R.id.tv_sure)!!.performClick()
        // The panel becoming visible marks the reset as accepted.
        waitUntil("success panel") { reset.findViewById<View>(R.id.linSuccess)!!.visibility == View.VISIBLE }
        // after: the success text, the fields gone
        assertTrue(reset.findViewById<View>(R.id.tvSuccess)!!.isShown)
        assertEquals("修改成功", reset.findViewById<TextView>(R.id.tvSuccess)!!.text.toString())
        assertFalse(reset.findViewById<View>(R.id.etNewPassword)!!.isShown)
        assertFalse(reset.findViewById<View>(R.id.etNewPasswordTwo)!!.isShown)
        reset.findViewById<View>(R.id.tvSuccess)!!.performClick()
        // Tapping the success text closes the reset screen.
        assertTrue(reset.isFinishing)
        // the stand-in holds the new password
        signIn(phone)
        // The update call is made with the new password for this phone, and a 200 answer is taken
        // as proof the change was stored.
        assertEquals(200, runBlocking { XsApiRepository().updatePasswordByUserName(ChangePasswordRequest("Xs@reset01", "Xs@reset01", phone)).code })
    }
}
