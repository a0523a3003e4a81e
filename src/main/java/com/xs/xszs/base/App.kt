/*
 * Application subclass that registers itself as a static instance, supplies XsHttpConfig to UenApp
 * and offers static shortcuts to UenApp's helpers.
 */
package com.xs.xszs.base

import cn.jpush.android.api.JPushInterface
import com.talnevel.loclib.LocationManager
import com.xs.template.UenApp
import com.xs.template.config.HttpConfig
import com.xs.xszs.net.XsHttpConfig

/**
 * 新闪助手的 Application
 */
class App : UenApp() {

    override fun onCreate() {
        // Assigned before super.onCreate(), so the instance is already set while the base class's
        // onCreate runs.
        instance = this
        super.onCreate()
    }

    override fun getHttpConfig(): HttpConfig = XsHttpConfig()

    /**
     * 用户同意隐私政策后初始化第三方 SDK
     */
    fun initSdk() {
        JPushInterface.init(this)
        LocationManager.getInstance().init(this)
    }

    companion object {
        /**
         * Renames the getter so it does not clash on the JVM with getInstance() below.
         */
        @get:JvmName("instance")
        lateinit var instance: App

        fun getInstance() = instance

        val application get() = UenApp.getApplication()

        fun getTopTask() = UenApp.getTopTask()

        fun removeAll() = UenApp.removeAll()

        fun cleanData() = UenApp.cleanData()

        fun exitApp() = UenApp.exitApp()
    }
}
