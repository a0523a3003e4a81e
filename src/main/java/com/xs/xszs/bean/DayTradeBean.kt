/*
 * Holds merchantTradeAmt, orgTradeAmt and orgId as nullable strings rather than numeric types.
 */
package com.xs.xszs.bean

data class DayTradeBean(
    val merchantTradeAmt: String?,
    val orgTradeAmt: String?,
    val orgId: String?
)
