/*
 * Holds bill-detail query parameters, and all three are required non-null strings.
 */
package com.xs.xszs.bean

data class QueryBillDetailBean(
    val dateUnit: String,
    val tradeDate: String,
    val type: String
)
