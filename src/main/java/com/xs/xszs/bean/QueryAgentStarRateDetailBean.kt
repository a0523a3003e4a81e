/*
 * Carries one star-rate detail record: amount and merchant start and end bounds plus per-channel
 * settlement rates, all held as text.
 */
package com.xs.xszs.bean

/**
 * Every property is a nullable String, so callers must parse numbers and handle null themselves.
 */
data class QueryAgentStarRateDetailBean(
    val amountEnd: String?,
    val amountStart: String?,
    val bigXsSettleRate: String?,
    val merchantEnd: String?,
    val merchantStart: String?,
    val posSettleRate: String?,
    val profitType: String?,
    val smallXsSettleRate: String?,
    val normalXsSettleRate: String?,
    val starType: String?,
    val wxSettleRate: String?,
    val ylCodeSettleRate: String?,
    val zfbSettleRate: String?,
    val divideTradeAmount: String?,
    val bigYsfSettleRate: String?,
    val smallYsfSettleRate: String?,
    val ysfSettleRate: String?,
    val xsRateLimit: String?
)
