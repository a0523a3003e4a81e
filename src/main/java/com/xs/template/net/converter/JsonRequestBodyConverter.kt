/*
 * Serializes a request object to JSON with Moshi and adds a random transNonce and a millisecond
 * transDate to the top-level object. It then sends the result as plain JSON, or, when the config
 * and this converter both ask for it, as a Base64 string of an RSA-wrapped AES key followed by the
 * AES ciphertext.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.xs.template.net.converter

import android.util.Base64

import com.squareup.moshi.JsonAdapter
import com.xs.template.config.HttpConfig
import com.xs.template.utils.KLog
import com.xs.template.utils.encrypt.AES
import com.xs.template.utils.encrypt.CryptUtils
import com.xs.template.utils.encrypt.RSA

import java.util.UUID

import kotlin.text.Charsets

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Converter

/**
 * description: 请求数据的加密与转换
 */
class JsonRequestBodyConverter<T>(private val adapter: JsonAdapter<T>,private val encrypt: Boolean = true,val config: HttpConfig) : Converter<T, RequestBody> {

    private val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")
    private val MEDIA_TYPE_ENCRYPT = MediaType.parse("application/x-json; charset=UTF-8")

    override fun convert(value: T): RequestBody {
        val sourceJson = adapter.toJson(value)

        // The Moshi output must be a JSON object; an array or bare value makes the JSONObject
        // constructor throw.
        val jsonObject=JSONObject(sourceJson)
        jsonObject.put("transNonce", UUID.randomUUID().toString())
        jsonObject.put("transDate", System.currentTimeMillis().toString())

        val toJson = jsonObject.toString()
        KLog.d("JsonRequestBodyConverter", "source data --- $toJson")

        // Encryption runs only when both flags are true; if either is false, readable JSON is
        // sent.
        return if (config.isEncrypt && encrypt) {
            // RSA-encrypted AES key followed by the AES-encrypted payload
            val key = CryptUtils.randomBytes(16)
            val ekey = RSA.encryptByPublicKey(key)
            val emessage = AES.encrypt(toJson, key)
            val encrypted = ekey + emessage
            val requestBody =
                    RequestBody.create(MEDIA_TYPE_ENCRYPT, Base64.encode(encrypted, Base64.NO_WRAP).toString(Charsets.UTF_8))
            requestBody
        } else {
            val requestBody =
                    RequestBody.create(MEDIA_TYPE, toJson)
            requestBody
        }
    }
}
