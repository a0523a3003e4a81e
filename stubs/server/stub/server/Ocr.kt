/*
 * Stand-in backend (see StubServer): stands in for the OCR service behind appAuth/addRnImage,
 * bankCardRecognition and busLicenseRecognition. It decodes a QR code in the picture (zxing core) whose text is
 * a JSON object of the recognised fields; a picture without one is "not recognised".
 */
package stub.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

object Ocr {
    /** the fields carried by the QR code of the picture, or null when there is none */
    fun read(picture: ByteArray): JsonObject? {
        val image = try {
            ImageIO.read(ByteArrayInputStream(picture))
        } catch (e: Exception) {
            println("[stub-server] OCR: not a picture ($e)")
            null
        } ?: return null
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels)))
        val text = try {
            QRCodeReader().decode(bitmap, mapOf(DecodeHintType.TRY_HARDER to true, DecodeHintType.CHARACTER_SET to "UTF-8")).text
        } catch (e: Exception) {
            println("[stub-server] OCR: no QR code ($e)")
            return null
        }
        return try {
            JsonParser.parseString(text).asJsonObject
        } catch (e: Exception) {
            null
        }
    }
}
