/*
 * Deletes files recursively, draws a view into a bitmap, and decodes Base64 images.
 */
package com.xs.xszs.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.Base64
import android.view.View
import java.io.File

/**
 * 图片/文件处理
 */
object PicUtil {

    /** 删除文件或目录 */
    @JvmStatic
    fun DeleteFile(file: File) {
        if (!file.exists()) return
        // Children are deleted first because File.delete fails on a directory that is not empty.
        if (file.isDirectory) file.listFiles()?.forEach { DeleteFile(it) }
        file.delete()
    }

    /** 将控件绘制为位图 */
    @JvmStatic
    fun convertViewToBitmap(view: View): Bitmap {
        // Each side is at least 1 because createBitmap rejects 0, so a view not yet laid out gives
        // a 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** base64 （可带 data:image/...;base64, 前缀）转位图 */
    @JvmStatic
    fun base64ToBitmap(base64: String?): Bitmap? {
        if (base64.isNullOrEmpty()) return null
        // Text without "base64," is decoded whole. Invalid Base64 makes decode throw, and
        // undecodable image bytes give null.
        val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
