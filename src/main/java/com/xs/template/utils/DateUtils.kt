/*
 * Formats and parses dates with a new SimpleDateFormat per call, fixed to the China locale, using
 * yyyy-MM-dd by default.
 */
package com.xs.template.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期与字符串互转
 */
object DateUtils {
    const val YMD_FORMAT = "yyyy-MM-dd"
    const val YMD_FORMAT_2 = "yyyy.MM.dd"
    const val YMD_HMS_FORMAT = "yyyy-MM-dd HH:mm:ss"

    /**
     * Each call builds its own formatter, so no formatter instance is shared between threads.
     */
    @JvmStatic
    fun date2String(date: Date, format: String = YMD_FORMAT): String =
        SimpleDateFormat(format, Locale.CHINA).format(date)

    /**
     * 按格式解析日期，解析失败时抛出异常
     */
    @JvmStatic
    fun string2Date(str: String?, format: String = YMD_FORMAT): Date =
        SimpleDateFormat(format, Locale.CHINA).parse(str)

    /**
     * 毫秒时间戳转字符串
     */
    @JvmStatic
    fun formatDateTimeMill(millis: Long, format: String = YMD_HMS_FORMAT): String =
        date2String(Date(millis), format)
}
