/*
 * Retrofit converter factory built on one Moshi instance: response bodies go through
 * JsonResponseBodyConverter and request bodies through JsonRequestBodyConverter, each given the
 * HttpConfig. A request is flagged for encryption unless its method carries ParamNotEncrypt.
 * CommonResponseV1 gets a hand-written adapter that accepts a null data field, and other Kotlin
 * classes fall through to KotlinJsonAdapterFactory.
 */
package com.xs.template.net.converter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.xs.template.bean.CommonResponseV1
import com.xs.template.config.HttpConfig
import com.xs.template.net.ParamNotEncrypt
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Moshi 转换：请求体按 HttpConfig 加密（标注 @ParamNotEncrypt 的接口除外），响应体解密后解析
 */
class UenMoshiConverterFactory private constructor(private val moshi: Moshi, private val config: HttpConfig) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
        JsonResponseBodyConverter(moshi.adapter<Any>(type), config)

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> =
        JsonRequestBodyConverter(moshi.adapter<Any>(type), methodAnnotations.none { it is ParamNotEncrypt }, config)

    companion object {
        @JvmStatic
        fun create(config: HttpConfig) =
            UenMoshiConverterFactory(Moshi.Builder().add(ResponseV1Factory).add(KotlinJsonAdapterFactory()).build(), config)
    }

    /** CommonResponseV1：失败的返回 data 为 null（KotlinJsonAdapter 不接受类型参数 T 为 null），按可空读写 */
    private object ResponseV1Factory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            // Returning null tells Moshi to try the next factory.
            if (Types.getRawType(type) != CommonResponseV1::class.java) return null
            // A raw CommonResponseV1 with no type argument reads data as Any.
            val dataType = (type as? ParameterizedType)?.actualTypeArguments?.get(0) ?: Any::class.java
            // nullSafe turns a JSON null data into a Kotlin null instead of passing it to the
            // inner adapter.
            return ResponseV1Adapter(moshi.adapter<Any?>(dataType).nullSafe())
        }
    }

    private class ResponseV1Adapter(private val data: JsonAdapter<Any?>) : JsonAdapter<CommonResponseV1<Any?>>() {
        override fun fromJson(reader: JsonReader): CommonResponseV1<Any?> {
            var value: Any? = null
            // Missing fields keep these defaults, code 0 and an empty message; a null message also
            // reads as empty, and unknown fields are skipped.
            var code = 0
            var message = ""
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "data" -> value = data.fromJson(reader)
                    "code" -> code = reader.nextInt()
                    "message" -> message = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<String>() ?: "" else reader.nextString()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return CommonResponseV1(value, code, message)
        }

        override fun toJson(writer: JsonWriter, value: CommonResponseV1<Any?>?) {
            // Writes data, code and message in that order; a null response writes each as null.
            writer.beginObject().name("data")
            data.toJson(writer, value?.data)
            writer.name("code").value(value?.code)
            writer.name("message").value(value?.message)
            writer.endObject()
        }
    }
}
