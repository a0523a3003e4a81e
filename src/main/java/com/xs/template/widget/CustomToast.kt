package com.xs.template.widget

import android.widget.Toast
import com.xs.template.UenApp

/**
 * 带类型的提示（信息 / 成功 / 错误）
 */
object CustomToast {
    const val INFO = 0
    const val SUCCESS = 1
    const val ERROR = 2

    @JvmStatic
    fun show(message: CharSequence?, type: Int = INFO) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(UenApp.getApplication(), message, Toast.LENGTH_SHORT).show()
    }
}
