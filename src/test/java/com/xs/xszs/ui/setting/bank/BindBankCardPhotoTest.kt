/*
 * Checks the card photo path of BindBankCardActivity under native graphics. The chooser dialog is
 * opened twice: once to check its three labels and cancel, and once to pick from the album. The
 * album result is a JPEG written to the cache directory that holds a QR code of card details. The
 * number and bank from that code are expected to land in the form.
 */
package com.xs.xszs.ui.setting.bank

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.htwt.xszs.R
import com.xs.template.ext.CLICK_INTERVAL
import com.xs.xszs.Jobs
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** the card photo: the chooser cancels, an album photo of the card is recognised into number and bank */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BindBankCardPhotoTest {

    @Test
    fun cardPhotoFillsNumberAndBank() {
        Jobs.signIn("13800000802")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val bind = Jobs.start(BindBankCardActivity::class.java)
        fun chooser(): Dialog {
            // Sleeping CLICK_INTERVAL before each tap lets the second tap on iv_bank_camera count.
            Thread.sleep(CLICK_INTERVAL)
            bind.findViewById<View>(R.id.iv_bank_camera)!!.performClick()
            return ShadowDialog.getLatestDialog()
        }
        val cancelled = chooser()
        assertEquals(listOf("拍照", "相册", "取消"), listOf(R.id.takePhoto, R.id.takePicture, R.id.tvCancel).map { cancelled.findViewById<TextView>(it)!!.text.toString() })
        cancelled.findViewById<View>(R.id.tvCancel)!!.performClick()
        assertFalse(cancelled.isShowing)
        chooser().findViewById<View>(R.id.takePicture)!!.performClick()
        // The album choice starts an ACTION_PICK for a result, and its intent is reused below to
        // deliver the photo.
        val pick = shadowOf(bind).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val card = """{"cardNo":"6217001234560802","bankName":"中国建设银行","parentBankNo":"105100000017","cardType":"DC"}"""
        // The JSON is encoded as a 400 by 400 QR matrix in UTF-8 so the Chinese bank name
        // survives.
        val matrix = QRCodeWriter().encode(card, BarcodeFormat.QR_CODE, 400, 400, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        val image = BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB)
        // The code is drawn at offset 40 inside a 480-pixel white square, leaving a 40-pixel white
        // margin. Pixel (40, 40) maps to module (0, 0); set modules become black 0 and everything
        // else white 0xFFFFFF.
        for (x in 0 until 480) for (y in 0 until 480) image.setRGB(x, y, if (x in 40 until 440 && y in 40 until 440 && matrix[x - 40, y - 40]) 0 else 0xFFFFFF)
        val photo = File(bind.cacheDir, "card.jpg").also { ImageIO.write(image, "jpg", it) }
        // The file URI goes back as the data of a RESULT_OK answer to the pick.
        shadowOf(bind).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        Jobs.waitUntil("the recognised card") { bind.findViewById<TextView>(R.id.tv_bank_name_add_bank)!!.text.toString() == "中国建设银行" }
        // Spaces are stripped so a grouped display still matches the 16 digits in the code.
        assertEquals("6217001234560802", bind.findViewById<EditText>(R.id.et_bank_no_add_bank)!!.text.toString().replace(" ", ""))
    }
}
