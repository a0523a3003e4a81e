/*
 * Builds TLS pieces that leave every trust decision to the platform's default X509 trust manager,
 * which uses the system's default trusted certificates. getSslSocketFactory wraps a MyTrustManager
 * in an SSLContext, and getTrustManager returns a new one of the same kind, so a client can be
 * given a matching factory and manager.
 */
package com.xs.template.net

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SSLSocketClient {
    @Throws(Throwable::class)
    fun getSslSocketFactory(): SSLSocketFactory {// 创建一个验证证书链的证书信任管理器。
        // Any setup failure, including the delegate lookup finding no X509 manager, is rethrown as
        // RuntimeException.
        try {
            val sc = SSLContext.getInstance("SSL")
            sc.init(null, getTrustManagers(), SecureRandom())
            return sc.socketFactory
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    private fun getTrustManagers(): Array<TrustManager> {
        return arrayOf(getTrustManager())
    }

    fun getHostnameVerifier(): HostnameVerifier {
        return HttpsURLConnection.getDefaultHostnameVerifier()
    }

    fun getTrustManager(): X509TrustManager {
        return MyTrustManager()
    }

    private class MyTrustManager : X509TrustManager {
        /**
         * Initializing with a null KeyStore selects the default trust store; first() throws
         * NoSuchElementException if no X509TrustManager comes back.
         */
        private val delegate: X509TrustManager = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers
            .filterIsInstance<X509TrustManager>()
            .first()

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            delegate.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            delegate.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return delegate.acceptedIssuers
        }
    }
}
