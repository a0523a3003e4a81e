package com.xs.xszs.bean

/**
 * Totals are Strings that must be parsed before any math. The list may be null.
 */
data class AchievementQueryTotalDetailResponse(
    val totalTradeAmount: String?,//查询日 总交易金额
    val totalTradeCount: String?,//查询日 总交易笔数
    val totalProfit: String?,//查询日 总收益
    val achieveList: List<AchievementQueryTotalDetailResponseItem>?//业绩明细
)
