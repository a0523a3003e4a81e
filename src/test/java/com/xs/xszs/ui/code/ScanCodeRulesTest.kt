/*
 * Checks how the scan screen turns a decoded string into its result. Terminal links in several
 * forms give back the SN, and a plain string comes back unchanged. A link on the app's base URL
 * that names no terminal, or an empty string, is refused with a toast while the screen stays open.
 */
package com.xs.xszs.ui.code

import android.app.Activity
import android.content.Intent
import com.talnevel.zxing.client.android.ScanConfig
import com.xs.xszs.base.EnvironmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** 扫码页（zxing）：各类终端码交回 SN，非新闪码拒绝并继续扫 */
@RunWith(RobolectricTestRunner::class)
class ScanCodeRulesTest {

    /** 扫到 [code] 后页面交回的 result；未交回时 null */
    private fun scan(code: String): String? {
        // Each call builds a fresh screen with an ALL_MODE scan config, so nothing carries over
        // between codes.
        val intent = Intent().putExtra(ScanConfig.KEY_SCAN_CONFIG, ScanConfig.Builder().setScanType(ScanConfig.ScanType.ALL_MODE).build())
        val activity = Robolectric.buildActivity(ScanCodeActivity::class.java, intent).setup().get()
        activity.handleDecode(code)
        // A screen that has not finished means the code was refused and scanning continues, so
        // null is returned.
        if (!activity.isFinishing) return null
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent.getStringExtra(ScanCodeActivity.KEY_RESULT)
    }

    @Test
    fun terminalCodesGiveTheirSnAndOthersAreRefused() {
        assertEquals("XSZS202612110001", scan(EnvironmentManager.SCAN_BASE_URL + "XSZS202612110001"))
        // The old base URL carries a short code rather than the SN, yet the same SN comes back.
        assertEquals("XSZS202612110001", scan(EnvironmentManager.SCAN_BASE_URL_OLD + "sWOc6o8UYe"))
        // A link on another host still gives the SN from its devNo query parameter.
        assertEquals("XSZS202612110001", scan("https://other.example/bind?devNo=XSZS202612110001"))
        assertEquals("SN10000001", scan("SN10000001"))          // 非链接原样交回
        assertEquals(null, scan(EnvironmentManager.SCAN_BASE_URL + "not-a-terminal"))
        assertEquals("请认准新闪二维码", ShadowToast.getTextOfLatestToast())
        // An empty decode gets its own message, distinct from the not-a-terminal one.
        assertEquals(null, scan(""))
        assertEquals("扫码失败，请重新扫码", ShadowToast.getTextOfLatestToast())
    }
}
