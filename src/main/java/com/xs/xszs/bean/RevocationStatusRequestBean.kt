package com.xs.xszs.bean

/**
 * Pairs a status-check type with a shop id; both are non-null and required.
 */
data class RevocationStatusRequestBean(
    val checkStatusType: String, //验证状态类型
    val shopId: String //商户id
)
