/*
 * Pairs a date unit string with a trade date string as one immutable value.
 */
package com.xs.xszs.bean

data class getDayOrMonthTotalBean(
        val dateUnit: String,
        val tradeDate: String
)
