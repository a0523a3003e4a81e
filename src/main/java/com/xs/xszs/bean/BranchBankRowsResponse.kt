/*
 * One row of four nullable strings, held in BranchBankResponse.rows.
 */
package com.xs.xszs.bean

data class BranchBankRowsResponse(
    val bankNo: String?,
    val bankName: String?,
    val bankCode: String?,
    val parentBankNo: String?
)
