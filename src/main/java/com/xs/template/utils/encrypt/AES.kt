package com.xs.template.utils.encrypt

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** AES/ECB/PKCS5Padding with the 16-byte key that travels RSA-encrypted in front of the message */
object AES {
    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    @JvmStatic
    fun encrypt(message: String, key: ByteArray): ByteArray = cipher(Cipher.ENCRYPT_MODE, key).doFinal(message.toByteArray(Charsets.UTF_8))

    @JvmStatic
    fun decrypt(data: ByteArray, key: ByteArray): ByteArray = cipher(Cipher.DECRYPT_MODE, key).doFinal(data)

    private fun cipher(mode: Int, key: ByteArray) = Cipher.getInstance(TRANSFORMATION).apply { init(mode, SecretKeySpec(key, "AES")) }
}
