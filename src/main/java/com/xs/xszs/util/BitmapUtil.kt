/*
 * Turns bytes into bitmaps and rotates or rescales them, each time drawing into a new bitmap. A
 * null input to bytes2Bimap, rotate or zoomImage comes back as null.
 */
package com.xs.xszs.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

/**
 * 位图处理
 */
object BitmapUtil {

    /**
     * BitmapFactory also returns null when the bytes cannot be decoded.
     */
    fun bytes2Bimap(bytes: ByteArray?): Bitmap? =
        if (bytes == null || bytes.isEmpty()) null else BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    fun rotate(bitmap: Bitmap?, degrees: Int): Bitmap? {
        if (bitmap == null) return null
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** 缩放到指定宽高 */
    fun zoomImage(bitmap: Bitmap?, width: Int, height: Int): Bitmap? {
        if (bitmap == null || width <= 0 || height <= 0) return bitmap
        // Scale factors are target over source for each axis, so 200×100 to 100×100 gives 0.5 and
        // 1.0. A non-positive target returns the input unchanged.
        val matrix = Matrix().apply { postScale(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** 按指定宽高得到可绘制的副本（无原图时为空白画布） */
    fun getScaledBitmap(bitmap: Bitmap?, width: Int, height: Int): Bitmap =
        if (bitmap == null) Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        else Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true)
}
