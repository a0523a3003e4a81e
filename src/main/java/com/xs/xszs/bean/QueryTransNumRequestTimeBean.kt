/*
 * Holds a date unit with start and end dates, all as non-null strings.
 */
package com.xs.xszs.bean

data class QueryTransNumRequestTimeBean(
    val dateUnit: String,
    val startDate: String,
    val endDate: String,
)
