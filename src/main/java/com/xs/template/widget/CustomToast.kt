/*
 * Shows a short system Toast through the application context, moving to the main looper when
 * called from another thread.
 */
package com.xs.template.widget

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.xs.template.UenApp

/**
 * 带类型的提示（信息 / 成功 / 错误），可在任意线程调用（如 H5 的 JavaBridge 线程），提示在主线程弹出
 */
object CustomToast {
    const val INFO = 0
    const val SUCCESS = 1
    const val ERROR = 2

    @JvmStatic
    fun show(message: CharSequence?, type: Int = INFO) {
        if (message.isNullOrEmpty()) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted call re-enters show, which now passes the looper check; threads without a
            // looper also land here.
            Handler(Looper.getMainLooper()).post { show(message, type) }
            return
        }
        Toast.makeText(UenApp.getApplication(), message, Toast.LENGTH_SHORT).show()
    }
}
