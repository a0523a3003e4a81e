/*
 * Carries one non-null shop id as an immutable value.
 */
package com.xs.xszs.bean

data class QueryVerifyDetailInfo(
    val shopId: String,
)
