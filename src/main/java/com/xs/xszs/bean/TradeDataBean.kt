/*
 * Holds trade level and amount figures as nullable strings, plus optional rules.
 */
package com.xs.xszs.bean

data class TradeDataBean(
    val currLevel: String?,//当前阶级
    val currSumTradeAmt: String?,//当前交易金额
    val nextLevelAmt: String?,//升级金额
    val profitAmt: String?, //报酬
    val actRuleList: List<TradeActRule>?
)
