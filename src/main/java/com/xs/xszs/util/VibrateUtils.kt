/*
 * Vibrates for the given number of milliseconds; if the service is missing or is not a Vibrator,
 * nothing happens.
 */
package com.xs.xszs.util

import android.content.Context
import android.os.Vibrator

/**
 * 震动
 */
object VibrateUtils {

    fun vibrate(context: Context, milliseconds: Long) {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(milliseconds)
    }
}
