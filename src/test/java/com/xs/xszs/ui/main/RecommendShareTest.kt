/*
 * Checks the share dialog of the daily-recommendation screen. Copy puts row 0's material text on
 * the clipboard. Tapping WeChat friends without WeChat installed shows a toast, closes the dialog
 * and starts nothing. In the QR settings screen, an empty first line falls back to default text,
 * and Cancel drops a changed position. The local dialog() helper reopens the share dialog on row 0
 * for each step, and the 600 ms pauses space those repeated taps. Position values are read from
 * preferences under the user id prefix.
 */
package com.xs.xszs.ui.main

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.template.utils.SpHelper
import com.xs.xszs.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** 每日一推：没装微信不分享；复制文案；二维码设置里空行用默认文字，取消不保存 */
@RunWith(RobolectricTestRunner::class)
class RecommendShareTest {

    @Test
    fun noWeChatNoShareCopyAndQrSettingDefaultsAndCancel() {
        Jobs.signIn("13800000001")
        val screen = Jobs.start(RecommendEveryDayActivity::class.java)
        val list = screen.f1.requireView().findViewById<RecyclerView>(R.id.list)!!
        Jobs.waitUntil("material") { list.findViewHolderForAdapterPosition(0) != null }
        // Taps row 0's share button and waits until the fragment tagged "dialog" is attached to
        // the window, then returns its root view. Row 0 must already be bound when it is called.
        fun dialog(): View {
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.shareLayout)!!.performClick()
            Jobs.waitUntil("share dialog") { (screen.supportFragmentManager.findFragmentByTag("dialog") as? RecommendEverydayDialog)?.view?.isAttachedToWindow == true }
            return screen.supportFragmentManager.findFragmentByTag("dialog")!!.requireView()
        }
        val d = dialog()
        d.findViewById<View>(R.id.tvCopy)!!.performClick()
        // The copied text is read back from the system clipboard, and its first item must equal
        // the row's content text.
        val clip = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("开通新闪收款，当天到账，费率低至0.38%。", clip.primaryClip!!.getItemAt(0).text.toString())
        d.findViewById<View>(R.id.wefriendLayout)!!.performClick()
        // Robolectric's package manager has no WeChat client installed, so the friends button is
        // expected to show this toast instead of sharing.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast())
        Jobs.waitUntil("dialog gone") { screen.supportFragmentManager.findFragmentByTag("dialog") == null }
        // nextStartedActivity being null confirms the friends tap started no share activity.
        assertNull(shadowOf(screen).nextStartedActivity)

        // 二维码设置：第一行清空、第二行改写、放左边 → 第一行用默认“扫一扫”
        Thread.sleep(600)
        dialog().findViewById<View>(R.id.gotoSettingTv)!!.performClick()
        var setting = Jobs.follow(screen, QrCodeSettingActivity::class.java)
        // Clearing the first line, changing the second and choosing left exercises the default
        // text and the stored position in one save.
        setting.findViewById<EditText>(R.id.etFirstLine)!!.setText("")
        setting.findViewById<EditText>(R.id.etSecondLine)!!.setText("扫码开户")
        setting.findViewById<View>(R.id.qrPositionLeft)!!.performClick()
        setting.findViewById<View>(R.id.ok)!!.performClick()
        shadowOf(screen).receiveResult(setting.intent, android.app.Activity.RESULT_OK, null)
        // The wait keys on the second line, which changes only once the OK result reaches the
        // list. The first line is then checked for its default.
        Jobs.waitUntil("new lines") { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.qrTv2)?.text == "扫码开户" }
        assertEquals("扫一扫", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.qrTv1)!!.text.toString())
        val uid = SpHelper.getString("KEY_USERID", "")
        // Left is stored as 0. The default 2 given to getInt makes the assertion fail if nothing
        // was written.
        assertEquals(0, SpHelper.getInt("${uid}RecommendEveryDay_KEY_QRCODE_POSITION_", 2))

        // 取消：改动不保存
        Thread.sleep(600)
        dialog().findViewById<View>(R.id.gotoSettingTv)!!.performClick()
        setting = Jobs.follow(screen, QrCodeSettingActivity::class.java)
        setting.findViewById<View>(R.id.qrPositionCenter)!!.performClick()
        setting.findViewById<View>(R.id.cancel)!!.performClick()
        // Centre was chosen and then cancelled, yet the stored value is still 0, so Cancel wrote
        // nothing.
        assertEquals(0, SpHelper.getInt("${uid}RecommendEveryDay_KEY_QRCODE_POSITION_", 2))
    }
}
