/*
 * One dated row of trade, profit and reward amounts, where every field may be null.
 */
package com.xs.xszs.bean

data class QueryTradePaymentItem(
    val orgId : String ?,
    val profitAmount : String ?,
    val rewardProfitAmount : String ?,
    val rewardTradeAmount : String ?,
    val tradeAmount : String ?,
    val tradeDate : String ?
    )
