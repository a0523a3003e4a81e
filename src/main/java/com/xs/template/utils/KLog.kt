/*
 * Thin wrapper over android.util.Log: single-argument forms use the tag KLog, a null tag falls
 * back to it, a null message logs as "null", and a maps to Log.wtf.
 */
package com.xs.template.utils

import android.util.Log

/**
 * 日志工具：一个参数时用默认 TAG，两个参数时第一个为 TAG
 */
object KLog {
    private const val TAG = "KLog"

    @JvmStatic fun d(msg: Any?) = d(TAG, msg)
    @JvmStatic fun d(tag: String?, msg: Any?) { Log.d(tag ?: TAG, msg.toString()) }
    @JvmStatic fun i(msg: Any?) = i(TAG, msg)
    @JvmStatic fun i(tag: String?, msg: Any?) { Log.i(tag ?: TAG, msg.toString()) }
    @JvmStatic fun w(msg: Any?) = w(TAG, msg)
    @JvmStatic fun w(tag: String?, msg: Any?) { Log.w(tag ?: TAG, msg.toString()) }
    @JvmStatic fun e(msg: Any?) = e(TAG, msg)
    @JvmStatic fun e(tag: String?, msg: Any?) { Log.e(tag ?: TAG, msg.toString()) }
    @JvmStatic fun a(msg: Any?) = a(TAG, msg)
    @JvmStatic fun a(tag: String?, msg: Any?) { Log.wtf(tag ?: TAG, msg.toString()) }
}
