package com.xs.xszs.bean

/**
 * 开数达标活动数据
 */
data class OpenNumDataBean(
    val currLevel: String?,
    val currOpenNum: String?,
    val nextLevelOpenNum: String?,
    val profitAmt: String?,// 总收益
    val actRuleList: List<OpenAccountActRule>?,
    val remark: String?
)
