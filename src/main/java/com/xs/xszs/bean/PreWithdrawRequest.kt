/*
 * Pairs a withdrawal amount with a card id; both may be null.
 */
package com.xs.xszs.bean

data class PreWithdrawRequest(
    val withdrawAmount: String?,
    val cardId: String?
)
