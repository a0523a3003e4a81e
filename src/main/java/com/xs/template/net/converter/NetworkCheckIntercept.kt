/*
 * Checks connectivity through UNetworkUtils with the application context whenever the interceptor
 * runs, and fails the call with ApiException code 1003 when offline.
 */
package com.xs.template.net.converter

import android.content.Context

import com.talnevel.utilslib.tools.UNetworkUtils
import com.xs.template.UenApp
import com.xs.template.net.error.ApiException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails the request with an ApiException when no network is available.
 */
class NetworkCheckIntercept :Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val networkConnected = UNetworkUtils.isConnected(UenApp.getApplication() as Context)
        var response: Response? = null
        if (!networkConnected) {
           // Thrown before chain.proceed, so no request leaves the device.
           throw ApiException(1003, "暂无网络，请连接网络")
        }
        response = chain.proceed(chain.request())

        return response!!
    }

}
