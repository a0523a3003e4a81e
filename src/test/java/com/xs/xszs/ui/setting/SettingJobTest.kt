/*
 * Exercises SettingActivity end to end: which rows each role sees, the login password, the
 * withdrawal password being set, reset and changed, logging out, forced offline on a refused
 * token, and agreements in WfmWebviewActivity. Rows are found by laying out the RecyclerView and
 * matching the title text, then clicking the row's item layout. The withdrawal test runs in order
 * on one account whose withdrawal password starts unset, so each step depends on the one before.
 * tap sleeps before every click, and withCode clears toasts before each round.
 */
package com.xs.xszs.ui.setting

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.template.config.AppConfig
import com.xs.template.utils.SpHelper
import com.xs.xszs.Jobs.follow
import com.xs.xszs.Jobs.freshEventBus
import com.xs.xszs.Jobs.signIn
import com.xs.xszs.Jobs.smsCode
import com.xs.xszs.Jobs.start
import com.xs.xszs.Jobs.waitUntil
import com.xs.xszs.base.H5UrlRouter
import com.xs.xszs.base.UrlEnum
import com.xs.xszs.bean.ChangePasswordRequest
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.ui.login.LoginActivity
import com.xs.xszs.ui.login.LoginViewModel
import com.xs.xszs.ui.main.MainCoreActivity
import com.xs.xszs.ui.setting.password.ChangePasswordActivity
import com.xs.xszs.ui.setting.password.SettingOrForgetPasswordActivity
import com.xs.xszs.webview.WfmWebviewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer

/** the settings list, login and withdrawal passwords, log out and forced offline, agreements */
@RunWith(RobolectricTestRunner::class)
class SettingJobTest {
    /** a seed service provider of these tests alone, with no withdrawal password at first */
    private val own = "13800001201"

    @Before
    fun setUp() {
        // These run before each test and before any activity starts; countValue lives on
        // LoginViewModel's class, so without this reset it would carry over from one test to the
        // next.
        freshEventBus()
        StubServer.ensureStarted()
        LoginViewModel.countValue = -1
    }

    private fun rows(settings: SettingActivity): List<View> {
        val list = settings.findViewById<RecyclerView>(R.id.rv_setting)!!
        // Lays the list out at 1080 by 4000 so that its rows become child views; only rows that
        // were laid out are returned, so a row below 4000 pixels would be missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun titles(settings: SettingActivity) = rows(settings).map { it.findViewById<TextView>(R.id.tv_setting_title)!!.text.toString() }

    private fun open(settings: SettingActivity, title: Int) {
        val name = settings.getString(title)
        // Waits until the title from the string resource is among the laid-out rows, then clicks
        // that row's ll_setting_item.
        waitUntil("row $name") { name in titles(settings) }
        rows(settings).first { it.findViewById<TextView>(R.id.tv_setting_title)!!.text == name }.findViewById<View>(R.id.ll_setting_item)!!.performClick()
    }

    private fun webView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    private fun text(a: Activity, id: Int, value: String) = a.findViewById<EditText>(id)!!.setText(value)

    private fun tap(a: Activity, id: Int) {
        Thread.sleep(500) // the views' click debounce
        a.findViewById<View>(id)!!.performClick()
    }

    /**
     * showedToast matches any toast shown since the last reset, not only the latest one.
     */
    private fun toast(text: String) = waitUntil("toast $text") { ShadowToast.showedToast(text) }

    /** type 1 / 2: the SMS code of [codeType], then the new 6-digit password twice */
    private fun withCode(screen: SettingOrForgetPasswordActivity, codeType: String, pwd: String) {
        // Without this reset, the second withCode round would match the first round's 验证码发送成功 at
        // once.
        ShadowToast.reset()
        tap(screen, R.id.tvRecviedCode)
        toast("验证码发送成功")
        // The code type is passed in: 100012 for setting and 100013 for forgetting in the test
        // below.
        text(screen, R.id.etScanCode, smsCode(own, codeType))
        tap(screen, R.id.tv_next)
        newPassword(screen, pwd)
    }

    private fun newPassword(screen: SettingOrForgetPasswordActivity, pwd: String) {
        // linPassword becomes visible only once the first step is accepted, and the screen
        // finishes once a matching 6-digit pair is accepted.
        waitUntil("second step") { screen.findViewById<View>(R.id.linPassword)!!.visibility == View.VISIBLE }
        text(screen, R.id.etNewPassword, pwd)
        text(screen, R.id.etNewPasswordTwo, pwd)
        tap(screen, R.id.tv_next)
        waitUntil("done") { screen.isFinishing }
    }

    @Test
    fun changeLoginPasswordFromSettings() {
        signIn(own)
        val settings = start(SettingActivity::class.java)
        open(settings, R.string.setting_change_login_pwd)
        val change = follow(settings, ChangePasswordActivity::class.java)
        text(change, R.id.etOldPassword, "Xs@123456")
        text(change, R.id.etNewPassword, "Xs@2026pwd")
        text(change, R.id.etNewPasswordTwo, "Xs@2026pwd")
        tap(change, R.id.tv_sure)
        waitUntil("changed") { change.isFinishing }
        // the stand-in now holds the new one: the old one is refused
        assertEquals(1005, runBlocking { XsApiRepository().updatePasswordByUserName(ChangePasswordRequest("Xs@123456", "Xs@2026pwd", own)).code })
    }

    @Test
    fun withdrawalPasswordSetForgottenAndChanged() {
        signIn(own)
        // buildActivity keeps the controller so the list can be paused and resumed after the
        // password is set.
        val controller = Robolectric.buildActivity(SettingActivity::class.java).setup()
        val settings = controller.get()
        open(settings, R.string.setting_set_money_pwd)
        var screen = follow(settings, SettingOrForgetPasswordActivity::class.java)
        assertEquals(own, screen.findViewById<TextView>(R.id.tvPhone)!!.text.toString())
        withCode(screen, "100012", "246810")

        // Pause and resume make SettingActivity rebuild its rows; after setting, the set row is
        // expected to be gone and the forget row present.
        controller.pause().resume()
        open(settings, R.string.setting_forget_money_pwd)
        assertFalse(settings.getString(R.string.setting_set_money_pwd) in titles(settings))
        screen = follow(settings, SettingOrForgetPasswordActivity::class.java)
        withCode(screen, "100013", "112233")

        open(settings, R.string.setting_change_money_pwd)
        screen = follow(settings, SettingOrForgetPasswordActivity::class.java)
        // In change mode the code step is hidden and the old password is asked for instead.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.linCode)!!.visibility)
        // 112233 is the password set by the forget round above.
        text(screen, R.id.etOldPassword, "112233")
        tap(screen, R.id.tv_next)
        newPassword(screen, "778899")
        // The request passes 778899, the value just set, as the old password.
        assertEquals(200, runBlocking { XsApiRepository().updateWithPwdByUserName(ChangePasswordRequest("778899", "778899", own)).code })
    }

    @Test
    fun logOutClearsTheSessionAndReturnsToLogin() {
        signIn("13800000002")
        val settings = start(SettingActivity::class.java)
        open(settings, R.string.setting_logout)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("退出登录", dialog.findViewById<TextView>(R.id.tv_exit_confirm)!!.text.toString())
        dialog.findViewById<View>(R.id.tv_exit_confirm)!!.performClick()
        follow(settings, LoginActivity::class.java)
        assertTrue(settings.isFinishing)
        assertEquals("", SpHelper.getString("token"))
        assertEquals("", SpHelper.getString("login_role"))
        assertEquals(listOf("", "", ""), listOf(AppConfig.userId, AppConfig.userName, AppConfig.userPhone))
        // privacy_agreement is read with true as its default, so this check passes only when false
        // comes back.
        assertFalse(SpHelper.getBoolean("privacy_agreement", true))
    }

    @Test
    fun expiredTokenForcesOfflineFromTheMainScreen() {
        signIn("13800000001")
        // A token the server does not know; MainCoreActivity is then expected to end in
        // LoginActivity with the session cleared.
        AppConfig.accessToken = "expired-on-the-server"
        val main = start(MainCoreActivity::class.java)
        waitUntil("login screen") { shadowOf(main).peekNextStartedActivity() != null }
        follow(main, LoginActivity::class.java)
        assertTrue(main.isFinishing)
        assertEquals("", SpHelper.getString("token"))
        assertEquals("", AppConfig.accessToken)
        assertEquals(listOf("", "", ""), listOf(AppConfig.userId, AppConfig.userName, AppConfig.userPhone))
    }

    @Test
    fun agreementsOpenInTheWebShell() {
        signIn("13800000002")
        val settings = start(SettingActivity::class.java)
        open(settings, R.string.setting_privacy_agreement2)
        val agreements = follow(settings, AgreementActivity::class.java)
        agreements.findViewById<View>(R.id.ll_agreement1)!!.performClick()
        val web = follow(agreements, WfmWebviewActivity::class.java)
        val webView = webView(web.window.decorView)!!
        // The loaded URL must equal H5UrlRouter's URL for USER_AGREEMENT, the page that
        // ll_agreement1 opens.
        assertEquals(H5UrlRouter.url(UrlEnum.USER_AGREEMENT), shadowOf(webView).lastLoadedUrl)
        web.finish()
    }

    @Test
    fun settingRowsFollowRoleAndWithdrawalPasswordAndScreensRefuseWrongInput() {
        signIn("13800000002")
        var settings = start(SettingActivity::class.java)
        // 13800000002 gets these four rows in this order, while 13800000001 below gets six, one of
        // them the change withdrawal password row.
        waitUntil("salesman rows") { titles(settings).size == 4 }
        assertEquals(listOf(R.string.setting_change_login_pwd, R.string.setting_privacy_agreement2, R.string.setting_app_version, R.string.setting_logout)
            .map(settings::getString), titles(settings))

        signIn("13800000001")
        settings = start(SettingActivity::class.java)
        waitUntil("provider rows") { titles(settings).size == 6 }
        assertTrue(settings.getString(R.string.setting_change_money_pwd) in titles(settings))

        // a weak or unmatched login password never reaches the stand-in
        open(settings, R.string.setting_change_login_pwd)
        val change = follow(settings, ChangePasswordActivity::class.java)
        text(change, R.id.etOldPassword, "Xs@123456")
        text(change, R.id.etNewPassword, "12345678")
        text(change, R.id.etNewPasswordTwo, "12345678")
        // 12345678 is digits only, just one kind of character, so the three-kind rule in the toast
        // refuses it.
        tap(change, R.id.tv_sure)
        toast("密码8-20位，字母数字和符号3种组合")
        // Only the second field changes, so the pair now differs and the mismatch toast follows.
        text(change, R.id.etNewPasswordTwo, "1234567x")
        tap(change, R.id.tv_sure)
        toast("密码不一致")

        // withdrawal: a wrong old password stays on the first step; 5 digits are refused
        open(settings, R.string.setting_change_money_pwd)
        val screen = follow(settings, SettingOrForgetPasswordActivity::class.java)
        // 000000 is refused and the screen stays on step one; 135790 is then accepted as this
        // account's old password.
        text(screen, R.id.etOldPassword, "000000")
        tap(screen, R.id.tv_next)
        toast("原提现密码错误")
        assertEquals(View.GONE, screen.findViewById<View>(R.id.linPassword)!!.visibility)
        text(screen, R.id.etOldPassword, "135790")
        tap(screen, R.id.tv_next)
        waitUntil("second step") { screen.findViewById<View>(R.id.linPassword)!!.visibility == View.VISIBLE }
        // Five digits fail the 6-digit rule, so the screen stays open.
        text(screen, R.id.etNewPassword, "12345")
        text(screen, R.id.etNewPasswordTwo, "12345")
        tap(screen, R.id.tv_next)
        toast("请输入6位数字密码")
        assertFalse(screen.isFinishing)
    }
}
