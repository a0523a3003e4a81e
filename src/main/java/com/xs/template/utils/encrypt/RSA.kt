/*
 * Builds the RSA public key on every call from Base64 X.509 bytes, taking the system property
 * first and the app's HttpConfig key otherwise, then runs a PKCS#1 cipher over the whole input in
 * one doFinal.
 */
package com.xs.template.utils.encrypt

import android.util.Base64
import com.xs.template.UenApp
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA with the server's public key: the running HttpConfig's, or the JVM property xszs.publicKey when set
 */
object RSA {
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    private fun publicKey(): PublicKey {
        val key = System.getProperty("xszs.publicKey") ?: UenApp.getApplication().getHttpConfig().getPublicKey()
        return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)))
    }

    @JvmStatic
    fun encryptByPublicKey(data: ByteArray): ByteArray =
        Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, publicKey()) }.doFinal(data)

    @JvmStatic
    fun decryptByPublicKey(data: ByteArray): ByteArray =
        Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.DECRYPT_MODE, publicKey()) }.doFinal(data)
}
