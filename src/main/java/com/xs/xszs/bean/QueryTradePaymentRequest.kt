/*
 * Carries a date range, a date unit and paging, all as non-null strings.
 */
package com.xs.xszs.bean

data class QueryTradePaymentRequest(
    val startDate:String,

    val endDate:String,
    val dateUnit:String,

    val page:String,
    val rows:String
)
