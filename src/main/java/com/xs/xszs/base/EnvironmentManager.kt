/*
 * Holds the selected environment, which defaults to 2, along with fixed link prefixes and a host.
 */
package com.xs.xszs.base

/**
 * 运行环境：0 测试，1 UAT，2 生产
 */
object EnvironmentManager {

    /**
     * Renaming the getter keeps it from clashing on the JVM with the explicit
     * getCurrentEnvironment below.
     */
    @get:JvmName("currentEnvironment")
    var currentEnvironment = 2

    fun getCurrentEnvironment() = currentEnvironment

    /** 终端二维码链接前缀 */
    val SCAN_BASE_URL = "https://pay.example/qr/"

    /** 旧版终端二维码链接前缀 */
    val SCAN_BASE_URL_OLD = "http://pay.example/qr/"

    /** 推广页域名 */
    val HOST_MALL = "h5.paysite.example"
}
