/*
 * Holds a nullable list of BranchBankRowsResponse; null rows need handling.
 */
package com.xs.xszs.bean

data class BranchBankResponse(
    val rows: List<BranchBankRowsResponse>?
)
