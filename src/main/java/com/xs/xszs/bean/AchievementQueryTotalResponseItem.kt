package com.xs.xszs.bean

//Total业绩查询返回的list中每条信息的具体
data class AchievementQueryTotalResponseItem(
    val tradeDate: String?,
    val tradeAmount: String?,
    val tradeCount: String?,
    val profit: String?,
    val orgId:String?//门店号
)
