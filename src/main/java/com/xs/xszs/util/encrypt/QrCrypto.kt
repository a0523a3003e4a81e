/*
 * Returns null for any character outside ALPHABET, or for a value too large for the four-letter,
 * twelve-digit form.
 */
package com.xs.xszs.util.encrypt

import java.math.BigInteger

/**
 * 终端短码二维码解密：短码为以打乱字母表表示的 62 进制数，
 * 数值 = 前 4 位字母的 26 进制值 × 10^12 + 后 12 位数字，还原为终端号 [A-Z]{4}[0-9]{12}
 */
object QrCrypto {

    private const val ALPHABET = "HwVIbkRtQ2u3dPvOY68hZjNolEny9CscSK5DiLrXfU17meG0pzWAMgJTFq4Bax"
    private val TEN_12 = BigInteger.TEN.pow(12)
    private val LETTERS = BigInteger.valueOf(26).pow(4)

    /** @return 终端号，短码无效时为 null */
    fun decryptQrCode(code: String): String? {
        var value = BigInteger.ZERO
        for (c in code) {
            val digit = ALPHABET.indexOf(c)
            if (digit < 0) return null
            value = value.multiply(BigInteger.valueOf(62)).add(BigInteger.valueOf(digit.toLong()))
        }
        if (value >= LETTERS.multiply(TEN_12)) return null
        val (head, tail) = value.divideAndRemainder(TEN_12)
        // head is below 26^4 here, so it fits an Int. For example, 27 × 10^12 + 5 gives head 27,
        // letters "AABB" and tail "000000000005". An empty code gives "AAAA000000000000".
        var letters = head.toInt()
        val prefix = CharArray(4)
        for (i in 3 downTo 0) {
            prefix[i] = 'A' + letters % 26
            letters /= 26
        }
        return String(prefix) + tail.toString().padStart(12, '0')
    }
}
