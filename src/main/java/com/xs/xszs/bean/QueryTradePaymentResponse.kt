/*
 * Wraps a nullable list of QueryTradePaymentItem rows with a count and summed amounts, all
 * nullable strings.
 */
package com.xs.xszs.bean

data class QueryTradePaymentResponse(
    val list : List<QueryTradePaymentItem> ?,
    val totalCount : String ?,
    val totalProfitAmount : String ?,
    val totalRewardProfitAmount : String ?,
    val totalRewardTradeAmount : String ?,
    val totalTradeAmount : String ?
    )
