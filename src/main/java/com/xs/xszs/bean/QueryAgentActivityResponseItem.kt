/*
 * Describes one activity; times are non-null Longs and only isNormalItem is mutable.
 */
package com.xs.xszs.bean

data class QueryAgentActivityResponseItem(
    val acImageUrl: String?,
    val acName: String?,
    val acType: String?,
    val startTime: Long,
    val endTime: Long,
    val isJoin: String?,//是否参与活动【0否，1是】
    val id: String?,
    var isNormalItem: Int
)
