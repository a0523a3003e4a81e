/*
 * Fills byte arrays of the requested size from one shared SecureRandom instance.
 */
package com.xs.template.utils.encrypt

import java.security.SecureRandom

object CryptUtils {
    private val random = SecureRandom()

    @JvmStatic
    fun randomBytes(size: Int): ByteArray = ByteArray(size).also { random.nextBytes(it) }
}
