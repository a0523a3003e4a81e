/*
 * Covers the profile screens for two roles. The provider opens UserInfoActivity from the mine
 * page, copies the invite code, has a bad email rejected and a good one saved and read back
 * through the API, then opens the rates screen for the settlement mode. The salesman opens
 * SalesmanUserInfoActivity and has a blank contact and a short phone number rejected with toasts,
 * while the edit screen stays open. Every edit goes through submit().
 */
package com.xs.xszs.ui.main.userinfo

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.htwt.xszs.R
import com.xs.xszs.Jobs
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.ui.main.MainCoreActivity
import com.xs.xszs.ui.main.text
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** 个人信息：改联系邮箱（带校验）、复制邀请码、看结算费率；联系人与手机号的校验 */
@RunWith(RobolectricTestRunner::class)
class UserInfoJobTest {

    /**
     * Text is set before the pause, so each tap comes at least 510 ms after the previous call's
     * tap.
     */
    private fun UserDetailsActivity.submit(content: String) {
        findViewById<EditText>(R.id.etContent)!!.setText(content)
        Thread.sleep(510) // the title button ignores a second tap within 500 ms
        findViewById<View>(R.id.tv_center_right_title)!!.performClick()
    }

    @Test
    fun providerEditsEmailCopiesInviteCodeAndSeesRates() {
        Jobs.signIn("13800000001")
        val main = Jobs.start(MainCoreActivity::class.java, Intent().putExtra("page", 2))
        main.findViewById<View>(R.id.ll_mine_user)!!.performClick()
        val info = Jobs.follow(main, UserInfoActivity::class.java)
        Jobs.waitUntil("profile") { info.window.decorView.text(R.id.tvInviteCode) == "XS10001" }
        info.findViewById<View>(R.id.tvCopyCode)!!.performClick()
        val clip = info.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("XS10001", clip.primaryClip!!.getItemAt(0).text.toString())

        info.findViewById<View>(R.id.relEmail)!!.performClick()
        val email = Jobs.follow(info, UserDetailsActivity::class.java)
        // Rejected with a toast, and the same screen takes the next try.
        email.submit("ops@pay")
        assertEquals("邮箱输入有误", ShadowToast.getTextOfLatestToast())
        email.submit("ops@pay.example")
        Jobs.waitUntil("saved") { email.isFinishing }
        // The saved address is read back from the API rather than from the screen.
        assertEquals("ops@pay.example", runBlocking { XsApiRepository().queryAgentBasicInfo().data.email })

        info.findViewById<View>(R.id.huilvLayout)!!.performClick()
        val rates = Jobs.follow(info, MyHuilvActivity::class.java)
        Jobs.waitUntil("rates") { rates.window.decorView.findViewById<View>(R.id.huilvContent)!!.visibility == View.VISIBLE }
        // The settlement text can appear after the content becomes visible, so it gets its own
        // wait before the exact text is checked.
        Jobs.waitUntil("settlement mode") { rates.window.decorView.text(R.id.type).isNotEmpty() }
        assertEquals("结算模式：日结", rates.window.decorView.text(R.id.type))
    }

    @Test
    fun salesmanContactAndPhoneChecksStopTheSave() {
        Jobs.signIn("13800000002")
        val main = Jobs.start(MainCoreActivity::class.java, Intent().putExtra("page", 2))
        main.findViewById<View>(R.id.ll_mine_user)!!.performClick()
        val info = Jobs.follow(main, SalesmanUserInfoActivity::class.java)
        Jobs.waitUntil("profile") { info.window.decorView.text(R.id.tvInviteCode) == "XS10002" }
        info.findViewById<View>(R.id.relBusinessContact)!!.performClick()
        val contact = Jobs.follow(info, UserDetailsActivity::class.java)
        // A value of only spaces must be rejected like an empty contact, and the screen must stay
        // open.
        contact.submit("  ")
        assertEquals("请先填写业务联系人", ShadowToast.getTextOfLatestToast())
        assertFalse(contact.isFinishing)

        // The phone editor is started directly with the JUMP_PHONE extra, not through the salesman
        // profile.
        val phone = Jobs.start(UserDetailsActivity::class.java, Intent().putExtra(UserDetailsActivity.JUMP_TYPE, UserDetailsActivity.JUMP_PHONE))
        // A 7-digit number must be rejected, and the screen must stay open.
        phone.submit("1380000")
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast())
        assertFalse(phone.isFinishing)
    }
}
