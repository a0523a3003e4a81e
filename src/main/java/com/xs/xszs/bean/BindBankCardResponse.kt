/*
 * Carries rspCd and rspMsg as nullable strings; either may be null.
 */
package com.xs.xszs.bean

data class BindBankCardResponse(
    val rspCd: String?,
    val rspMsg: String?
)
