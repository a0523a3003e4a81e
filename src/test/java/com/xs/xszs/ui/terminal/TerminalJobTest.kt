/*
 * Runs the merchant terminal-management flow under Robolectric. It signs in, opens the merchant
 * detail page and follows its terminal entry into TerminalManagementActivity. It binds a typed SN,
 * checks that a foreign SN is refused, binds an SN decrypted from a scanned code, and unbinds both
 * terminals. Every dialog helper acts on ShadowDialog's latest dialog, so each one has to run
 * right after the click that opens its dialog. Rows are read from the BaseAdapter data behind a
 * RecyclerView and are laid out before any click, so that view holders exist. The test ends by
 * requiring the collection list to hold the same SNs as at the start.
 */
package com.xs.xszs.ui.terminal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.google.android.material.tabs.TabLayout
import com.xs.xszs.Jobs
import com.xs.xszs.base.EnvironmentManager
import com.xs.xszs.bean.TerminalBindBean
import com.xs.xszs.ui.code.ScanCodeHmsActivity
import com.xs.xszs.ui.merchants.BusinessInformationActivity
import com.xs.template.base.BaseAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** 商户详情 → 终端管理：手输 SN 绑定、错误 SN 提示、扫加密码绑定、填原因解绑 */
@RunWith(RobolectricTestRunner::class)
class TerminalJobTest {

    /**
     * Removes the scan property even when the test failed before reaching its end, so it cannot
     * carry over into later tests in the same JVM.
     */
    @After
    fun noCode() {
        System.clearProperty("xszs.scan.code")
    }

    /**
     * Defaults to the collection list; pass R.id.rvTerminalBroadcast for the broadcast tab. The
     * result is the adapter's loaded data, not what is laid out, so it changes as soon as the
     * activity refreshes its list.
     */
    private fun TerminalManagementActivity.rows(list: Int = R.id.rvTerminalCollection): List<TerminalBindBean> =
        (findViewById<RecyclerView>(list)!!.adapter as BaseAdapter<TerminalBindBean>).data

    /** 解绑第 [list] 列表里的 [sn]：填写原因后从列表消失 */
    private fun unbind(tm: TerminalManagementActivity, list: Int, sn: String) {
        // If no row has this SN, indexOfFirst gives -1, no view holder exists for -1, and the !!
        // in row throws.
        row(tm.findViewById(list)!!, tm.rows(list).indexOfFirst { it.devNo == sn })
            .findViewById<View>(R.id.tv_unbind)!!.performClick()   // 首版把解绑按钮隐藏，点击仍绑定着
        // The confirmation dialog must name the SN, which shows that the clicked row was the
        // intended one.
        assertTrue(dialogView().findViewById<TextView>(R.id.tv_sn)!!.text.contains(sn))
        dialogView().findViewById<EditText>(R.id.etUnbindReason)!!.setText("商户退机")
        dialogView().findViewById<View>(R.id.tvUnbind)!!.performClick()
        // The row leaves the adapter data only after the unbind request returns and the list
        // reloads, so this waits instead of checking once.
        Jobs.waitUntil("$sn unbound") { tm.rows(list).none { it.devNo == sn } }
    }

    /** 列表第 [i] 行（先按屏幕大小排版） */
    private fun row(list: RecyclerView, i: Int): View {
        // A RecyclerView creates no view holders until it is measured and laid out. A fixed
        // 1080×4000 px pass gives rows room, and a row beyond that height would still have no
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Throws if no dialog has been shown yet.
     */
    private fun dialogView(): View = ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.content)!!

    /** 新增终端 → 手动输入 / 扫码 */
    private fun newTerminal(tm: TerminalManagementActivity, way: Int) {
        Thread.sleep(500)   // 同一按钮的防重复点击间隔
        tm.findViewById<View>(R.id.tvNewTerminal)!!.performClick()
        // way is the view id of the chosen option in the add-terminal dialog: tvTerminalEdit to
        // type an SN or tvScan to scan one.
        dialogView().findViewById<View>(way)!!.performClick()
    }

    /**
     * A null sn leaves the SN field untouched; this is used after a scan has already filled it in.
     */
    private fun addTerminal(sn: String?, name: String) = dialogView().run {
        sn?.let { findViewById<EditText>(R.id.etTerminalSN)!!.setText(it) }
        findViewById<EditText>(R.id.etTerminalName)!!.setText(name)
        findViewById<View>(R.id.tvConfirm)!!.performClick()
    }

    @Test
    fun bindTypedAndScannedTerminalsThenUnbind() {
        Jobs.signIn("13800000001")
        // Granted before any screen opens, so that permission checks on the way to scanning do not
        // stop the flow at a request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val info = Jobs.start(BusinessInformationActivity::class.java,
            Intent().putExtra("shop_id", "M001").putExtra("shop_type", "P"))
        val entry = info.findViewById<View>(R.id.rl_terminal_management)!!
        // The entry is clicked only once the page has made it visible.
        Jobs.waitUntil("terminal entry") { entry.visibility == View.VISIBLE }
        entry.performClick()
        // follow picks up the activity that info started, so tm is the screen the click opened.
        val tm = Jobs.follow(info, TerminalManagementActivity::class.java)
        Jobs.waitUntil("terminal list") { tm.rows().isNotEmpty() }
        // Snapshot compared at the end, order included.
        val before = tm.rows().map { it.devNo }
        // 「收款设备」页：只有收款列表
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.rvTerminalCollection, R.id.rvTerminalBroadcast, R.id.tvEmptyHint).map { tm.findViewById<View>(it)!!.visibility })

        // 手动输入：另一机构的机具被拒，本机构的云音箱绑定后出现在「播报设备」，解绑后消失
        newTerminal(tm, R.id.tvTerminalEdit)
        addTerminal("SN20000001", "收银台")
        // The same dialog helper is reused for the next attempt, because the refused dialog is
        // followed by a fresh one from newTerminal.
        Jobs.waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "机具不存在或不属于本机构" }
        newTerminal(tm, R.id.tvTerminalEdit)
        addTerminal("SN10000003", "收银台音箱")
        Jobs.waitUntil("bound") { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        val tabs = tm.findViewById<TabLayout>(R.id.tabTerminal)!!
        // Tab index 1 is the broadcast list; the typed terminal is expected there, and the
        // collection list must then be hidden.
        tabs.getTabAt(1)!!.select()
        Jobs.waitUntil("typed terminal listed") { tm.rows(R.id.rvTerminalBroadcast).any { it.devNo == "SN10000003" } }
        assertEquals(View.GONE, tm.findViewById<View>(R.id.rvTerminalCollection)!!.visibility)
        unbind(tm, R.id.rvTerminalBroadcast, "SN10000003")
        tabs.getTabAt(0)!!.select()
        // Switching back to tab 0 reloads the collection list, so the test waits for rows before
        // going on.
        Jobs.waitUntil("collection again") { tm.rows().isNotEmpty() }

        // 扫码：加密的终端码解出 SN，填入绑定弹窗
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // copyOf(16) pads or cuts the key string's bytes to exactly 16, giving an AES-128 key.
        // With PKCS5 padding, the 16-byte SN encrypts to 32 bytes.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("AES_KEY_PLACEHOLDER".toByteArray().copyOf(16), "AES"))
        // NO_WRAP keeps the 44 Base64 characters of the 32-byte ciphertext on one line.
        val code = Base64.encodeToString(cipher.doFinal("XSZS202612110001".toByteArray()), Base64.NO_WRAP)
        // The scan text is the scan base URL with the ciphertext appended; the bind dialog must
        // then show the decrypted SN.
        System.setProperty("xszs.scan.code", EnvironmentManager.SCAN_BASE_URL + code)
        newTerminal(tm, R.id.tvScan)
        val scan = Jobs.follow(tm, ScanCodeHmsActivity::class.java)
        // The scan activity finishes itself once it has a result; its result code and intent are
        // read only after that.
        Jobs.waitUntil("scan result") { scan.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        // Robolectric does not route results between activities by itself, so the scan result is
        // handed to tm's onActivityResult here.
        shadowOf(tm).receiveResult(scan.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        assertEquals("XSZS202612110001", dialogView().findViewById<EditText>(R.id.etTerminalSN)!!.text.toString())
        addTerminal(null, "前台")
        // Unlike the typed terminal, the scanned one lands in the collection list on tab 0.
        Jobs.waitUntil("scanned terminal listed") { tm.rows().any { it.devNo == "XSZS202612110001" } }

        unbind(tm, R.id.rvTerminalCollection, "XSZS202612110001")
        assertEquals(before, tm.rows().map { it.devNo })
        // Both unbinds must leave the management screen open.
        assertFalse(tm.isFinishing)
    }
}
