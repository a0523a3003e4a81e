/*
 * Requests trade payment detail; orgId alone is optional and defaults to null.
 */
package com.xs.xszs.bean

data class QueryTradePaymentDetailRequest(
    val orgId: String? = null,
    val dateUnit: String,
    val tradDate: String,
    val type: String,
)
