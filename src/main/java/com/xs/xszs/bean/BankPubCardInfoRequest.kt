/*
 * Carries a shop's bank account and card details as ten nullable text values.
 */
package com.xs.xszs.bean

/**
 * Any field may be null, and the generated equals, hashCode and copy cover all ten fields.
 */
data class BankPubCardInfoRequest(
    val shopId: String?,
    val accountName: String?,
    val bankAccountType: String?,
    val bankBranchName: String?,
    val bankBranchNo: String?,
    val bankName: String?,
    val bankNo: String?,
    val cardNo: String?,
    val parentBankNo: String?,
    val cardUrl: String?
)
