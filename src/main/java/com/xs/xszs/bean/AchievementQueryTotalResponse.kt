package com.xs.xszs.bean

//Total业绩查询返回
data class AchievementQueryTotalResponse(
    val totalTradeAmount: String?,
    val totalTradeCount: String?,
    val totalProfit: String?,
    val achieveList: List<AchievementQueryTotalResponseItem>?
)
