package com.xs.xszs.util

import android.content.Context

/**
 * 第三方平台客户端检测
 */
object PlatformUtils {

    /** 是否安装了微信 */
    fun isWXClientAvailable(context: Context): Boolean =
        context.packageManager.getInstalledPackages(0).any { it.packageName == "com.tencent.mm" }
}
