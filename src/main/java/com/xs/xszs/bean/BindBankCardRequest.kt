/*
 * Holds eight nullable strings for binding a bank card; any may be null.
 */
package com.xs.xszs.bean

data class BindBankCardRequest(
    val accountName: String?,
    val bankBranch: String?,
    val bankName: String?,
    val bankNo: String?,
    val cardNo: String?,
    val cardType: String?,
    val parentBankNo: String?,
    val reservedMobile: String?
)
