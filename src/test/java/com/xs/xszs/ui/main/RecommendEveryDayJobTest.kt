/*
 * Drives the daily-recommendation screen under Robolectric as a signed-in user. It checks the
 * first material row's text, saves a picture through the share dialog, turns the QR code off in
 * the settings screen, and opens the first history item in the detail screen. All steps share one
 * activity and one list, so they must run in this order. The QR step reuses the list from the
 * start and hands the settings intent back as an OK result before checking that row 0 redraws with
 * its QR area hidden.
 */
package com.xs.xszs.ui.main

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.talnevel.utilslib.tools.UFileUtil
import com.xs.template.utils.SpHelper
import com.xs.xszs.Jobs
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** 每日一推：列出素材，保存带二维码的图片，设置二维码并保留，历史素材看大图 */
@RunWith(RobolectricTestRunner::class)
class RecommendEveryDayJobTest {

    @Test
    fun listsMaterialSavesPictureKeepsQrSettingAndOpensHistory() {
        Jobs.signIn("13800000001")
        // Granted before the screen starts, because the save step below expects a new file to
        // appear on disk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = Jobs.start(RecommendEveryDayActivity::class.java)
        val list = screen.f1.requireView().findViewById<RecyclerView>(R.id.list)!!
        Jobs.waitUntil("merchant material") { list.findViewHolderForAdapterPosition(0) != null }
        val item = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("开通新闪收款，当天到账，费率低至0.38%。", item.findViewById<TextView>(R.id.content)!!.text.toString())

        // 保存图片
        val dir = File(UFileUtil.getAppExternalDirectory(screen), "code")
        // Counting the existing files first lets the wait below accept exactly one new file. A
        // missing directory counts as 0, so on a first run it passes once the directory holds 1
        // file.
        val before = dir.list()?.size ?: 0
        item.findViewById<View>(R.id.shareLayout)!!.performClick()
        // The dialog is looked up by its fragment tag "dialog", and the wait holds until its view
        // exists so the save button can be clicked.
        Jobs.waitUntil("share dialog") { screen.supportFragmentManager.findFragmentByTag("dialog")?.view != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("dialog") as RecommendEverydayDialog
        dialog.requireView().findViewById<View>(R.id.savepicLayout)!!.performClick()
        Jobs.waitUntil("picture saved") { (dir.list()?.size ?: 0) == before + 1 }

        // 二维码设置：关闭，确定后本页不再显示二维码
        Thread.sleep(600)
        // After the 600 ms pause, the same row's share button is tapped again. This wait requires
        // the dialog's view to be attached to the window, so a dialog fragment that is not yet
        // shown does not pass.
        item.findViewById<View>(R.id.shareLayout)!!.performClick()
        Jobs.waitUntil("share dialog again") { (screen.supportFragmentManager.findFragmentByTag("dialog") as? RecommendEverydayDialog)?.view?.isAttachedToWindow == true }
        (screen.supportFragmentManager.findFragmentByTag("dialog") as RecommendEverydayDialog).requireView()
            .findViewById<View>(R.id.gotoSettingTv)!!.performClick()
        val setting = Jobs.follow(screen, QrCodeSettingActivity::class.java)
        setting.findViewById<View>(R.id.qrSwichOff)!!.performClick()
        setting.findViewById<View>(R.id.ok)!!.performClick()
        assertTrue(setting.isFinishing)
        // The key is the saved user id followed by "RecommendEveryDay_KEY_SHOW_QRCODE_" and is
        // read with default true. Only a stored false passes, which proves OK wrote the switch-off
        // before the list screen got any result.
        assertFalse(SpHelper.getBoolean(SpHelper.getString("KEY_USERID", "") + "RecommendEveryDay_KEY_SHOW_QRCODE_", true))
        // Delivers the settings screen's intent to the list screen as RESULT_OK. The wait below
        // then needs row 0's QR area to become INVISIBLE, not GONE.
        shadowOf(screen).receiveResult(setting.intent, Activity.RESULT_OK, null)
        Jobs.waitUntil("qr hidden") { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.qrLayout)?.visibility == View.INVISIBLE }

        // 历史素材 → 大图
        screen.findViewById<View>(R.id.recommendhistory)!!.performClick()
        val history = Jobs.follow(screen, HistoryMaterialActivity::class.java)
        val grid = history.findViewById<RecyclerView>(R.id.list)!!
        Jobs.waitUntil("history material") { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv)!!.performClick()
        val detail = Jobs.follow(history, HistoryMaterialDetailActivity::class.java)
        // The detail screen receives the first history item's image address as its "url" extra.
        assertEquals("https://pay.example/stub/files/material3.png", detail.intent.getStringExtra("url"))
    }
}
