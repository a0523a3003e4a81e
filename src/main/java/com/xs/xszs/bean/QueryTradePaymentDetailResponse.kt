/*
 * Holds a per-channel split of profit and total amounts, each kept as an unparsed nullable string.
 */
package com.xs.xszs.bean

data class QueryTradePaymentDetailResponse(
    val alpProfitAmount : String ?,
    val alpTotalAmount : String ?,
    val wfbProfitAmount : String ?,
    val wfbTotalAmount : String ?,
    val wxProfitAmount : String ?,
    val wxTotalAmount : String ?,
    val ysfProfitAmount : String ?,
    val ysfTotalAmount : String ?
    )
