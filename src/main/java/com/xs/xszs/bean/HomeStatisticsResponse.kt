package com.xs.xszs.bean

/**
 * Amounts and counts are kept as strings, not numbers. The first eight fields can never be null,
 * while the earnings, monthly and orgName fields may be.
 */
data class HomeStatisticsResponse(
    val agentCount: String, // 代理商数量
    val merchantCount: String, // 商户数量
    val todayTotalTradeAmt: String, // 本机构组织今日交易金额
    val yestTotalTradeAmt: String, // 本机构组织昨日交易金额
    val salesmanTodayTotalTradeAmt: String, // 我个人今日交易金额
    val salesmanYestTotalTradeAmt: String, // 我个人昨日交易金额
    val salesmanTodayMerchantCount: String, // 我个人今日激活商户数
    val salesmanYestMerchantCount: String, // 我个人昨日激活商户数
    val yesTerDayEarnings: String?, // 昨日分润
    val monthTotalTradeAmt: String?, // 本机构组织本月交易金额
    val salesmanMonthTotalTradeAmt: String?, // 我个人本月交易金额
    val monthMerchantCount: String?, // 机构本月激活商户数
    val salesmanMonthMerchantCount: String?, // 个人本月激活商户数
    val monthEarnings: String?, // 本月分润
    val orgName: String? // 本机构组织代号
)
