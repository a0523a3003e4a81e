package com.xs.xszs.bean

/**
 * Amount, count and profit arrive as Strings, so parse them before any arithmetic.
 */
data class AchievementQueryTotalDetailResponseItem(
        val achievementType: String?,//业绩类型
        val orgId: String?,//机构编号
        val profit: String?,//收益
        val tradeAmount: String?,//交易金额
        val tradeCount: String?,//交易笔数
        val tradeDate: String?//交易日期
)
