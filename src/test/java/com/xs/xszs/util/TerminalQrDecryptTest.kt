/*
 * Checks both ways a terminal QR code is decoded. The first test builds the ciphertext exactly as
 * the terminal flow test does and requires AESUtil.decrypt to recover the SN from the code and the
 * key string. The second gives fixed short codes to QrCrypto.decryptQrCode and expects a terminal
 * number, or null for rejected input rather than an exception.
 */
package com.xs.xszs.util

import android.util.Base64
import com.xs.xszs.util.encrypt.QrCrypto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** 终端二维码的两种加密形式：AES 密文（44 位 Base64）与短码 */
@RunWith(RobolectricTestRunner::class)
class TerminalQrDecryptTest {

    @Test
    fun aesCodeDecryptsToTerminalIdWithTheScanKey() {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("AES_KEY_PLACEHOLDER".toByteArray().copyOf(16), "AES"))
        val code = Base64.encodeToString(cipher.doFinal("XSZS202612110001".toByteArray()), Base64.NO_WRAP)
        // The 16-byte SN plus one full padding block gives 32 bytes, and 32 bytes Base64-encode to
        // 44 characters.
        assertEquals(44, code.length)
        // decrypt takes the key as a string, so it must derive the same 16 key bytes that
        // copyOf(16) produced here.
        assertEquals("XSZS202612110001", AESUtil.decrypt(code, "AES_KEY_PLACEHOLDER"))
    }

    @Test
    fun shortCodeDecryptsToTerminalIdOrNothing() {
        assertEquals("XSZS202612110001", QrCrypto.decryptQrCode("sWOc6o8UYe"))
        assertEquals("AAAA000000001234", QrCrypto.decryptQrCode("hF"))
        assertNull(QrCrypto.decryptQrCode("abc-def1"))       // 非短码字符
        // Both rejected codes must return null rather than throw.
        assertNull(QrCrypto.decryptQrCode("xxxxxxxxxxxx"))   // 超出终端号范围
    }
}
