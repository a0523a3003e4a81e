/*
 * Shared helpers for the certification tests. photo builds a JPEG with the expected fields drawn
 * as a QR code. inFrontOfCamera publishes such a photo through the xszs.camera.picture system
 * property. cameraReady prepares storage, a media provider and the camera permission.
 * chooseCamera, systemCamera and forResult act as the user and the started screen: they open the
 * photo menu, answer a capture intent by writing its output file, or build the started activity
 * from its intent and hand its result back to the caller. Callers clear the property after each
 * test.
 */
package com.xs.xszs.ui.auth

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.htwt.xszs.R
import com.xs.xszs.Jobs.waitUntil
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

/** 认证页测试共用：拍到的照片（带 OCR 替身读取的字段二维码）、相机 / 拍摄页 / 选择页的回传 */
internal object AuthScreens {

    /** 竖版 JPEG 照片，[fields] 给出时中间印着它的二维码 */
    fun photo(fields: String?): ByteArray {
        // A 480 by 640 portrait image is filled with one flat background colour, so only the
        // code's dark modules differ from it.
        val image = BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 480) for (y in 0 until 640) image.setRGB(x, y, 0xF0F0F0)
        if (fields != null) {
            // UTF-8 keeps the Chinese values intact in the code. Error correction is level M.
            val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M)
            val matrix = QRCodeWriter().encode(fields, BarcodeFormat.QR_CODE, 240, 240, hints)
            // The 240-pixel code is drawn at offset (55, 160), so it covers x 55 to 294 and y 160
            // to 399, leaving 185 px to the right and 240 px below.
            for (x in 0 until 240) for (y in 0 until 240) if (matrix[x, y]) image.setRGB(x + 55, y + 160, 0)
        }
        val out = ByteArrayOutputStream()
        // The image is encoded as JPEG in memory, and the bytes are returned for the caller to
        // write to a file or a capture output.
        ImageIO.write(image, "jpg", out)
        return out.toByteArray()
    }

    /** 摆在相机（相机替身、身份证拍摄替身）前面的照片 */
    fun inFrontOfCamera(fields: String?) {
        // The photo goes to a temp file that is deleted at JVM exit. Its path is then published in
        // a system property that stays set until a test clears it.
        val file = File.createTempFile("photo", ".jpg").apply { writeBytes(photo(fields)); deleteOnExit() }
        System.setProperty("xszs.camera.picture", file.path)
    }

    /** 设备上的媒体库：targetSdk 29 的拍照 Intent 先把 file:// 输出交给它登记，这里原样给回 */
    class MediaScanner : ContentProvider() {
        override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply { putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(File(arg!!))) }
        override fun onCreate() = true
        /**
         * Every other operation does nothing: no rows, no type, and nothing is inserted, deleted
         * or updated.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /** 相机可用：存储已挂载、有媒体库、已授予相机权限 */
    fun cameraReady() {
        // Marks external storage as mounted and creates its directory, so capture output files can
        // be written under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Environment.getExternalStorageDirectory().mkdirs()
        // Registering under MediaStore.AUTHORITY makes media-store calls reach MediaScanner.
        Robolectric.setupContentProvider(MediaScanner::class.java, MediaStore.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    /** 点开图片框 [frame]，在弹出的选择框里点"拍照" */
    fun chooseCamera(activity: Activity, frame: Int) {
        activity.findViewById<View>(frame)!!.performClick()
        // The menu is the latest dialog. The assertion confirms the button really is 拍照 before
        // tapping it.
        val camera = (ShadowDialog.getLatestDialog() as Dialog).findViewById<TextView>(R.id.btn_auth_camera)!!
        assertEquals("拍照", camera.text.toString())
        camera.performClick()
    }

    /** 系统相机：把 [jpeg] 写进请求的 EXTRA_OUTPUT，回 RESULT_OK */
    fun systemCamera(from: Activity, jpeg: ByteArray) {
        // Takes the pending start-for-result off the queue, which must be an image capture.
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        val out = File(started.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        out.parentFile!!.mkdirs()
        out.writeBytes(jpeg)
        // The result carries no data, so the photo reaches the screen only through the written
        // file.
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, null)
    }

    /** [from] 为结果打开的页面，按 Android 的方式创建；[use] 操作完后把它的结果交回 [from] */
    fun <T : Activity> forResult(from: Activity, type: Class<T>, use: (T) -> Unit = {}) {
        val started = shadowOf(from).nextStartedActivityForResult
        // The pending start must target exactly type, compared by class name.
        assertEquals(type.name, started.intent.component?.className)
        // The screen is built from the same intent the caller started, so it sees the same extras,
        // and is taken through setup before use runs.
        val screen = Robolectric.buildActivity(type, started.intent).setup().get()
        use(screen)
        // Passes back whatever result code and intent the screen set. If use sets none, the caller
        // gets the screen's unset result.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** 等列表 [list] 出现写着 [text] 的一行，点它 */
    fun clickRow(screen: Activity, list: Int, text: String) {
        val rv = screen.findViewById<RecyclerView>(list)!!
        fun row(): View? {
            // Measures and lays out the list at 480 by 1600 on every check, because an unlaid
            // RecyclerView has no child views. Only rows that fit that height are searched.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 480, 1600)
            // A row matches when any TextView in its subtree has exactly text.
            return (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { find(it) { v -> v is TextView && v.text.toString() == text } != null }
        }
        waitUntil("row $text") { row() != null }
        row()!!.performClick()
    }

    /**
     * Depth-first search that returns the first view, the root included, that match accepts, or
     * null if none does.
     */
    fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /**
     * These extensions throw if id is not in the activity's layout, which turns a wrong id into an
     * immediate failure.
     */
    fun Activity.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()
}
