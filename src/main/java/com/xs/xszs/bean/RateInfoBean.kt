/*
 * Holds one rate entry; every field is nullable and only costRate can be reassigned.
 */
package com.xs.xszs.bean

data class RateInfoBean(
    var costRate: String?,
    val costRateTop: String?,
    val creditCostRate: String?,
    val dataStatus: String?,
    val tradeName: String?,
    val tradeType: String?,
)
