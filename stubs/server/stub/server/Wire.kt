/*
 * Stand-in backend (see StubServer): the app's wire format, the other end of JsonRequestBodyConverter /
 * JsonResponseBodyConverter. Request: base64(RSA_pub(aesKey) 256 bytes + AES(json)), or plain JSON for
 * @ParamNotEncrypt bodies. Response: base64(RSA_private(aesKey) 256 bytes + AES(json)).
 */
package stub.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class Wire(privateKeyBase64: String) {
    private val key: PrivateKey =
        KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKeyBase64)))
    private val random = SecureRandom()

    fun readRequest(text: String): JsonObject {
        val body = text.trim()
        if (body.isEmpty()) return JsonObject()
        val json = if (body.startsWith("{")) body else {
            val all = Base64.getDecoder().decode(body)
            val aesKey = rsa(Cipher.DECRYPT_MODE).doFinal(all.copyOfRange(0, 256))
            aes(Cipher.DECRYPT_MODE, aesKey.copyOfRange(aesKey.size - 16, aesKey.size))
                .doFinal(all.copyOfRange(256, all.size)).toString(Charsets.UTF_8)
        }
        return JsonParser.parseString(json).asJsonObject
    }

    fun writeResponse(json: String): String {
        val aesKey = ByteArray(16).also { random.nextBytes(it) }
        val head = rsa(Cipher.ENCRYPT_MODE).doFinal(aesKey)
        return Base64.getEncoder().encodeToString(head + aes(Cipher.ENCRYPT_MODE, aesKey).doFinal(json.toByteArray(Charsets.UTF_8)))
    }

    private fun rsa(mode: Int) = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(mode, key) }

    private fun aes(mode: Int, k: ByteArray) =
        Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, SecretKeySpec(k, "AES")) }
}
