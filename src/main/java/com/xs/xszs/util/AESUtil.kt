/*
 * Decrypts Base64 text and returns UTF-8. Invalid Base64 makes decode throw, and a wrong key or
 * padding makes doFinal throw.
 */
package com.xs.xszs.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES/ECB/PKCS5Padding，密文为 Base64；密钥取 UTF-8 字节，不足 16 位补 0，超出截取
 */
object AESUtil {

    fun decrypt(content: String, key: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // copyOf(16) fixes the key length: a 5-byte key gains 11 zero bytes, and a 20-byte key
        // loses its last 4.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8).copyOf(16), "AES"))
        return String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), Charsets.UTF_8)
    }
}
