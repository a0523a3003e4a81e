/*
 * Converts base64 text to a Bitmap and inserts a Bitmap into the media store, reporting bad base64
 * and failed saves as null or an empty string.
 */
package com.xs.template.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.util.Base64

/**
 * 图片工具：base64 转图片、保存到相册
 */
object PicUtil {

    /**
     * base64（可带 data:image/...;base64, 前缀）转 Bitmap，失败返回 null
     */
    @JvmStatic
    fun base64ToBitmap(base64: String?): Bitmap? {
        if (base64.isNullOrBlank()) return null
        return try {
            // Text without a "base64," marker is decoded whole; bytes that are not an image make
            // decodeByteArray return null.
            val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            KLog.e("PicUtil", e)
            null
        }
    }

    /**
     * 保存图片到系统相册，返回图片地址，失败返回空字符串
     */
    @JvmStatic
    fun saveImageToGallery1(context: Context, bitmap: Bitmap): String {
        return try {
            // insertImage returns the new image's content URI as a string, or null, which becomes
            // "".
            MediaStore.Images.Media.insertImage(
                context.contentResolver, bitmap, "IMG_${System.currentTimeMillis()}", null
            ) ?: ""
        } catch (e: Exception) {
            KLog.e("PicUtil", e)
            ""
        }
    }
}
