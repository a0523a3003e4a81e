/*
 * Carries withdrawal amount, fees and card and org ids, all as nullable strings.
 */
package com.xs.xszs.bean

data class PreWithdrawBean(
    val fee: String?,
    val withdrawAmount: String?,
    val cardId: String?,
    val orgId: String?,
    val realWithdrawAmount: String?,
    val singleFee: String?,
    val taxFee: String?
)
