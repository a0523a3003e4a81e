/*
 * Carries a corporate bank card check, with the amount stored as a string and every field
 * nullable.
 */
package com.xs.xszs.bean

data class CheckCorporateCardRequest(
    val accountName: String?,
    val cardNo: String?,
    val amount: String?,
    val bankAccountType: String?,
    val bankBranchName: String?,
    val bankBranchNo: String?,
    val bankName: String?,
    val parentBankNo: String?,
    val bankNo: String?
)
