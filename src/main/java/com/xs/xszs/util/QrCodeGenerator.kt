/*
 * Encodes text as a QR code with zxing and copies the module matrix into a black-and-white ARGB
 * bitmap of the requested size.
 */
package com.xs.xszs.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * 二维码生成
 */
object QrCodeGenerator {

    /**
     * @param margin 白边宽度，null 为 zxing 默认
     */
    @JvmStatic
    fun createQRCodeBitmap(content: String?, width: Int, height: Int, margin: String?): Bitmap? {
        // Empty content or a non-positive size returns null instead of encoding.
        if (content.isNullOrEmpty() || width <= 0 || height <= 0) return null
        val hints = HashMap<EncodeHintType, Any>()
        hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        // zxing parses the margin hint as an integer from its text, so "1" gives a border one
        // module wide.
        if (!margin.isNullOrEmpty()) hints[EncodeHintType.MARGIN] = margin
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        val pixels = IntArray(width * height)
        for (y in 0 until height) for (x in 0 until width) {
            // Pixels are stored row by row, at index y * width + x.
            pixels[y * width + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
