package com.xs.template.net.converter

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.xs.template.config.HttpConfig
import com.xs.template.net.ParamNotEncrypt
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
            UenMoshiConverterFactory(Moshi.Builder().add(KotlinJsonAdapterFactory()).build(), config)
    }
}
