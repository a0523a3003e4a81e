/*
 * One row: a trade date and its order count, both as strings.
 */
package com.xs.xszs.bean

data class QeryTransNumResponseItemBean(
    val tradeDate: String?,//日期
    val orderNumber: String?//笔数
)
