/*
 * Drives the real SplashActivity and LoginActivity screens against StubServer. It uses the Jobs
 * helpers to start activities, follow the one each starts next, read SMS codes and idle the looper
 * until a condition holds. Dialogs and toasts appear after network replies, so each one is awaited
 * rather than read at once. Countdowns are moved along with ShadowLooper's clock.
 */
package com.xs.xszs.ui

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.config.AppConfig
import com.xs.template.utils.SpHelper
import com.xs.xszs.Jobs.follow
import com.xs.xszs.Jobs.freshEventBus
import com.xs.xszs.Jobs.signIn
import com.xs.xszs.Jobs.smsCode
import com.xs.xszs.Jobs.start
import com.xs.xszs.Jobs.waitUntil
import com.xs.xszs.bean.AdvertisingBean
import com.xs.xszs.ui.login.LoginActivity
import com.xs.xszs.ui.login.LoginViewModel
import com.xs.xszs.ui.main.MainCoreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import update.UpdateAppActivity

/** the launch chain (version check, privacy dialog, saved token, splash ad) and logging in with an SMS code */
@RunWith(RobolectricTestRunner::class)
class StartJobTest {

    @Before
    fun setUp() {
        freshEventBus()
        StubServer.ensureStarted()
        // Cleared preferences make the privacy dialog show again and remove any saved token.
        SpHelper.clear()
        AppConfig.accessToken = ""
        // countValue is shared by login screens (the last test sees a new screen carry on the
        // countdown), so it is set back to -1 before each test.
        LoginViewModel.countValue = -1
    }

    private fun dialogWith(id: Int): Dialog {
        // Waits until a showing dialog holds the id, then takes the newest such dialog; older
        // dialogs stay in getShownDialogs.
        waitUntil("dialog") { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(id) != null } }
        return ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }
    }

    /**
     * showedToast matches any toast shown so far, not only the latest one.
     */
    private fun toast(text: String) = waitUntil("toast $text") { ShadowToast.showedToast(text) }

    @Test
    fun firstStartShowsPrivacyDialogAndAgreedGoesToLogin() {
        val splash = start(SplashActivity::class.java)
        // Agreeing leads to the login screen; reading privacy_agreement with a default of true
        // proves that false was written.
        dialogWith(R.id.btn_yes).findViewById<View>(R.id.btn_yes)!!.performClick()
        follow(splash, LoginActivity::class.java)
        assertFalse(SpHelper.getBoolean("privacy_agreement", true))
    }

    @Test
    fun phoneAndSmsCodeLogInToTheMainScreen() {
        val login = start(LoginActivity::class.java)
        val phone = login.findViewById<EditText>(R.id.et_phone_login)!!
        phone.setText("13800000002")
        // The phone field is grouped 3-4-4 while typing.
        assertEquals("138 0000 0002", phone.text.toString())
        // Tapping ll_user_info ticks the agreement; the last test shows that submitting without it
        // is refused.
        login.findViewById<View>(R.id.ll_user_info)!!.performClick()
        val getCode = login.findViewById<TextView>(R.id.tv_get_code)!!
        // the controls a user taps are labelled
        assertEquals("获取验证码", getCode.text.toString())
        assertEquals("登录", login.findViewById<TextView>(R.id.tv_login)!!.text.toString())
        getCode.performClick()
        toast("短信验证码发送成功")
        // One second on the fake clock after sending moves the countdown to two digits starting
        // with 5, with the button still disabled.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(getCode.text.matches(Regex("5\\d s")))
        assertFalse(getCode.isEnabled)
        // The code is read back from StubServer for the same phone.
        login.findViewById<EditText>(R.id.et_code_login)!!.setText(smsCode("13800000002"))
        login.findViewById<View>(R.id.tv_login)!!.performClick()
        // Login and its follow-up fetch answer on other threads, so the looper runs until an
        // activity start is pending.
        waitUntil("main screen") { shadowOf(login).peekNextStartedActivity() != null }
        follow(login, MainCoreActivity::class.java)
        // The token in memory and the one in preferences match, and the role and phone are saved
        // from the login.
        assertEquals(AppConfig.accessToken, SpHelper.getString("token"))
        assertEquals("1", SpHelper.getString("login_role"))
        assertEquals("13800000002", SpHelper.getString("user_phone"))
    }

    @Test
    fun savedTokenSkipsLoginThroughTheSplashAd() {
        // signIn saves a token the way LoginViewModel would, and privacy_agreement false is the
        // value an agreed first start leaves, so no privacy dialog shows.
        signIn("13800000001")
        val before = AppConfig.accessToken
        SpHelper.saveValue("privacy_agreement", false)
        val splash = start(SplashActivity::class.java)
        waitUntil("ad screen") { shadowOf(splash).peekNextStartedActivity() != null }
        val ad = follow(splash, AdActivity::class.java)
        assertEquals("开屏", (ad.intent.getSerializableExtra("data") as AdvertisingBean).advertisementName)
        // The splash replaces the saved token before showing the ad, so the stored token differs
        // from the one signIn kept.
        assertNotEquals(before, SpHelper.getString("token"))
        // Either the countdown label becomes visible or the ad finishes itself; the next line
        // requires the first.
        waitUntil("ad picture") { ad.findViewById<View>(R.id.tvCount)!!.visibility == View.VISIBLE || ad.isFinishing }
        assertFalse(ad.isFinishing)
        // Tapping the count label skips the ad and opens the main screen.
        ad.findViewById<View>(R.id.tvCount)!!.performClick()
        follow(ad, MainCoreActivity::class.java)
    }

    @Test
    fun loginRefusesUntickedAgreementWrongCodeAndDisabledProvider() {
        val login = start(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_phone_login)!!.setText("13800000003")
        val code = login.findViewById<EditText>(R.id.et_code_login)!!
        val submit = login.findViewById<View>(R.id.tv_login)!!
        // With the agreement unticked, submit is refused before anything is checked.
        code.setText("000000")
        submit.performClick()
        toast("请先阅读并同意《用户协议》和《隐私政策》")
        login.findViewById<View>(R.id.ll_user_info)!!.performClick()
        login.findViewById<View>(R.id.tv_get_code)!!.performClick()
        toast("短信验证码发送成功")
        val right = smsCode("13800000003")
        // Picks a six-digit code that is sure to differ from the real one.
        code.setText(if (right == "123456") "654321" else "123456")
        Thread.sleep(500)
        submit.performClick()
        toast("验证码错误")
        assertFalse(login.isFinishing)
        // the right code for a disabled service provider: fetch answers 401
        code.setText(right)
        Thread.sleep(500)
        submit.performClick()
        toast("服务商状态异常\n请联系客服")
        // The provider error finishes this login screen and starts a new LoginActivity.
        assertTrue(login.isFinishing)
        // the new login screen's get-code button runs on with the countdown, then asks again
        val getCode = follow(login, LoginActivity::class.java).findViewById<TextView>(R.id.tv_get_code)!!
        // The countdown started on the old screen continues on the new one; 60 more seconds end it
        // and restore the label and the enabled state.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(getCode.text.matches(Regex("5\\d s")))
        assertFalse(getCode.isEnabled)
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("获取验证码", getCode.text.toString())
        assertTrue(getCode.isEnabled)
    }

    @Test
    fun versionCheckOffersOrForcesTheUpdateAndRefusedPrivacyCloses() {
        // clientVersion is shared for the whole run, so the real value is saved and put back in
        // finally even if an assertion fails.
        val own = AppConfig.clientVersion
        try {
            // A client reporting 0.9.5 gets the update screen for 1.0.0 with a cancel button.
            AppConfig.clientVersion = "0.9.5"
            var splash = start(SplashActivity::class.java)
            // The update screen is started through the application, so the application's shadow is
            // watched.
            waitUntil("update dialog") { shadowOf(splash.application).peekNextStartedActivity() != null }
            var update = follow(splash, UpdateAppActivity::class.java)
            assertEquals("发现新版本V1.0.0", update.findViewById<TextView>(R.id.tv_update_title)!!.text.toString())
            update.findViewById<View>(R.id.btn_update_cancel)!!.performClick()
            // After cancelling, half a second lets the splash go on to the privacy dialog, and
            // refusing it finishes the splash.
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
            dialogWith(R.id.btn_no).findViewById<View>(R.id.btn_no)!!.performClick()
            assertTrue(splash.isFinishing)

            AppConfig.clientVersion = "0.8.0"
            splash = start(SplashActivity::class.java)
            waitUntil("forced update") { shadowOf(splash.application).peekNextStartedActivity() != null }
            update = follow(splash, UpdateAppActivity::class.java)
            // At 0.8.0 the cancel button is gone, so the update cannot be skipped.
            assertEquals(View.GONE, update.findViewById<View>(R.id.btn_update_cancel)!!.visibility)
            // 立即体验: the package downloads, then its signature is checked against the installed app's
            val sure = update.findViewById<TextView>(R.id.btn_update_sure)!!
            sure.performClick()
            // The button is disabled while the package downloads and becomes enabled again once it
            // is done.
            waitUntil("downloaded") { sure.isEnabled }
            assertEquals("立即体验", sure.text.toString())
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
            // The mismatch toast is the latest one, and the splash is closed afterwards.
            assertEquals("下载文件签名不一致", ShadowToast.getTextOfLatestToast())
            assertTrue(splash.isFinishing)
        } finally {
            AppConfig.clientVersion = own
        }
    }
}
