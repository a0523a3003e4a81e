/*
 * Runs AuthCameraActivity from launch to result, with a 640×480 landscape JPEG as the picture
 * source. The path of that JPEG goes into the xszs.camera.picture system property. The test checks
 * the prompts from extras, the confirm state after the shutter, the return to the viewfinder on
 * back, and the result after confirming. It then reads CameraResult the way callers do, expecting
 * bytes, base64 and bitmap to describe one upright picture.
 */
package com.talnevel.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.xszs.Jobs.waitUntil
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** 拍照页：提示取自 extras，相机拍到的横向照片转成竖向，确认后放进 CameraResult 并 RESULT_OK */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthCameraActivityTest {

    @After
    fun tearDown() {
        // Cleared so later tests don't pick up this run's picture path.
        System.clearProperty("xszs.camera.picture")
    }

    @Test
    fun takesPictureAndHandsItBackAsCallersReadIt() {
        val file = File.createTempFile("scene", ".jpg").apply { deleteOnExit() }
        // Landscape on purpose, so the height > width check at the end shows the picture was
        // turned.
        ImageIO.write(BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", file)
        System.setProperty("xszs.camera.picture", file.path)
        val app = RuntimeEnvironment.getApplication()
        // Granted up front so the shutter path runs without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(app, AuthCameraActivity::class.java)
            .putExtra(AuthCameraActivity.INTENT_TOP_MSG, "拍摄身份证人像面").putExtra(AuthCameraActivity.INTENT_RIGHT_MSG, "尝试对齐边缘")
        val camera = Robolectric.buildActivity(AuthCameraActivity::class.java, intent).setup().get()
        // The prompt texts are awaited rather than read at once.
        waitUntil("prompts") { camera.findViewById<TextView>(R.id.tv_top)!!.text == "拍摄身份证人像面" }
        assertEquals("尝试对齐边缘", camera.findViewById<TextView>(R.id.tv_right)!!.text)

        camera.findViewById<View>(R.id.take_picture)!!.performClick()
        // The confirm prompt in tv_bottom marks that the shot is shown for review.
        waitUntil("picture shown") { camera.findViewById<TextView>(R.id.tv_bottom)!!.text == "请确认图片清晰可识别" }
        // 返回键回到取景，快门可再按；权限请求被打断时回来的空结果不致崩溃
        camera.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val shutter = camera.findViewById<View>(R.id.take_picture)!!
        assertTrue("shutter back", shutter.visibility == View.VISIBLE && shutter.isEnabled)
        camera.onRequestPermissionsResult(1, arrayOf(), intArrayOf())
        // A second shot after going back must reach the same confirm state.
        shutter.performClick()
        waitUntil("second picture shown") { camera.findViewById<TextView>(R.id.tv_bottom)!!.text == "请确认图片清晰可识别" }
        camera.findViewById<View>(R.id.fab_confirm)!!.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        assertTrue(camera.isFinishing)
        // base64 must decode to exactly the stored bytes.
        assertArrayEquals(CameraResult.bytes, Base64.decode(CameraResult.base64, Base64.DEFAULT))
        val picture = BitmapFactory.decodeByteArray(CameraResult.bytes, 0, CameraResult.bytes.size)
        assertTrue("turned upright", picture.height > picture.width)
        // The bitmap must have the same width as the decoded bytes, so both describe one image.
        assertEquals(picture.width, CameraResult.bitmap.width)
    }
}
