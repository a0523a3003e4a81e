/*
 * Counts calls per event id in memory and logs the running total; the counts start again with each
 * new process.
 */
package com.xs.xszs.util

import android.content.Context
import android.util.Log

/**
 * 统计埋点（计数事件）
 */
object JEventUtils {

    private val counts = HashMap<String, Int>()

    @JvmStatic
    fun onCountEvent(context: Context, eventId: String) {
        val n = (counts[eventId] ?: 0) + 1
        counts[eventId] = n
        Log.d("JEventUtils", "$eventId: $n")
    }
}
