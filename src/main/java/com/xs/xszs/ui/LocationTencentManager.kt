/*
 * Hands out the Tencent location manager bound to the App instance.
 */
package com.xs.xszs.ui

import com.tencent.map.geolocation.TencentLocationManager
import com.xs.xszs.base.App

/**
 * 腾讯定位单例工具类
 */
object LocationTencentManager {

    fun getInstance(): TencentLocationManager {
        return TencentLocationManager.getInstance(App.instance)
    }
}
