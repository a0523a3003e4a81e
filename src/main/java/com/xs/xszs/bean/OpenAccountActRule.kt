package com.xs.xszs.bean

/**
 * 开数达标活动规则
 */
data class OpenAccountActRule(
    val level: String?,
    val maxMerNum: String?,
    val minMerNum: String?,
    val rewardAmt: String?
)
