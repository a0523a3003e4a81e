/*
 * Reads the response body as a string and parses it into T with Moshi. When the config enables
 * encryption, the string is first Base64-decoded. The first 256 bytes are RSA-decrypted with the
 * public key to get the AES key, and the rest is AES-decrypted into the JSON text. A null parse
 * result becomes a ServerException.
 */
package com.xs.template.net.converter

import android.util.Base64

import com.squareup.moshi.JsonAdapter
import com.xs.template.config.HttpConfig
import com.xs.template.net.error.ServerException
import com.xs.template.utils.KLog
import com.xs.template.utils.encrypt.AES
import com.xs.template.utils.encrypt.RSA

import kotlin.text.Charsets

import okhttp3.ResponseBody

import retrofit2.Converter

class JsonResponseBodyConverter<T>(val adapter: JsonAdapter<T>,val config: HttpConfig) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody?): T {
        val sourceJson = value?.string()
        KLog.d(TAG, "source data --- $sourceJson")

        return if (config.isEncrypt) {
            val encyptedAll = Base64.decode(sourceJson, Base64.NO_WRAP)

            // first 256 bytes: RSA-encrypted key, rest: AES-encrypted message
            val ekey = encyptedAll.copyOfRange(0, 256)
            val eMsg = encyptedAll.copyOfRange(256, encyptedAll.size)
            val key  = RSA.decryptByPublicKey(ekey)
            // Only the last 16 bytes of the RSA output are used as the key, the same length as the
            // key JsonRequestBodyConverter generates.
            val decrypted = AES.decrypt(eMsg, key.takeLast(16).toByteArray())
            KLog.d(decrypted.toString(Charsets.UTF_8))

            adapter.fromJson(decrypted.toString(Charsets.UTF_8)) ?: throw ServerException("parse_error", "报文解析异常")
        } else {
            adapter.fromJson(sourceJson ?: "") ?: throw ServerException("parse_error", "报文解析异常")
        }
    }

    companion object {
        const val TAG = "JsonResponseBodyConverter"
    }
}
