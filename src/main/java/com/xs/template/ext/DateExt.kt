/*
 * Formats today's date, shifted by a day offset, as a yyyyMMdd string, e.g. -1 gives yesterday.
 */
package com.xs.template.ext

import java.util.Calendar

fun getDateString(day: Int): String {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DATE, day)
    var result =""
    result += calendar.get(Calendar.YEAR).toString()
    // Calendar.MONTH counts from 0, so January becomes 01.
    result += fillZero(calendar.get(Calendar.MONTH) + 1)
    result += fillZero(calendar.get(Calendar.DAY_OF_MONTH))
    return result
}

fun fillZero(value: Int): String{
    return if (value >= 10) value.toString() else "0$value"
}
