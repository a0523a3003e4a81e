/*
 * A nullable totalAmount string plus a nullable list of QueryPayeeBillResponseItemBean entries,
 * each keyed by tradeDate.
 */
package com.xs.xszs.bean

data class QueryPayeeBillResponseBean(
    val totalAmount:String?,
    val list:List<QueryPayeeBillResponseItemBean>?
)
