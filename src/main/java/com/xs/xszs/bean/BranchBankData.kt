/*
 * Pairs nullable bankName and parentBankNo; BranchBankRequest nests it as data.
 */
package com.xs.xszs.bean

data class BranchBankData(
    val bankName: String?,
    val parentBankNo: String?
)
