/*
 * Holds one shared OkHttpClient and Retrofit pair, built by init from an HttpConfig and then
 * handed out through getService. Every request passes through the interceptors in the order they
 * are added. AddHeaderInterceptor sets content and app-info headers. An inline interceptor logs
 * the call, adds a bearer token and records the URL in UenApp.urlStack. A logging interceptor
 * prints bodies only in debuggable builds, and responses are decoded by UenMoshiConverterFactory.
 */
package com.xs.template.net

import android.content.pm.ApplicationInfo
import android.text.TextUtils
import com.xs.template.UenApp
import com.xs.template.config.AppConfig
import com.xs.template.config.HttpConfig
import com.xs.template.ext.isNotBlanks
import com.xs.template.net.converter.UenMoshiConverterFactory
import com.xs.template.utils.KLog
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class RetrofitManager private constructor() {

    /**
     * Both are lateinit, so reading them before init throws UninitializedPropertyAccessException;
     * calling init again replaces them, but services created earlier keep using the old Retrofit.
     */
    private lateinit var okHttpClient: OkHttpClient
    private lateinit var retrofit: Retrofit

    fun init(config: HttpConfig) {
        okHttpClient = OkHttpClient.Builder()
            .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .addInterceptor(AddHeaderInterceptor(config))
            .addInterceptor {
                // Runs after AddHeaderInterceptor, so the logged headers already include the
                // content and X-App-Info headers.
                val host = it.request().url.host
                val url = it.request().url.toString()
                val header = it.request().headers
                KLog.d("HttpManager", "intercept: url: $url host: $host header：$header")
                val request = it.request().newBuilder()
                // A request that carries any check_token header skips the token, and a blank
                // AppConfig.accessToken adds nothing.
                if (isNotBlanks(AppConfig.accessToken) && header["check_token"] == null) {
                    request.addHeader("Authorization", "Bearer ${AppConfig.accessToken}")
                }
                // requestType is only logged, and the URL logged next is the one on the incoming
                // request.
                val type = it.request().headers["requestType"]
                KLog.d("HttpManager", "after intercept: url : ${it.request().url}   $type")
                // The URL is queued before the call proceeds, so it is recorded even if the call
                // then fails.
                UenApp.urlStack.offer(url)
                it.proceed(request.build())
            }
            .addInterceptor(HttpLoggingInterceptor().setLevel(
                if ((UenApp.getApplication().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                    HttpLoggingInterceptor.Level.BODY
                else
                    HttpLoggingInterceptor.Level.NONE
            ))
            .build()

        // Relative paths declared in service interfaces resolve against config.payHost.
        retrofit = Retrofit.Builder()
            .baseUrl(config.payHost)
            .client(okHttpClient)
            .addConverterFactory(UenMoshiConverterFactory.create(config))
            .build()
    }

    /**
     * Each call creates a new service proxy backed by the shared Retrofit.
     */
    fun <T> getService(clazz: Class<T>): T = retrofit.create(clazz)



    private fun parseUrl(
        host: String,
        port: Int = -1,
        url: HttpUrl,
    ): HttpUrl {
        if (TextUtils.isEmpty(host)) {
            return url
        }

        //创建一个新的HttpUrl 替代原有的baseUrl
        return if (port == -1) {
            url.newBuilder()
                .host(host)
                .host(host)
                .build()
        } else {
            url.newBuilder()
                .host(host)
                .port(port)
                .build()
        }
    }

    private fun getCertificates(): SSLSocketFactory? {
        try {
            val inputStream: InputStream = UenApp.getApplication().assets.open("pub.cer")

            //创建CertificateFactory对象，并初始化X509证书格式
            val certificateFactory: CertificateFactory = CertificateFactory.getInstance("X.509")

            //创建Keystore对象，构建默认密钥存储库存
            //以及将密钥数据装载到该KeyStore对象中。
            //导入证书数据
            val keyStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // load(null) initializes an empty store; setCertificateEntry would throw on an
            // uninitialized KeyStore.
            keyStore.load(null)

            // The single certificate read from pub.cer is stored under alias "0", so the resulting
            // context trusts only chains anchored by it.
            keyStore.setCertificateEntry(0.toString(), certificateFactory.generateCertificate(inputStream))

            // 创建TLS上下文
            val sslContext: SSLContext = SSLContext.getInstance("TLS")

            //Create a TrustManagerFactory with the trusted store
            val trustManagerFactory: TrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)

            //Init the SSLContext with the TrustManagers of that factory
            sslContext.init(null, trustManagerFactory.getTrustManagers(), SecureRandom())

            return sslContext.socketFactory
        } catch (e: Exception) {
            // Any failure, such as a missing asset or an unparseable certificate, is printed and
            // leads to the null return.
            e.printStackTrace()
        }
        return null
    }

    private object Holder {
        /**
         * Created when Holder is first accessed, which the JVM initializes once, so get always
         * returns this same instance.
         */
        val manager = RetrofitManager()
    }

    companion object {
        @JvmStatic
        fun get() = Holder.manager

        /**
         * Seconds, applied separately to the connect, read and write timeouts.
         */
        private const val DEFAULT_TIMEOUT = 60
    }

    class AddHeaderInterceptor(private val config: HttpConfig) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val requestBuilder: Request.Builder
            // isEncrypt only switches the media type between application/x-json and
            // application/json; header() replaces any same-named header the caller set, and
            // method() keeps the original verb and body.
            requestBuilder = if (config.isEncrypt) {
                originalRequest.newBuilder()
                    .header("CONTENT-TYPE", "application/x-json;charset=UTF-8")
                    .header("ACCEPT", "application/x-json;charset=UTF-8")
                    .header("X-App-Info", AppConfig.clientInfo)
                    .method(originalRequest.method, originalRequest.body)
            } else {
                originalRequest.newBuilder()
                    .header("CONTENT-TYPE", "application/json;charset=UTF-8")
                    .header("ACCEPT", "application/json;charset=UTF-8")
                    .header("X-App-Info", AppConfig.clientInfo)
                    .method(originalRequest.method, originalRequest.body)
            }
            val request = requestBuilder.build()
            return chain.proceed(request)
        }
    }
}
