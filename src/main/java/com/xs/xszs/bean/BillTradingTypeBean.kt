/*
 * Pairs a type name with a mutable selection flag, false by default; tradeType defaults to null.
 */
package com.xs.xszs.bean

data class BillTradingTypeBean(
    val typeName: String?,
    var isSelected: Boolean = false,
    val tradeType: String? = null,
)
