/*
 * Describes one level with minimum and maximum trading volume and a reward, all kept as strings.
 */
package com.xs.xszs.bean

data class TradeActRule(
    val level: String?,
    val maxTradingVolume: String?,
    val minTradingVolume: String?,
    val rewardProfitSharing: String?
)
