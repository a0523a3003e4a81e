package com.xs.xszs.bean

/**
 * 说明：业绩金额
 */
data class PerformanceAmountResponse (
    val monthEarnings: String?,
    val salesmanAllTotalTradeAmt: String?,
    val salesmanTodayTotalTradeAmt: String?,
    val salesmanYestTotalTradeAmt: String?,
    val salesmanAllMerchantCount: String?,
    val salesmanTodayMerchantCount: String?,
    val salesmanYestMerchantCount: String?,
    val todayTotalTradeAmt: String?,
    val yesTerDayEarnings: String?,
    val yestTotalTradeAmt: String?,
    val ownCount: String?,
    val teamCount: String?,
    val total: String?
)
