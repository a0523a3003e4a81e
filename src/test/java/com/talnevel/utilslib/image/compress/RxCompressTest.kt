/*
 * Tests RxCompress on a large photo and on a small picture. photo() builds a repeatable noisy
 * 1800×1200 JPEG. The first test checks the base64 result's byte size and its decoded bounds. The
 * second checks that a small image keeps its size and that bytes which are not an image end in an
 * ImageCompressException.
 */
package com.talnevel.utilslib.image.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import com.talnevel.utilslib.exception.ImageCompressException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.util.Random

/** 图片压缩：大图先按鲁班规则缩小，再降质量到不超过指定 KB */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RxCompressTest {

    /** 1800x1200 的照片样图（渐变加噪点），JPEG 质量 100 */
    private fun photo(): ByteArray {
        // A fixed seed keeps the image, and so the JPEG sizes in the comment below, the same on
        // every run.
        val random = Random(7)
        val pixels = IntArray(1800 * 1200) { i ->
            val x = i % 1800; val y = i / 1800; val n = random.nextInt(48)
            Color.rgb((x / 8 + n) % 256, (y / 6 + n) % 256, (x + y) / 16 % 256)
        }
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(pixels, 1800, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out)
        return out.toByteArray()
    }

    @Test
    fun photoIsHalvedAndCompressedUnderMaxSize() {
        val input = photo()
        // The 100 is the size limit in KB.
        val base64 = RxCompress.get().toBase64Str(input, 100).blockingFirst()
        val jpeg = Base64.decode(base64, Base64.NO_WRAP)
        // 质量每次降 10，停在第一个不超过 100 KB 的（此图质量 90 时 150 KB，80 时 78 KB，70 时 50 KB）
        assertTrue("${jpeg.size} bytes", jpeg.size / 1024 in 51..100)
        // Only the bounds are decoded, which is enough to check the scaling.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size, size)
        // 1800×1200 is halved to 900×600.
        assertEquals(900 to 600, size.outWidth to size.outHeight)
    }

    @Test
    fun smallPictureKeepsItsSizeAndBrokenBytesAreRefused() {
        val out = ByteArrayOutputStream()
        // A 640×480 PNG is small enough to keep its dimensions.
        Bitmap.createBitmap(IntArray(640 * 480) { Color.BLUE }, 640, 480, Bitmap.Config.ARGB_8888)
            .compress(Bitmap.CompressFormat.PNG, 100, out)
        val bytes = RxCompress.get().toBytes(out.toByteArray()).blockingFirst()
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(640 to 480, bitmap.width to bitmap.height)
        // Bytes that do not decode end the stream with an error rather than an empty result.
        RxCompress.get().toBytes("not a picture".toByteArray()).test()
            .assertError { it is ImageCompressException && it.message == "decode bitmap return null" }
    }
}
