/*
 * Request holding one nullable query date for achievement details.
 */
package com.xs.xszs.bean

data class AchievementQueryTotalDetailRequest(
        val tradeDate: String?//查询日期
)
