/*
 * Calls XsApiRepository against StubServer with no screens. setUp clears the access token and
 * makes a fresh repository. logIn then asks for a code, reads it back from the server and stores
 * the issued access token in AppConfig. The two tests build on that login: one checks repeat
 * refreshes and calls made with no token, the other checks ID-card recognition on pictures that
 * picture produces.
 */
package com.xs.xszs.net

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.xs.template.config.AppConfig
import com.xs.xszs.bean.IdentityBean
import com.xs.xszs.bean.LoginResultBean
import com.xs.xszs.bean.RefreshTokenRequest
import com.xs.xszs.bean.RequestLoginBean
import com.xs.xszs.bean.RequestSendVerCodeBean
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

/**
 * The token rules under the start chain (a refresh token is single-use, no token is refused) and the ID-card OCR through the app's own
 * XsApiRepository (XsApi on App's RetrofitManager, its converters and beans) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    private lateinit var api: XsApiRepository

    @Before
    fun setUp() {
        StubServer.ensureStarted()
        // AppConfig keeps the token between tests, so it is cleared first to stop an earlier login
        // from authorising this test's calls.
        AppConfig.accessToken = ""
        api = XsApiRepository()
    }

    /**
     * Reads the code the server last sent to phone through a plain OkHttp call outside the app's
     * Retrofit client; the response body is the code itself.
     */
    private fun smsCode(phone: String): String =
        OkHttpClient().newCall(Request.Builder().url("https://pay.example/stub/sms?phone=$phone").build()).execute()
            .use { it.body!!.string() }

    private fun login(phone: String, code: String) = runBlocking {
        api.login(RequestLoginBean().apply { username = phone; password = code })
    }

    /**
     * sendVerCode must answer 200 before the code is read back. If login does not answer 200, its
     * message is shown in the failure. The token is stored so later calls go out authorised.
     */
    private fun logIn(phone: String): LoginResultBean = runBlocking {
        assertEquals(200, api.sendVerCode(RequestSendVerCodeBean(phone, "100006")).code)
        val login = login(phone, smsCode(phone))
        assertEquals(login.message, 200, login.code)
        AppConfig.accessToken = login.data.access_token!!
        login.data
    }

    @Test
    fun spentRefreshTokenAndMissingTokenGetTheirErrors() = runBlocking {
        val login = logIn("13800000001")
        // The first refresh with the issued token and scope succeeds.
        assertEquals(200, api.refreshToken(RefreshTokenRequest(login.refresh_token, login.scope)).code)
        // the used refresh token is spent
        assertEquals(401, api.refreshToken(RefreshTokenRequest(login.refresh_token, login.scope)).code)
        // no token: the token-expired code the app's apiCall handles
        AppConfig.accessToken = ""
        assertEquals(401, api.fetch().code)
    }

    @Test
    fun idCardPictureWithQrCodeIsRecognised() = runBlocking {
        logIn("13800000001")
        // These fields go into the QR code as JSON, and the answer must return the name and number
        // from it along with a card URL.
        val fields = """{"idName":"张三","idNo":"110101199003071234","sex":"男","address":"北京市东城区示例路1号"}"""
        val answer = api.identity(IdentityBean("2", picture(fields)))
        assertEquals(answer.message, 200, answer.code)
        assertEquals("张三", answer.data.idName)
        assertEquals("110101199003071234", answer.data.idNo)
        assertNotNull(answer.data.cardUrl)

        // A plain picture with no QR code gets code 1004 instead of 200.
        assertEquals(1004, api.identity(IdentityBean("2", picture(null))).code)
    }

    /** a JPEG camera picture, with the QR code of [text] on it when given */
    private fun picture(text: String?): String {
        val image = BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB)
        // Fills the 640 by 480 picture with light grey 0xF0F0F0 so the black modules stand out.
        for (x in 0 until 640) for (y in 0 until 480) image.setRGB(x, y, 0xF0F0F0)
        if (text != null) {
            // A 400 by 400 matrix encoded as UTF-8, so the Chinese values survive, with error
            // correction level M.
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M))
            // Dark modules are set black and shifted 120 right and 40 down, which centres 400 px
            // across 640 and leaves 40 px above and below in 480.
            for (x in 0 until 400) for (y in 0 until 400) if (matrix[x, y]) image.setRGB(x + 120, y + 40, 0)
        }
        val out = ByteArrayOutputStream()
        // The image is written as JPEG, then Base64-encoded into the string that IdentityBean
        // carries.
        ImageIO.write(image, "jpg", out)
        return Base64.getEncoder().encodeToString(out.toByteArray())
    }
}
