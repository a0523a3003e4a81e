/*
 * Request with a day count and query type, both non-null Ints.
 */
package com.xs.xszs.bean

data class AchievementQueryTotalRequest(
        val days: Int,//查询天数
        val type: Int//查询类型
)
