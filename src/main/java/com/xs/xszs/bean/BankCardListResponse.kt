/*
 * Seven read-only nullable strings for one card entry; none has a default.
 */
package com.xs.xszs.bean

data class BankCardListResponse(
    val accountType: String?,
    val bGIcons: String?,
    val bankName: String?,
    val cardNo: String?,
    val cardType: String?,
    val savePath: String?,
    val cardId: String?
)
