/*
 * Tests BaseCaptureActivity's decode path through a small subclass that supplies its surface and
 * viewfinder and appends each handleDecode result to decoded. frame() builds synthetic NV21
 * preview data, optionally with a QR code painted into the luminance plane. feed() passes that
 * data to onPreviewFrame and then pumps the main looper for a while. The test depends on this
 * order: surfaceCreated, open the camera with a matching preview size, then feed frames and check
 * decoded after each one.
 */
package com.talnevel

import android.hardware.Camera
import android.os.Bundle
import android.os.Looper
import android.view.SurfaceView
import android.widget.FrameLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.talnevel.zxing.client.android.BaseCaptureActivity
import com.talnevel.zxing.client.android.ViewfinderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** BaseCaptureActivity: a camera preview frame (NV21) holding a QR code reaches handleDecode; a blank frame does not */
@RunWith(RobolectricTestRunner::class)
class BaseCaptureActivityTest {

    /**
     * Subclass needed because the base class leaves the views and the decode handling abstract;
     * results are appended in arrival order.
     */
    class CaptureActivity : BaseCaptureActivity() {
        val decoded = mutableListOf<String?>()
        private lateinit var surface: SurfaceView
        private lateinit var finder: ViewfinderView

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
            surface = SurfaceView(this)
            finder = ViewfinderView(this)
            setContentView(FrameLayout(this).apply { addView(surface); addView(finder) })
        }

        override fun getViewfinderView() = finder
        override fun getSurfaceView() = surface
        override fun initViewfinderView(viewfinderView: ViewfinderView?) {}
        override fun handleDecode(result: String?) {
            decoded.add(result)
        }
    }

    /**
     * frame() lays out its bytes by these dimensions, and the test sets the same preview size on
     * the camera.
     */
    private val width = 320
    private val height = 240

    /** NV21 frame: the QR code's modules as luminance, chroma neutral */
    private fun frame(text: String?): ByteArray {
        // The NV21 size is 320×240 luma plus half that again for chroma, 115200 bytes. Luma starts
        // white (255) and chroma neutral (128), so the blank frame is plain white.
        val data = ByteArray(width * height * 3 / 2) { if (it < width * height) 255.toByte() else 128.toByte() }
        if (text != null) {
            // The 200×200 matrix is drawn at columns 60–259 and rows 20–219, which fits inside the
            // 320×240 luma plane; dark modules become luma 0.
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
            for (y in 0 until 200) for (x in 0 until 200) {
                if (matrix[x, y]) data[(y + 20) * width + x + 60] = 0
            }
        }
        return data
    }

    /**
     * Allows about 1 s (40 × 25 ms) for a result, idling the main looper each round so anything
     * queued there runs.
     */
    private fun feed(activity: CaptureActivity, data: ByteArray, camera: Camera) {
        activity.onPreviewFrame(data, camera)
        repeat(40) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun decodesTheQrCodeOfAPreviewFrame() {
        val activity = Robolectric.buildActivity(CaptureActivity::class.java).setup().get()
        // Called directly so the activity runs its surface-ready path before any frame arrives.
        activity.surfaceCreated(activity.surfaceView.holder)
        val camera = Camera.open()
        // Must match width and height, because frame() assumes that layout.
        camera.parameters = camera.parameters.apply { setPreviewSize(width, height) }

        feed(activity, frame(null), camera)
        // A white frame gives no decode at all, not even a null result.
        assertEquals(emptyList<String>(), activity.decoded)

        feed(activity, frame("https://pay.example/t?devNo=XS0001"), camera)
        assertEquals(listOf("https://pay.example/t?devNo=XS0001"), activity.decoded)

        // after a result, frames are not decoded until the preview is restarted
        feed(activity, frame("second"), camera)
        assertEquals(1, activity.decoded.size)
        // A zero delay still queues work on the main looper, so it is idled before the next frame.
        activity.restartPreviewAfterDelay(0)
        shadowOf(Looper.getMainLooper()).idle()
        feed(activity, frame("second"), camera)
        assertEquals("second", activity.decoded[1])
        // There are exactly two results: the frame after the restart was decoded only once.
        assertNull(activity.decoded.getOrNull(2))
    }
}
