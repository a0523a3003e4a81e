/*
 * Holds the per-channel total amounts of a bill-detail response, each as nullable text.
 */
package com.xs.xszs.bean

data class QueryBillDetailResponseBean(
    val wfbTotalAmount: String?,
    val wxTotalAmount: String?,
    val alpTotalAmount: String?,
    val ysfTotalAmount: String?,
    val bYsfRateAmount: String?
)
