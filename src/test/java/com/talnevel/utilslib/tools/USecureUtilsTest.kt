/*
 * Checks two USecureUtils rules under Robolectric. apkShaCheck must equal a SHA-1 computed here
 * over the installed package file. continuousArrangement must accept six digits that step by one,
 * up or down.
 */
package com.talnevel.utilslib.tools

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.security.MessageDigest

/** 安全工具：安装包摘要、支付密码连号规则 */
@RunWith(RobolectricTestRunner::class)
class USecureUtilsTest {

    @Test
    fun apkShaIsTheSha1OfTheInstalledPackage() {
        val app = RuntimeEnvironment.getApplication()
        val apk = File(app.packageCodePath)
        val sha1 = MessageDigest.getInstance("SHA-1").digest(apk.readBytes())
        // Each digest byte becomes two lowercase hex digits with a leading zero (byte 0x0a gives
        // "0a"), so SHA-1's 20 bytes give 40 characters.
        assertEquals(sha1.joinToString("") { "%02x".format(it) }, USecureUtils.apkShaCheck(app))
    }

    @Test
    fun sixDigitsRunningUpOrDownAreAContinuousPin() {
        assertTrue(USecureUtils.continuousArrangement("123456"))
        assertTrue(USecureUtils.continuousArrangement("987654"))
        assertFalse(USecureUtils.continuousArrangement("135790"))
        // One broken step at the end, or a turn back halfway as in 123210, is enough to fail.
        assertFalse(USecureUtils.continuousArrangement("123457"))
        assertFalse(USecureUtils.continuousArrangement("123210"))
    }
}
