/*
 * Reads the device's ANDROID_ID from secure settings and returns an empty string when the platform
 * gives null.
 */
package com.xs.template.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object Utils {

    /**
     * 设备唯一标识（ANDROID_ID）
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getUDID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
