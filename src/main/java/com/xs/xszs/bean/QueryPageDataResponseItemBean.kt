/*
 * One tradeDate and its total, both nullable strings; this is the element type of
 * QueryPageDataResponseBean.merchantRegisterList.
 */
package com.xs.xszs.bean

data class QueryPageDataResponseItemBean(
    val tradeDate:String?,
    val total:String?
)
