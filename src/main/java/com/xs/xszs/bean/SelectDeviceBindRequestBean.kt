/*
 * Holds a date range, a date type and paging values for a query; every field is non-null.
 */
package com.xs.xszs.bean

data class SelectDeviceBindRequestBean(
    val dateType: Int,
    val startDate: String,
    val endDate: String,
    val page: Int,
    val rows: Int
)
