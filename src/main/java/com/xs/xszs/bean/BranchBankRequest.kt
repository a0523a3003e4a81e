/*
 * Wraps non-null BranchBankData and Page values; neither may be null.
 */
package com.xs.xszs.bean

data class BranchBankRequest(
    val data: BranchBankData,
    val page: Page
)
