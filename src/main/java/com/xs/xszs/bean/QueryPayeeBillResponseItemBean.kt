/*
 * Per tradeDate, holds totalAmount, mercTotalAmount and groupTotalAmount as nullable strings that
 * are never parsed here.
 */
package com.xs.xszs.bean

data class QueryPayeeBillResponseItemBean(
    val tradeDate:String?,
    val totalAmount:String?,
    val mercTotalAmount:String?,
    val groupTotalAmount:String?,
)
