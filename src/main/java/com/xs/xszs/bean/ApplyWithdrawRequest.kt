/*
 * Seven read-only nullable strings; amounts, fees and password are all held as plain text.
 */
package com.xs.xszs.bean

data class ApplyWithdrawRequest(
    val withdrawAmount: String?,
    val fee: String?,
    val cardId: String?,
    val password: String?,
    val realWithdrawAmount: String?,
    val singleFee: String?,
    val taxFee: String?
)
