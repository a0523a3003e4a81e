/*
 * Groups nullable detail rows with organization, shop and total figures, all held as nullable
 * strings.
 */
package com.xs.xszs.bean

data class QueryPerformanceDetailListResponse(
    val list: List<QueryPerformanceDetailListItem?>?,
    val orgName: String?,
    val orgNo: String?,
    val shopName: String?,
    val shopNo: String?,
    val totalProfitAmount: String?,
    val totalTradeAmout: String?,
    val totalTradeCount: String?
)
