/*
 * Wraps one nullable shopId string; the data class gives value equality.
 */
package com.xs.xszs.bean

data class CardCommonListRequest(
    val shopId: String?
)
