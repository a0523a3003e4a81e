/*
 * Carries one bill entry's fields as nullable Strings, each passed explicitly with no defaults.
 */
package com.xs.xszs.bean

data class BillDayBean(
    val billMonth: String?,
    val tradeAmount: String?,
    val tradeTime: String?,
    val tradeType: String?,
    val direction: String?,
    val tradeTypeName: String?,
    val imageUrl: String?,
)
