/*
 * Holds one performance-detail row; amounts, counts and identifiers all arrive as nullable
 * strings, never numbers.
 */
package com.xs.xszs.bean

data class QueryPerformanceDetailListItem(
    val orgId: String?,
    val orgName: String?,
    val profitAmount: String?,
    val shopName: String?,
    val shopNo: String?,
    val tradeAmount: String?,
    val tradeCount: String?,
    val tradeFeeType: String?
)
